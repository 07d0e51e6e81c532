/*
 * Shows a two-column grid of promotion goods for one time slot, fetched by a POST to the slot's
 * search URL with the stored access token. onCreateView builds the view once, registers with
 * PanicBuyingActivity for app-bar offsets and calls lazyLoad, which fetches only while the view is
 * prepared, the fragment is visible and no load has succeeded. GsonRequestHelper delivers the
 * answer to onSuccess or onError: success replaces the shared promotionItems in place, and failure
 * or a non-zero ret swaps the grid for an error view whose click retries. Reloads also come from
 * pull-to-refresh, the adapter's refresh callback, result code 10086 and the one-shot
 * isNeedRefresh flag checked in onVisible.
 */
package com.branebex.mall.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.PanicBuyingActivity;
import com.branebex.mall.R;
import com.branebex.mall.adapter.PanicBuyingFragmentAdapter;
import com.branebex.mall.bean.PromotionGoodsInfoBean;
import com.branebex.mall.bean.TimeLineBean;
import com.branebex.mall.bean.TimeLineDataBean;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.widget.BeautifulRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanicBuyingFragment extends BaseFragment implements GsonRequestHelper.OnResponseListener,
        PanicBuyingFragmentAdapter.OnRefreshGoodsListener,
        BeautifulRefreshLayout.BuautifulRefreshListener,
        PanicBuyingActivity.OnAppBarLayoutOffsetListener {
    private View fragmentView;
    private TimeLineBean timeLineBean;
    private RecyclerView recyclerView;
    private PanicBuyingFragmentAdapter panicBuyingFragmentAdapter;
    private List<PromotionGoodsInfoBean.PromotionItem> promotionItems = new ArrayList<>();
    private BeautifulRefreshLayout swipeRefreshLayout;
    /**
     * Set once the views exist; lazyLoad does nothing before that.
     */
    private boolean isPrepared;
    /**
     * Set only when a response has ret 0, so a failed first load lets a later lazyLoad try again.
     */
    private boolean mHasLoadedOnce;
    private GridLayoutManager gridLayoutManager;
    private int fragmentPage;        //fragment页码
    private String searchUrl;
    /**
     * Set from outside through setIsNeedRefresh and consumed once by the next onVisible.
     */
    private boolean isNeedRefresh = false;   //左右滑动fragment刷新

    /**
     * Splits spacing between columns so that every cell gets the same total horizontal inset.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, spanCount 2 and spacing 20: column 0 gets left 20 and right 10, and
                // column 1 gets left 10 and right 20, so the outer margins and the middle gap are
                // all 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 2 and spacing 15: column 0 gets left 0 and right
                // 15-7=8, and column 1 gets left 7 and right 0, so the middle gap stays 15 despite
                // integer division.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Only rows after the first get a top gap, so the grid starts flush at the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    public static PanicBuyingFragment getInstance(TimeLineBean timeLineBean, TimeLineDataBean timeLineItemBeen, int fragmentPage) {
        PanicBuyingFragment panicBuyingFragment = new PanicBuyingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("timeLineBean", timeLineBean);
        bundle.putSerializable("timeLineDataBean", timeLineItemBeen);
        bundle.putInt("fragmentPage", fragmentPage);
        panicBuyingFragment.setArguments(bundle);
        return panicBuyingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything inside runs once per instance; later calls reuse the cached view.
        if (fragmentView == null) {
            if (getArguments() != null) {
                timeLineBean = (TimeLineBean) getArguments().getSerializable("timeLineBean");
                // The timeLineBean argument must be present, or this line throws; with no
                // arguments at all, searchUrl stays null and getGoodsInfo sends nothing.
                searchUrl = timeLineBean.getSearch_url();
                fragmentPage = getArguments().getInt("fragmentPage");
            }
            fragmentView = inflater.inflate(R.layout.panic_buying_fragment, container, false);
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.panic_buying_recycler_view);
            // The adapter draws promotionItems directly, so onSuccess refills that same list
            // rather than replacing it.
            panicBuyingFragmentAdapter = new PanicBuyingFragmentAdapter(getActivity(), this, promotionItems, timeLineBean);
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);//列数
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //尾部布局占满整行
                    return (panicBuyingFragmentAdapter.isFooter(position)) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            // includeEdge false leaves no outer margin on the left or right of the grid.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(), getResources().getDimensionPixelSize(R.dimen.spacing_item), false));
            recyclerView.setAdapter(panicBuyingFragmentAdapter);
            panicBuyingFragmentAdapter.setOnRefreshGoodsListener(this);
            swipeRefreshLayout = (BeautifulRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setBuautifulRefreshListener(this);
            // Set before lazyLoad so its guard can pass on this first call.
            isPrepared = true;
            ((PanicBuyingActivity) getActivity()).addAppBarOffsetListener(this);
            lazyLoad();
        }

        // The cached view may still belong to an old container, and a view can have only one
        // parent.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getGoodsInfo(searchUrl, true);
    }

    private void getGoodsInfo(String url, boolean isShowProgress) {
        if (url != null) {
            Map<String, String> parms = new HashMap<>();
            parms.put("access_token", SPHelper.getAccess_token());
            GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
            // The only parameter is access_token; pull-to-refresh passes false for the progress
            // flag, and every other caller passes true.
            gsonRequestHelper.sendPOSTRequest(url, PromotionGoodsInfoBean.class, parms, isShowProgress, null);
            gsonRequestHelper.setOnResponseListener(this);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible its rows are redrawn, then a pending swipe
        // refresh is run once and cleared.
        if (panicBuyingFragmentAdapter != null) {
            panicBuyingFragmentAdapter.notifyDataSetChanged();
        }
        /*左右滑动，fragment刷新*/
        if (isNeedRefresh) {
            getGoodsInfo(searchUrl, true);
            isNeedRefresh = false;
        }
    }

    @Override
    public void onError(VolleyError info) {
        // The pull indicator is stopped on failure as well as on success.
        swipeRefreshLayout.finishRefreshing();
        //网络加载失败
        showErrorNetworkd();
    }

    @Override
    public void onSuccess(Object o) {
        swipeRefreshLayout.finishRefreshing();
        if (o != null && o instanceof PromotionGoodsInfoBean) {
            PromotionGoodsInfoBean timeLineGoodsInfo = (PromotionGoodsInfoBean) o;
            if (timeLineGoodsInfo.getRet() == 0) {
                // A successful but empty answer still counts as loaded and keeps the old items,
                // because the list is cleared only when new items arrive.
                mHasLoadedOnce = true;
                if (timeLineGoodsInfo.getData().getItems().size() > 0) {
                    promotionItems.clear();
                    promotionItems.addAll(timeLineGoodsInfo.getData().getItems());
                    panicBuyingFragmentAdapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero ret shows the server's message and the error view.
                ToastUtils.makeText(getActivity(), timeLineGoodsInfo.getData().getMsg(), Toast.LENGTH_SHORT).show();
                showErrorNetworkd();
            }
        }
    }

    public PanicBuyingFragmentAdapter getPanicBuyingFragmentAdapter() {
        return panicBuyingFragmentAdapter;
    }

    public void setPanicBuyingFragmentAdapter(PanicBuyingFragmentAdapter panicBuyingFragmentAdapter) {
        this.panicBuyingFragmentAdapter = panicBuyingFragmentAdapter;
    }

    public TimeLineBean getTimeLineBean() {
        return timeLineBean;
    }

    public void setTimeLineBean(TimeLineBean timeLineBean) {
        this.timeLineBean = timeLineBean;
    }

    @Override
    public void onStartPull() {
    }

    @Override
    public void onEndPull() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        // Called by the adapter through OnRefreshGoodsListener.
        getGoodsInfo(searchUrl, true);
    }

    @Override
    public void onRefresh(BeautifulRefreshLayout beautifulRefreshLayout) {
        getGoodsInfo(searchUrl, false);
    }

    public int getFragmentPage() {
        return fragmentPage;
    }

    public void setFragmentPage(int fragmentPage) {
        this.fragmentPage = fragmentPage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with result code 10086 reloads the goods.
        if (resultCode == 10086) {
            getGoodsInfo(searchUrl, true);
        }
    }

    @Override
    public void offsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only while the app bar is fully expanded, at offset 0.
        if (verticalOffset == 0) {
            swipeRefreshLayout.setRefreshEnable(true);
        } else {
            swipeRefreshLayout.setRefreshEnable(false);
        }
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setIsNeedRefresh(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }
    /**
     * Inflated from its ViewStub on the first failure; a ViewStub inflates only once, so later
     * failures just make this view visible again.
     */
    private View errorNetworkdView;

    private void showErrorNetworkd() {
        if (errorNetworkdView == null) {
            errorNetworkdView = ((ViewStub) fragmentView.findViewById(R.id.network_view_stub)).inflate();
            errorNetworkdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry restores the grid and hides the error view before sending the request
                    // again.
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    errorNetworkdView.setVisibility(View.GONE);
                    getGoodsInfo(searchUrl, true);
                }
            });
        } else {
            errorNetworkdView.setVisibility(View.VISIBLE);
        }
        // On every failure the grid is hidden, leaving only the error view.
        swipeRefreshLayout.setVisibility(View.GONE);

    }
}
