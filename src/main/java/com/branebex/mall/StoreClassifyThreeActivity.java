/*
 * Loads the goods of one category page by page and shows them in a two-column staggered list
 * together with the category's sub-categories. getProductList is the path for every load. onCreate
 * and the error view call it with offset 0, and the scroll listener calls it with the current
 * product count as the next offset. Its callback appends goods to the lists the adapter shares,
 * replaces the sub-categories only on the first page, and sets isAllLoaded once the server has no
 * more. isLoadingMore stops a second request from the scroll listener while one is pending.
 */
package com.branebex.mall;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.GridThreeProductAdapter;
import com.branebex.mall.bean.GridStoreCategrayBaseBean;
import com.branebex.mall.bean.GridStoreCategrayBean;
import com.branebex.mall.bean.GridStoreProductBaseBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 三级分类: the goods of category "cateId" (title from "title"), in two columns and pages of 10,
 * under the tiles of its sub-categories. "isJD" limits the goods to the JD store (id 1000), as the
 * JD search does.
 */
public class StoreClassifyThreeActivity extends BaseAppCompatActivity {

    /**
     * Sent as the limit of each request; a page shorter than this marks the end of the goods.
     */
    private static final int LIMIT = 10;
    /**
     * Handed to the adapter by reference, so they are only ever filled in place.
     */
    private List<GridStoreCategrayBaseBean> cateList = new ArrayList<>();
    private List<GridStoreProductBaseBean> productList = new ArrayList<>();
    private GridThreeProductAdapter adapter;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private View networkErrorView;
    private String cateId;
    private boolean isJD;
    /**
     * True from the moment a request is sent until either callback runs, so the scroll listener
     * starts at most one page request at a time.
     */
    private boolean isLoadingMore = false;
    private boolean isAllLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_classify_three);
        cateId = getIntent().getStringExtra("cateId");
        isJD = getIntent().getBooleanExtra("isJD", false);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "分类" : title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two staggered columns: GridThreeProductAdapter lets its footer and tips span both through
        // StaggeredGridLayoutManager's layout params.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GridThreeProductAdapter(this, cateList, productList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page is asked for five rows before the end.
                int last = 0;
                // Each column reports its own last visible position; passing null lets the manager
                // create the array, and the largest entry is the furthest item on screen. Example:
                // with 20 items and last positions 14 and 15, last is 15, and 15 >= 20 - 5, so the
                // next page is asked for.
                for (int position : layoutManager.findLastVisibleItemPositions(null)) {
                    last = Math.max(last, position);
                }
                // dy > 0 limits loading to downward scrolls, so the zero-distance call that comes
                // with a layout pass does not start a load.
                if (dy > 0 && !isAllLoaded && !isLoadingMore && last >= layoutManager.getItemCount() - 5) {
                    // The number of goods already held is the offset of the next page: holding 20
                    // goods asks for offset 20.
                    getProductList(productList.size());
                }
            }
        });
        getProductList(0);
    }

    private void getProductList(final int offset) {
        // The list is shown again before each request, so a retry from the error view brings it
        // back.
        hideErrorView();
        isLoadingMore = true;
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("cateid", cateId);
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(LIMIT));
        if (isJD) {
            map.put("storeid", "1000");
        }
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_THREE_PRODUCT_LIST, GridStoreCategrayBean.class, map, offset == 0, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                isLoadingMore = false;
                GridStoreCategrayBean bean = (GridStoreCategrayBean) response;
                // A failed or empty reply shows the error view only while nothing has been loaded.
                // Once goods are on screen, a failed later page is dropped, and isLoadingMore is
                // already cleared, so the next downward scroll asks for the same offset again.
                if (bean == null || bean.getRet() != 0 || bean.getData() == null) {
                    if (productList.isEmpty()) {
                        showErrorView();
                    }
                    return;
                }
                // Only the first page refreshes the sub-category tiles. Later pages leave them as
                // they are, and a first page without categories keeps the old ones.
                if (offset == 0 && bean.getData().categories != null) {
                    cateList.clear();
                    cateList.addAll(bean.getData().categories);
                }
                List<GridStoreProductBaseBean> list = bean.getData().getList();
                if (list != null) {
                    productList.addAll(list);
                }
                // Paging stops on any of three signs: no list, a short page, or the total count
                // reached. Example: with a count of 23, pages of 10 give 10, 10, then 3; the third
                // page is short and 23 >= 23, so the footer is added.
                if (list == null || list.size() < LIMIT || productList.size() >= bean.getData().get_count()) {
                    isAllLoaded = true;
                    adapter.setAddFooter();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                // The flag is cleared on a network error as well, so a later scroll can ask for
                // the same offset again.
                isLoadingMore = false;
                if (productList.isEmpty()) {
                    showErrorView();
                }
            }
        });
    }

    private void showErrorView() {
        if (networkErrorView == null) {
            networkErrorView = findViewById(R.id.network_error_view);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getProductList(0);
                }
            });
        }
        networkErrorView.setVisibility(View.VISIBLE);
        // The list is hidden while the error view shows, and a tap on that view reloads from
        // offset 0.
        recyclerView.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.VISIBLE);
    }
}
