/*
 * Shows product search results for the "keyword" extra in a three-column grid. Paging grows a
 * limit instead of sending an offset: each request asks for the first count items.
 * goodsListAddData appends only the entries past what is already shown. Pull-to-refresh repeats
 * the current limit, while load-more raises it by 10. A load that adds nothing marks the list as
 * complete, and a failed load-more rolls the limit back.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.SearchProductAdapter;
import com.branebex.mall.bean.SearchBean;
import com.branebex.mall.bean.SearchGoodsBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.OnRecyclerViewItemClickListener;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.widget.ItemDecorationDivider;
import com.branebex.mall.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener{

    private RecyclerView product_recyclerview;
    private SearchProductAdapter adapter;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    private List<SearchGoodsBean> goodsList = new ArrayList<SearchGoodsBean>();
    /**
     * List length captured just before a load-more; onSuccess compares it with the new length to
     * detect that nothing was added.
     */
    private int size = 0;
    /**
     * Once true, load-more requests stop for the life of this activity.
     */
    private boolean isHasLoadAll = false;
    /**
     * The limit sent to the server. It starts at 10, grows by 10 per load-more and is reduced
     * again by stopLoading when that load fails.
     */
    private int count = 10;
    private boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_product_list);
        setTitle(getResources().getString(R.string.title_search_product));
        product_recyclerview = (RecyclerView) findViewById(R.id.product_recyclerview);
        swipeRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.recycler_swipe);
        setProductRecyclerView(product_recyclerview, goodsList);
        String keyword = getIntent().getExtras().getString("keyword");
        search(keyword,String.valueOf(count),true);

        final String finalKeyword = keyword;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current count, so it re-requests everything already shown
                // rather than only the first page.
                search(finalKeyword, String.valueOf(count),false);
            }
        });

        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                if(!isHasLoadAll){
                    // Example: 10 items shown, so size is 10 and count becomes 20, asking the
                    // server for the first 20 results.
                    size = goodsList.size();
                    count = count +10;
                    isLoadingMore = true;
                    search(finalKeyword, String.valueOf(count),true);
                }
            }
        });

        IncidentRecordUtils.recordIncidentNew(this,"1","20");
    }

    private void search(String keyword,String limit,boolean isloading){
        Map<String,String> map = new HashMap<String, String>();
        // The stored access token is sent with every search request.
        map.put("access_token", SPHelper.getAccess_token());
        map.put("keyword", keyword);
        map.put("query", "goods");
        map.put("limit",limit);//分页Key
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        // A new helper is created for each request, with this activity registered as its listener.
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_SEARCH, SearchBean.class, map,isloading, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    private void setProductRecyclerView(RecyclerView productRecyclerView,final List<SearchGoodsBean> goodsList){
        productRecyclerView.setHasFixedSize(true);
        productRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        productRecyclerView.setItemAnimator(new DefaultItemAnimator());
        productRecyclerView.addItemDecoration(new ItemDecorationDivider(this,R.drawable.recycler_view_divide,0));
        adapter = new SearchProductAdapter(this,goodsList);
        productRecyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position) {
                IncidentRecordUtils.recordIncidentNew(ProductListActivity.this,"2","20.1."+(position+1));
                Intent intent = new Intent(ProductListActivity.this, UrlWebViewActivity.class);
                // The spm suffix uses the 1-based position, so the first item gets "?spm=20.1.1".
                intent.putExtra("url", goodsList.get(position).getGoods_url() + "?spm=20.1." + (position  + 1));
                intent.putExtra("isFirstLoad",true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(Object response) {
        // Responses of any other type are ignored and leave the loading indicators as they are.
        if (response != null && response instanceof SearchBean) {
            SearchBean bean = (SearchBean) response;
            if (bean.getRet() == 0) {
                isLoadingMore = false;
                goodsListAddData(bean.getData().getGoods());
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setLoadMore(false);
                swipeRefreshLayout.setRefreshing(false);
                // Example: size 10, and the server again returns only 10 results, so nothing is
                // appended and the list is marked as fully loaded.
                if(size == goodsList.size()){
                    ToastUtils.makeText(this,getResources().getString(R.string.title_load_finished)).show();
                    isHasLoadAll = true;
                }
            } else {
                stopLoading();
            }
        }
    }

    private void stopLoading() {
        if (isLoadingMore) {
            // This undoes the increase from loadMore, for example from 20 back to 10, so the next
            // attempt asks for the same page again.
            count = count - 10;
            isLoadingMore = false;
        }
        swipeRefreshLayout.setLoadMore(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void goodsListAddData(List<SearchGoodsBean> loadList){
        List<SearchGoodsBean> list = new ArrayList<SearchGoodsBean>();
        // Skips the first goodsList.size() entries, which are already shown. If the server returns
        // no more than that, the loop adds nothing.
        for(int i = goodsList.size() ; i < loadList.size() ; i++){
            list.add(loadList.get(i));
        }
        Log.e("size 5:", String.valueOf(list.size()));
        goodsList.addAll(list);
    }

    @Override
    public void onError(VolleyError error) {
        stopLoading();
        ToastUtils.makeText(this, "网络异常，请稍后重试").show();
    }
}
