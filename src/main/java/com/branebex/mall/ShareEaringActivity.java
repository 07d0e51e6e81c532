/*
 * Shows a paged, pull-to-refresh list of share-to-earn activities and opens a web view for a
 * tapped entry. Pages load through getShareAcitivy, which is driven by the initial call, scrolling
 * near the end, the footer listener and pull-to-refresh. pageNumber, isLoadingMore, isAllLoaded,
 * isRefresh and refreshGeneration are shared between those triggers and the response callbacks. A
 * refresh bumps the generation so that replies to earlier requests are dropped instead of being
 * mixed into the new list.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.ShareEarnAdapter;
import com.branebex.mall.baseview.PullToRefreshView;
import com.branebex.mall.bean.ShareActivityBean;
import com.branebex.mall.bean.ShareActivityInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.widget.BeautifulRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareEaringActivity extends BaseAppCompatActivity implements PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, BeautifulRefreshLayout.BuautifulRefreshListener {


    private RecyclerView listView;
    private ShareEarnAdapter adapter;
    private BeautifulRefreshLayout refreshLayout;
    /**
     * Set when a successful reply brings no entries; it stops scroll-triggered loading until a
     * later reply brings entries again.
     */
    private boolean isAllLoaded;
    private boolean isLoadingMore;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Index of the next page to request: 0 at start, +1 after each non-empty page, and reset to 0
     * by a successful refresh before its page is counted.
     */
    private int pageNumber;


    private List<ShareActivityInfoBean> shareActivityInfoBeans;
    /**
     * Marks that the next request replaces the list instead of appending to it.
     */
    private boolean isRefresh;
    /**
     * Bumped on every refresh request; responses to requests sent before it are ignored.
     */
    private int refreshGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_earning);

        shareActivityInfoBeans = new ArrayList<ShareActivityInfoBean>();

        refreshLayout = (BeautifulRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setBuautifulRefreshListener(this);
        listView = (RecyclerView) findViewById(R.id.lv_share_earn);
        adapter = new ShareEarnAdapter(this, shareActivityInfoBeans);
        linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                //lastVisibleItem >= totalItemCount - 5 表示剩下5个item自动加载
                // dy>0 表示向下滑动
                if (dy > 0 && !isAllLoaded && lastVisibleItem >= totalItemCount - 5) {
                    // Checks the flags again under the lock so that quick scroll events do not
                    // send the same page twice while a load is in flight.
                    synchronized (ShareEaringActivity.this) {
                        if (!isLoadingMore && !isAllLoaded) {
                            getShareAcitivy(pageNumber, false);
                        }
                    }
                }
            }
        });

        getShareAcitivy(pageNumber, true);

        IncidentRecordUtils.recordIncidentNew(this, "1", "17");//分享挣钱列表
    }

    /**
     * Sends one page request and marks a load in progress. isRefresh is copied now because the
     * field is cleared in the callbacks. Only refresh requests bump the generation, but every
     * request records the current value. So a page request sent before a later refresh is
     * discarded when it returns: for example, it is sent at generation 0, the refresh moves the
     * generation to 1, and the page reply is ignored. The loading parameter does not affect the
     * request.
     */
    private void getShareAcitivy(int page, boolean loading) {
        isLoadingMore = true;
        final boolean refresh = isRefresh;
        if (refresh) {
            refreshGeneration++;
        }
        final int generation = refreshGeneration;
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("page", String.valueOf(page));
        GsonRequestHelper helpApplyShareList = new GsonRequestHelper(this);
        helpApplyShareList.sendPOSTRequest(ApiDefine.KRAPI_SHARE_ACTIVITY, ShareActivityBean.class, params, true, null);
        helpApplyShareList.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                // A stale reply returns without touching the flags; the newer request's own reply
                // resets them.
                if (generation != refreshGeneration) {
                    return;
                }
                isLoadingMore = false;
                isRefresh = false;
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onSuccess(Object response) {
                if (generation != refreshGeneration) {
                    return;
                }
                if (response != null && response instanceof ShareActivityBean) {
                    ShareActivityBean shareActivityBean = (ShareActivityBean) response;
                    if (shareActivityBean.getRet() == 0) {
                        // Clearing happens only now, once a refresh succeeds, so a failed refresh
                        // leaves the old list on screen.
                        if (refresh) {
                            isRefresh = false;
                            pageNumber = 0;
                            shareActivityInfoBeans.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Example after a refresh: pageNumber is set to 0, the page is appended,
                        // and pageNumber becomes 1, so the next scroll asks for page 1. An empty
                        // or null activity list marks everything as loaded instead.
                        if (shareActivityBean.getData().getActivity() != null && shareActivityBean.getData().getActivity().size() > 0) {
                            shareActivityInfoBeans.addAll(shareActivityBean.getData().getActivity());
                            adapter.notifyDataSetChanged();
                            pageNumber++;
                            isAllLoaded = false;
                        } else {
                            isAllLoaded = true;
                        }

                    }
                }
                // Reached for a null reply, a reply of another type or a nonzero ret too, so the
                // spinner and the loading flag never stay stuck.
                isLoadingMore = false;
                isRefresh = false;
                refreshLayout.finishRefreshing();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listView != null) {
            // Turns nested scrolling back on and asks for a new layout every time the screen comes
            // back.
            listView.setNestedScrollingEnabled(true);
            listView.requestLayout();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Unlike the scroll listener, this does not check isLoadingMore or isAllLoaded.
        getShareAcitivy(pageNumber, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check ignores positions that are no longer in the list. The spm code uses a
        // 1-based position, so the first row opens its URL with "?spm=17.1.1" appended.
        if (shareActivityInfoBeans != null && shareActivityInfoBeans.size() > position) {
            IncidentRecordUtils.recordIncidentNew(this, "2", "17.1." + (position + 1));
            Intent intent = new Intent(this, ShareEarningWebViewActivity.class);
            intent.putExtra("shopUrl", shareActivityInfoBeans.get(position).getUrl() + "?spm=17.1." + (position + 1));
            intent.putExtra("title", shareActivityInfoBeans.get(position).getTitle());
            intent.putExtra("shareData", shareActivityInfoBeans.get(position).getShareData());
            intent.putExtra("source", "app_home");
            intent.putExtra("isFirstLoad", true);
            startActivity(intent);
        }
    }


    @Override
    public void onStartPull() {

    }

    @Override
    public void onEndPull() {

    }

    @Override
    public void onRefresh(BeautifulRefreshLayout refreshLayout) {
        // Page 0 is requested here, but pageNumber itself is reset only when the refresh reply
        // succeeds.
        isRefresh = true;
        getShareAcitivy(0, false);
    }
}
