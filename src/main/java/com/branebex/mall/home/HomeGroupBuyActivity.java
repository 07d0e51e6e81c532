/*
 * Shows a paged group-buy list under a banner, with pull-to-refresh and load-more. reset starts a
 * new load generation: it bumps requestSeq, empties the list and fetches page 0.
 * getGroupBuyingList fetches one page at a time, guarded by isLoading, and each response is
 * dropped if its captured sequence no longer matches requestSeq. Load-more arrives from both the
 * swipe layout and the adapter, and both go through the same isLoadLast and isLoading checks. The
 * first successful page after each reset also sets the banner and the background colour of the
 * header row.
 */
package com.branebex.mall.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.home.adapter.HomeGroupBuyAdapter;
import com.branebex.mall.home.bean.HomeGroupBuyDataBean;
import com.branebex.mall.home.holder.LocalImageHolderView;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.widget.SwipeRefreshLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 超值拼团Activity
 */

public class HomeGroupBuyActivity extends AppCompatActivity {

    private RelativeLayout rl_back;
    private RelativeLayout rl_group;
    private RecyclerView recycler_group_buy;
    private HomeGroupBuyAdapter adapter;
    private ConvenientBanner sightBanner;
    private SwipeRefreshLoadLayout recyclerSwipe;
    private List<HomeGroupBuyDataBean.DataBean> groupBuyDataList = new ArrayList<>();
    /**
     * Items requested per page. A response with exactly this many items means another page may
     * follow.
     */
    private int page_size = 20;
    /**
     * Zero-based index of the next page to fetch. It only advances after a full page arrives.
     */
    private int page_index = 0;
    /**
     * Set once a page comes back short, which stops further load-more requests until the next
     * reset.
     */
    private boolean isLoadLast = false;
    /**
     * Whether the banner is auto-turning, so startTurning is not called again while it already
     * runs.
     */
    private boolean isTuring = false;
    /**
     * Limits banner and background setup to the first successful page after each reset.
     */
    private boolean isLoadBanner = false;
    /**
     * requestSeq identifies the latest reset; isLoading is true while a page request is pending.
     */
    private int requestSeq = 0;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_group_buy);
        // Lets the layout draw behind the status bar while keeping a stable inset, so the banner
        // can reach the top edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        sightBanner = (ConvenientBanner) findViewById(R.id.sightBanner);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Must follow finish so the slide-right animation is used for this exit.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        rl_group = (RelativeLayout) findViewById(R.id.rl_group);

        recycler_group_buy = (RecyclerView) findViewById(R.id.recycler_group_buy);
        setGroupBuyRecyclerView(recycler_group_buy, groupBuyDataList);

        recyclerSwipe = (SwipeRefreshLoadLayout) findViewById(R.id.recycler_swipe);
        recyclerSwipe.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });
        recyclerSwipe.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                if (isLoadLast) {
                    return;
                }
                getGroupBuyingList();
            }
        });

        // The first page load goes through reset, the same path as pull-to-refresh.
        reset();
    }

    private void reset() {
        isLoadBanner = false;
        // Bumping requestSeq before clearing isLoading means a response still in flight from the
        // old generation fails its sequence check. Clearing isLoading then lets the fresh page-0
        // request start at once instead of being blocked by that stale request.
        requestSeq++;
        isLoading = false;
        groupBuyDataList.clear();
        adapter.notifyDataSetChanged();
        page_index = 0;
        isLoadLast = false;
        getGroupBuyingList();
    }

    //超值拼团列表
    private void getGroupBuyingList() {
        // Stops a second request while one is pending, since the swipe layout and the adapter can
        // both ask for more at the same moment.
        if (isLoading) {
            return;
        }
        isLoading = true;
        final int seq = requestSeq;
        GsonRequestHelper mGsonRequestHelper = new GsonRequestHelper(this);
        // Example: page_index 2 with page_size 20 gives offset 40 and limit 20, which asks for
        // items 40 through 59.
        int offset = page_index * page_size;
        mGsonRequestHelper.sendGETRequest(ApiDefine.GROUP_BUYING_LIST + "?offset=" + offset + "&limit=" + page_size, HomeGroupBuyDataBean.class, false, null);

        mGsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The stale check comes before isLoading is cleared, so an outdated response
                // cannot unlock loading for a request of the newer generation.
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                if (response == null) {
                    return;
                }

                HomeGroupBuyDataBean result = (HomeGroupBuyDataBean) response;
                if (result.ret == 0) {
                    List<HomeGroupBuyDataBean.DataBean> items = result.data.items;
                    // A full page advances page_index. A short page, such as 7 of 20, marks the
                    // end without advancing. If the last page holds exactly 20 items, one more
                    // request is made, and its empty result sets isLoadLast.
                    if (items.size() == page_size) {
                        groupBuyDataList.addAll(items);
                        adapter.notifyDataSetChanged();
                        page_index++;
                        recyclerSwipe.setRefreshing(false);
                        recyclerSwipe.setLoadMore(false);
                    } else {
                        groupBuyDataList.addAll(items);
                        adapter.notifyDataSetChanged();
                        isLoadLast = true;
                        recyclerSwipe.setRefreshing(false);
                        recyclerSwipe.setLoadMore(false);
                    }

                    if (!isLoadBanner) {
                        isLoadBanner = true;
                        //加载Banner图片
                        setData(result.data.banner);

                        //设置背景色
                        if (!TextUtils.isEmpty(result.data.bgcolor.section)) {
                            rl_group.setBackgroundColor(Color.parseColor(result.data.bgcolor.section));
                        } else {
                            rl_group.setBackgroundColor(Color.parseColor("#f3f5f7"));
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (seq != requestSeq) {
                    return;
                }
                // page_index is left unchanged on failure, so the next load-more asks for the same
                // offset again.
                isLoading = false;
                recyclerSwipe.setRefreshing(false);
                recyclerSwipe.setLoadMore(false);
                Toast.makeText(HomeGroupBuyActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setData(List<String> banner) {
        if (banner.size() > 0) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Sizes the banner at a 710:312 ratio of the screen width, using integer division.
            // Example: a width of 1080 gives 1080*312/710 = 474 pixels.
            int height = screenWidth * 312 / 710;
            sightBanner.getLayoutParams().height = height;
        } else {
            // An empty banner list collapses the banner to zero height.
            sightBanner.getLayoutParams().height = 0;
        }

        sightBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, banner);

        sightBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});

        if (banner.size() > 1) {
            // isTuring keeps auto-turning from being restarted when setData runs again after a
            // reset.
            if (!isTuring) {
                sightBanner.startTurning(5000);
                isTuring = true;
            }
            sightBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            sightBanner.setPointViewVisible(true);
            sightBanner.setManualPageable(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
            params.setMargins(0, 0, 0, 0);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
            // A single image, or none, stops auto-turning and hides the dots and manual paging,
            // since there is nothing to page through.
            sightBanner.setLayoutParams(params);
            sightBanner.stopTurning();
            isTuring = false;
            sightBanner.setPointViewVisible(false);
            sightBanner.setManualPageable(false);
        }
        // Refreshes the banner pages after setPages and the mode changes above.
        sightBanner.notifyDataSetChanged();
    }

    //超值拼团列表
    private void setGroupBuyRecyclerView(RecyclerView recyclerView, List<HomeGroupBuyDataBean.DataBean> dataList) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new HomeGroupBuyAdapter(this, dataList);
        adapter.setOnItemClickListener(new HomeGroupBuyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(HomeGroupBuyActivity.this, GoodsNewActivity.class);
                // Looks up goods_id by the clicked position in groupBuyDataList, the same list the
                // adapter displays.
                intent.putExtra("goods_id", groupBuyDataList.get(position).goods_id);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Second load-more trigger, from the adapter. It shares the isLoadLast check, and
        // getGroupBuyingList's isLoading guard keeps it from duplicating the swipe layout's
        // request.
        adapter.setOnLoadMoreListener(new HomeGroupBuyAdapter.OnLoadMoreListener() {
            @Override
            public void loadMoreData() {
                if (isLoadLast) {
                    return;
                }
                getGroupBuyingList();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the Umeng analytics session tracks this
        // activity's visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
