/*
 * Shows one tab of search results as a two-column staggered grid of products, with categories
 * above them. The keyword comes from the host activity's intent. When the fragment becomes visible
 * with a different keyword, it clears its lists and asks the presenter for the first page.
 * Scrolling near the end requests further pages, using the current product count as the offset.
 * The tab position decides the type and sort parameters sent. Results come back through
 * getGoodsDataResult or onError, which append data, mark the list complete, or switch to the empty
 * or error view.
 */
package com.branebex.mall.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.SearchGoodsAndStoreActivity;
import com.branebex.mall.adapter.GridThreeProductAdapter;
import com.branebex.mall.bean.GridStoreCategrayBaseBean;
import com.branebex.mall.bean.GridStoreCategrayBean;
import com.branebex.mall.bean.GridStoreProductBaseBean;
import com.branebex.mall.bean.SearchHotBean;
import com.branebex.mall.bean.SearchKeyWordBean;
import com.branebex.mall.bean.SearchStoreNewBean;
import com.branebex.mall.presenter.SearchActivityP;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.Utils;
import com.branebex.mall.view.SearchActivityV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGoodsFragment extends BaseFragment implements SearchActivityV {
    private RecyclerView recyclerView;
    private GridThreeProductAdapter adapter;
    /**
     * Both lists are passed by reference to the adapter, so they are always cleared and appended
     * in place, followed by a notify call.
     */
    private List<GridStoreProductBaseBean> procuctList = new ArrayList<>();
    private List<GridStoreCategrayBaseBean> cateList = new ArrayList<>();


    private SearchActivityP searchActivityP;

    /**
     * Starts empty, so the first onVisible with any non-empty intent keyword triggers a load.
     */
    private String keyword = "";

    /**
     * Set when a request starts and cleared by either callback; the scroll listener checks it so
     * only one page request is in flight.
     */
    private boolean isLoadingMore = false;
    /**
     * Set once the product count reaches the server total; it stops further scroll loads until a
     * keyword change or retry resets it.
     */
    private boolean isAllLoaded = false;
    private View emptyView;
    private View networkErrorView;
    private int position;
    private View fragmentView;
    private int curPosition;
    String storeId = "";
    private String searchType;

    private StaggeredGridLayoutManager  staggeredGridLayoutManager;

    /**
     * The key argument is stored as "searchType", and storeId may be empty.
     */
    public static SearchGoodsFragment newInstance(int position, String key, String storeId) {
        SearchGoodsFragment fragment = new SearchGoodsFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("storeId", storeId);
        b.putString("searchType", key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate and detached in onDestroy, so the presenter outlives any recreation
        // of the view.
        searchActivityP = new SearchActivityP(getActivity());
        searchActivityP.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Arguments are read and the grid is built only once; later calls return the cached view.
        if (fragmentView == null) {
            position = getArguments().getInt("position");
            searchType = getArguments().getString("searchType");
            storeId = getArguments().getString("storeId");
            fragmentView = inflater.inflate(R.layout.search_goods, container, false);
            recyclerView = fragmentView.findViewById(R.id.recyclerView);
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            adapter = new GridThreeProductAdapter(getActivity(), cateList, procuctList);
            recyclerView.addItemDecoration(new MarginDecorator(DensityUtil.dip2px(getActivity(), 4)));
            recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    // One slot per span. Each slot receives the last visible position in its
                    // column, and the largest is taken as the overall last visible item.
                    int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(positions);
                    int lastVisible = findMax(positions);
                    int totalItem = staggeredGridLayoutManager.getItemCount();
                    // load the next page when scrolling down near the end of the list
                    if (dy > 0 && !isAllLoaded) {
                        // With 20 items, the next page is requested once position 15 or later is
                        // visible while scrolling down.
                        if (lastVisible >= totalItem - 5) {
                            synchronized (SearchGoodsFragment.this) {
                                if (!isLoadingMore) {
                                    // The offset is the number of products already held; after two
                                    // pages of 10 it is 20.
                                    getProductList(procuctList.size(), false);
                                }
                            }
                        }
                    }
                }
            }
        });
        }
        // Detaches the cached view from any earlier container, because a view can have only one
        // parent.
        ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(fragmentView);
        }

        return fragmentView;
    }

    /**
     * Expects at least one element; here the array has one slot per span, which is two.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onVisible() {
        super.onVisible();

        position = getArguments().getInt("position");
        String newKey = getActivity().getIntent().getExtras().getString("keyword");
        // The comparison ignores case, so a keyword that differs only in letter case does not
        // reload.
        if (!keyword.equalsIgnoreCase(newKey)) {
            keyword = newKey;
            isAllLoaded = false;
            procuctList.clear();
            cateList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            searchType = getArguments().getString("searchType");
            storeId = getArguments().getString("storeId");
            getProductList(0, true);
        }

    }


    private void getProductList( int offset,boolean refresh) {
        // Restores the grid and hides the error and empty views before each request, including
        // retries.
        hidenErrorView();
        isLoadingMore = true;
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("keyword", keyword);
        map.put("limit", "10");
        // The store id is left out when it is empty or is the literal text "null".
        if (!TextUtils.isEmpty(storeId) && !"null".equalsIgnoreCase(storeId)) {
            map.put("storeid", storeId);
        }
        map.put("clientId", Utils.getMobileIMEI(MallApp.getInstance()));
        map.put("offset", String.valueOf(offset));
        // A searchType of "2" replaces any store id already in the map with "1000", because the
        // put overwrites the key.
        if ("2".equalsIgnoreCase(searchType)) {
            map.put("storeid", "1000");
        }

        // Tab positions 0 to 5 map to type and sort values; any other position sends neither.
        switch (position) {
            case 0:
                curPosition=0;
                map.put("type", "1");
                break;
            case 1:
                curPosition=1;
                map.put("type", "4");
                break;
            case 2:
                curPosition=2;
                map.put("type", "2");
                map.put("sort", "1");
                break;
            case 3:
                curPosition=3;
                map.put("type", "2");
                map.put("sort", "2");
                break;
            case 4:
                curPosition=4;
                map.put("type", "3");
                map.put("sort", "1");
                break;
            case 5:
                curPosition=5;
                map.put("type", "3");
                map.put("sort", "2");
                break;
        }

        searchActivityP.getGoodsBean(map, refresh);
    }

    @Override
    public void getGoodsDataResult(GridStoreCategrayBean bean) {
        // Cleared before the null check, so a null result still allows further page loads.
        isLoadingMore = false;
        if (bean == null) {
            return;
        }
        if (bean.getRet() == 0) {
            // Categories are taken only while the list is empty, which is on the first page of a
            // keyword.
            if (cateList.size()<=0 && bean.getData().categories != null){
                cateList.addAll(bean.getData().categories);
            }
            procuctList.addAll(bean.getData().getList());
            adapter.notifyDataSetChanged();
            // With a server count of 25 and pages of 10, the third page brings the list to 25 and
            // stops loading.
            if (procuctList.size() >= bean.getData().get_count()) {
                isAllLoaded = true;
            }
            // When nothing came back, the intent is flagged "isEmpty" and the host's hideTab
            // result decides whether this tab shows its own empty view.
            if (procuctList.size() <=0 &&cateList.size()<=0){
                if (getActivity() instanceof SearchGoodsAndStoreActivity) {
                    getActivity().getIntent().putExtra("isEmpty", true);
                    if (!((SearchGoodsAndStoreActivity) getActivity()).hideTab()){
                        showEmptyView();
                    }
                }
            }else {
                // Results exist, so the keyword is broadcast and the host is told to show its
                // tabs.
                Intent intent= new Intent("com.kunrou.mall.SearchActivity.searchResult");
                intent.putExtra("search_key",keyword);
                getActivity().sendBroadcast(intent);
                if (getActivity() instanceof SearchGoodsAndStoreActivity) {
                    ((SearchGoodsAndStoreActivity) getActivity()).showTab();
                }
            }
        } else {
            // The error view replaces the grid only when nothing is shown yet; a failed later page
            // keeps the items already loaded.
            if (procuctList.size()<=0&&cateList.size()<=0){
                showErrorView();
            }
        }
    }

    @Override
    public void getStoresDataResult(SearchStoreNewBean searchStoreNewBean) {

    }

    @Override
    public void getSearchHot(SearchHotBean searchHotBean) {

    }

    @Override
    public void getSearchKeyWordResult(SearchKeyWordBean searchKeyWordBean, String keyWord) {

    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // Same rule as a failed result: the loading flag is cleared, and the error view appears
        // only while both lists are empty.
        isLoadingMore = false;
        if (procuctList.size()<=0&&cateList.size()<=0) {
            showErrorView();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchActivityP != null) {
            searchActivityP.detachView();
        }
    }
    /**
     * Looks up the error view on first use. A tap on it clears both lists and reloads from offset
     * 0.
     */
    private void showErrorView() {
        if(networkErrorView == null) {
            networkErrorView = fragmentView.findViewById(R.id.network_error_view);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    procuctList.clear();
                    cateList.clear();
                    isAllLoaded = false;
                    getProductList( 0,true);
                }
            });
        }
        networkErrorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
    private void showEmptyView() {
        if(emptyView == null) {
            emptyView = fragmentView.findViewById(R.id.empty_view);
        }
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
    private void hidenErrorView() {
        if(networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Gives the left column half the margin on its right and the other column half on its left, so
     * the gap between columns equals one margin. Every item also gets a full margin below it.
     */
    public class MarginDecorator extends RecyclerView.ItemDecoration {
        private int margin;
        private StaggeredGridLayoutManager.LayoutParams lp;
        public MarginDecorator(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
             lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int colPosition = lp.getSpanIndex();
            if (colPosition == 0){
                outRect.right = margin / 2;
            } else {
                outRect.left = margin / 2;
            }

            outRect.bottom = margin;
        }
    }
}
