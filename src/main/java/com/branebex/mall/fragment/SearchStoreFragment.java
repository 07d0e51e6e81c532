/*
 * Shows the stores that match a search keyword in a paged vertical list. Each time the fragment
 * becomes visible it reads the keyword from the hosting activity's intent extras. A new keyword
 * clears the list and requests from offset 0. Scrolling near the end requests the next page, using
 * the current list size as the offset. The presenter answers through getStoresDataResult or
 * onError, and both clear the loading flag. If a request fails while the list is empty, an error
 * view replaces the list, and tapping it reloads from the start.
 */
package com.branebex.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.R;
import com.branebex.mall.adapter.StoreFragmentAdapter;
import com.branebex.mall.bean.GridStoreCategrayBean;
import com.branebex.mall.bean.SearchHotBean;
import com.branebex.mall.bean.SearchKeyWordBean;
import com.branebex.mall.bean.SearchStoreNewBean;
import com.branebex.mall.presenter.SearchActivityP;
import com.branebex.mall.view.SearchActivityV;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives results from the presenter through the SearchActivityV callbacks; only the store and
 * error callbacks do anything here.
 */
public class SearchStoreFragment extends BaseFragment implements SearchActivityV {

    private SearchActivityP searchActivityP;
    private View fragmentView;
    private RecyclerView recyclerView;

    private StoreFragmentAdapter adapter;
    /**
     * The adapter is given this same list, so appending to it and calling notifyDataSetChanged is
     * enough to refresh the rows.
     */
    private List<SearchStoreNewBean.DataEntity.StoreEntity> storeEntities = new ArrayList<>();
    /**
     * Compared case-insensitively with the intent's keyword in onVisible; a different value starts
     * a fresh search.
     */
    private String keyword = "";
    /**
     * Set to true when a request is sent and cleared by either callback, so scroll events do not
     * stack up requests.
     */
    private boolean isLoadingMore = false;
    private boolean isAllLoaded = false;
    /**
     * Page size: it is sent as the request count, and a returned page shorter than this marks the
     * end of the results.
     */
    private int limit = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached here and detached in onDestroy, so callbacks reach this
        // fragment only between those two calls.
        searchActivityP = new SearchActivityP(getActivity());
        searchActivityP.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached, so the list, adapter and scroll listener are set up only
        // once, and later calls reuse them.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.search_store, container, false);
            recyclerView = fragmentView.findViewById(R.id.recyclerView);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new StoreFragmentAdapter(getActivity(), storeEntities);
            recyclerView.setAdapter(adapter);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int totalCount = recyclerView.getLayoutManager().getItemCount();
                    int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();

                    //向下滚动且尚未全部加载时才会自动加载更多
                    if (dy > 0 && !isAllLoaded) {
                        // Example: with 20 items, the next page is requested once the last visible
                        // position reaches 15 (20 - 5).
                        if (lastVisiblePosition >= totalCount - 5) {
                            //列表滚动到倒数第五个数据时才会加载更多
                            synchronized (SearchStoreFragment.this) {
                                if (!isLoadingMore) {
                                    // The offset is the number of stores already loaded, so after
                                    // two full pages of 10 the next request starts at 20.
                                    searchStore(keyword, storeEntities.size());
                                }
                            }
                        }
                    }
                }
            });
        }

        // A reused view may still belong to its old container, and a view can have only one
        // parent, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(fragmentView);
        }

        return fragmentView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onVisible() {
        super.onVisible();

        String newKeyword = getActivity().getIntent().getExtras().getString("keyword");
        if (!keyword.equalsIgnoreCase(newKeyword)) {
            keyword = newKeyword;
            isAllLoaded = false;
            storeEntities.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The list is cleared and the adapter notified before the request, so results for the
            // old keyword are not shown.
            searchStore(keyword, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (searchActivityP != null) {
            searchActivityP.detachView();
        }
    }

    private void searchStore(String keyword, int offset) {

        // Hiding the error view makes the list visible again while the request is pending.
        isLoadingMore = true;
        hidenErrorView();
        searchActivityP.getStoreBean(keyword, String.valueOf(offset), String.valueOf(limit), false);
    }

    private View networkErrorView;

    private void showErrorView() {

        // The error view is looked up, and its retry listener attached, only on the first failure.
        if (networkErrorView == null) {
            networkErrorView = fragmentView.findViewById(R.id.network_error_view);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storeEntities.clear();
                    isAllLoaded = false;
                    searchStore(keyword, 0);
                }
            });
        }
        networkErrorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void hidenErrorView() {

        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getGoodsDataResult(GridStoreCategrayBean goodsDataResult) {
    }

    @Override
    public void getStoresDataResult(SearchStoreNewBean searchStoreNewBean) {

        isLoadingMore = false;

        // A null result only clears the loading flag and leaves the list as it is.
        if (searchStoreNewBean == null) return;

        if (searchStoreNewBean.getRet() == 0) {
            storeEntities.addAll(searchStoreNewBean.getData().getStore());
            adapter.isGoodsEmpty = getActivity().getIntent().getExtras().getBoolean("isEmpty", false);
            // Example: 7 stores returned with a limit of 10 sets isAllLoaded, which stops scroll
            // loading until the keyword changes or the error view is tapped.
            if (searchStoreNewBean.getData().getStore().size() < limit) {
                isAllLoaded = true;
            }
            adapter.notifyDataSetChanged();

        } else if (storeEntities.size() <= 0) {
            showErrorView();
        }
    }

    @Override
    public void getSearchHot(SearchHotBean searchHotBean) {

    }

    @Override
    public void getSearchKeyWordResult(SearchKeyWordBean searchKeyWordBean, String keyWord) {

    }

    @Override
    public void onError(String operationCode, String msg) {

        isLoadingMore = false;

        // Same rule as a non-zero ret: the error view replaces the list only when nothing has been
        // loaded.
        if (storeEntities.size() <= 0) {
            showErrorView();
        }
    }

    public static SearchStoreFragment newInstance(int param1) {
        SearchStoreFragment fragment = new SearchStoreFragment();
        return fragment;
    }
}
