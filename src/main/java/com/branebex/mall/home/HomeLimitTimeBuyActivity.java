/*
 * Shows the flash-sale list screen and fetches the list on every resume, on pull-to-refresh and
 * whenever the adapter reports that a countdown has run out. A successful response refills the
 * shared limitBuyDataList in place, works out each item's remaining time, puts a banner row at
 * index 0 and restarts a once-per-second check. That check looks for the preview section. Once one
 * of its rush items has started by corrected server time, it fetches the list again, which starts
 * the cycle over. The destroyed flag and the removeCallbacks in onDestroy stop the check after the
 * screen goes away.
 */
package com.branebex.mall.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.home.adapter.HomeLimitTimeBuyAdapter;
import com.branebex.mall.home.bean.HomeLimitBuyBean;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.DateUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.widget.BeautifulRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeLimitTimeBuyActivity extends AppCompatActivity {

    private HomeLimitTimeBuyAdapter adapter;
    private RelativeLayout rl_back,rl_limit;
    private RecyclerView recycler_limit_buy;
    private BeautifulRefreshLayout refreshLayout;
    /**
     * The adapter is given this same instance, so the list is only ever cleared and refilled,
     * never reassigned. After a load, index 0 is the banner row.
     */
    private List<HomeLimitBuyBean.ItemBean> limitBuyDataList = new ArrayList<>();
    /**
     * Local clock reading taken when the last successful response arrived; getCurrentTrueTime
     * measures elapsed time from it.
     */
    private long systemAt;
    /**
     * Set in onDestroy so that a response arriving afterwards does not start the per-second check
     * again.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_limit_time_buy);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        // Back closes the screen and plays the slide-right exit animation.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        rl_limit = (RelativeLayout) findViewById(R.id.rl_limit);
        recycler_limit_buy = (RecyclerView) findViewById(R.id.recycler_limit_buy);
        setLimitBuyRecyclerView(recycler_limit_buy, limitBuyDataList);

        refreshLayout = (BeautifulRefreshLayout)findViewById(R.id.refresh);
        // Pulling down only reloads the list; the pull start and end callbacks do nothing.
        refreshLayout.setBuautifulRefreshListener(new BeautifulRefreshLayout.BuautifulRefreshListener() {
            @Override
            public void onRefresh(BeautifulRefreshLayout refreshLayout) {
                getLimitTimeBuyingList();
            }

            @Override
            public void onStartPull() {

            }

            @Override
            public void onEndPull() {

            }
        });
    }

    private void setLimitBuyRecyclerView(final RecyclerView recycler, final List<HomeLimitBuyBean.ItemBean> list) {
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(HomeLimitTimeBuyActivity.this));
        // Change animations are turned off on this default animator, so rows rebound by notify
        // calls are redrawn without a cross-fade.
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setNestedScrollingEnabled(false);
        recycler.setFocusable(false);
        ((android.support.v7.widget.SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new HomeLimitTimeBuyAdapter(HomeLimitTimeBuyActivity.this,list);
        // When the adapter reports that an item's time is over, the whole list is fetched again.
        adapter.setOnItemTimeOverListener(new HomeLimitTimeBuyAdapter.OnItemTimeOverListener() {
            @Override
            public void onItemTimeOver() {
                getLimitTimeBuyingList();
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Removes any pending per-second check so that the runnable stops posting itself.
        mHandler.removeCallbacks(runnable);
    }
    Handler mHandler = new Handler();
    /**
     * 限时抢购列表
     */
    private void getLimitTimeBuyingList() {
        final GsonRequestHelper requestHelper = new GsonRequestHelper(HomeLimitTimeBuyActivity.this);
        // The access token from SPHelper is sent as a query parameter on a GET request.
        requestHelper.sendGETRequest(ApiDefine.LIMIT_TIME_BUYING_LIST + "?access_token=" + SPHelper.getAccess_token(),
                HomeLimitBuyBean.class, false, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {

            @Override
            public void onSuccess(Object response) {
                // The refresh indicator is closed one second later on both success and error.
                stopRefresh();
                if (response!=null){
                    HomeLimitBuyBean bean = (HomeLimitBuyBean)response;
                    // Only ret 0 counts as success; any other value leaves the list, the colours
                    // and the check as they were.
                    if (bean.ret == 0){
                         List<HomeLimitBuyBean.ItemBean> items = bean.data.items;
                        // systemAt is set before parseBannerData, so the remaining times are
                        // computed with almost no elapsed local time added.
                        systemAt = System.currentTimeMillis();
                        limitBuyDataList.clear();
                        limitBuyDataList.addAll(items);
                        // This has to run after the refill: it fills remain_time for every server
                        // item and then inserts the banner at index 0.
                        parseBannerData(bean);
                        adapter.notifyDataSetChanged();
                        adapter.refreshSystemAt();
                        // An empty section colour leaves the background of rl_limit unchanged.
                        if (!TextUtils.isEmpty(bean.data.bgcolor.section)){
                            rl_limit.setBackgroundColor(Color.parseColor(bean.data.bgcolor.section));
                        }
                        // Removing first keeps a single check chain running, even when loads
                        // repeat.
                        mHandler.removeCallbacks(runnable);
                        if (!destroyed) {
                            mHandler.post(runnable);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                stopRefresh();
            }
        });
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 预告场次开始后重新拉取列表，否则每秒检查一次
            if (isStart()){
                // The chain ends here, and the successful reload posts this runnable again so
                // polling restarts on the fresh list.
                getLimitTimeBuyingList();
                mHandler.removeCallbacks(runnable);
            }else{
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Returns true once any rush item of the preview section has started_at at or before the
     * corrected server time. Returns false when there is no preview item or it has no rush items.
     */
    private boolean isStart(){
        HomeLimitBuyBean.ItemBean itemBean = getPreviewItem();
        if (itemBean!=null){
            List<HomeLimitBuyBean.RushItemBean> rush_items = itemBean.rush_items;
            if (rush_items!=null && rush_items.size()>0){
                for (int i=0;i<rush_items.size();i++){
                    HomeLimitBuyBean.RushItemBean rushItemBean = rush_items.get(i);
                    // Server time is moved forward by the local time elapsed since the load. For
                    // example, current_time 10:00:00 with 3 000 ms elapsed gives 10:00:03, so a
                    // rush item starting at 10:00:02 counts as started.
                    long current = getCurrentTrueTime(DateUtils.getTime(itemBean.current_time));
                    long started_time = DateUtils.getTime(rushItemBean.started_at);
                    if ( started_time <= current){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private HomeLimitBuyBean.ItemBean getPreviewItem(){
        // The loop starts at 1 because index 0 holds the inserted banner row. It returns the first
        // item whose type is preview, or null when there is none.
        for (int i=1;i<limitBuyDataList.size();i++){
            HomeLimitBuyBean.ItemBean currentItem = limitBuyDataList.get(i);
            if (currentItem.type.equals("preview")){
                return currentItem;
            }
        }
        return null;
    }

    /**
     * Adds the local milliseconds since systemAt to a server timestamp, so countdowns and start
     * checks follow server time rather than the device clock.
     */
    private long getCurrentTrueTime(long current_time) {
        long systemCurrent = System.currentTimeMillis();
        long trueTime = systemCurrent - systemAt;
        return current_time + trueTime;
    }

    /**
     * 转换 type 为 banner 的数组对象
     * @param bean
     */
    private void parseBannerData(HomeLimitBuyBean bean) {
        for (int i=0; i<limitBuyDataList.size(); i++){
            HomeLimitBuyBean.ItemBean itemBean = limitBuyDataList.get(i);
            long current = getCurrentTrueTime(DateUtils.getTime(itemBean.current_time));
            long ended_at = DateUtils.getTime(itemBean.ended_at);
            // Remaining time is measured against the corrected server time. For example, ended_at
            // 12:00:00 with now 11:58:30 passes 90 000 ms to getDateDetail.
            ended_at = ended_at - current;
            itemBean.remain_time = DateUtils.getDateDetail(ended_at);
        }
        List<String> banner = bean.data.banner;
        // The banner URLs become a synthetic item with style 1, placed first in the list.
        HomeLimitBuyBean.ItemBean bannerItem = new HomeLimitBuyBean.ItemBean();
        bannerItem.banner_image_url = banner;
        bannerItem.style = 1;
        limitBuyDataList.add(0, bannerItem);
    }

    private void stopRefresh() {
        // Finishing is delayed by one second on a new Handler for the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefreshing();
            }
        },1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloading on every resume also restarts the countdowns and the per-second check after
        // returning to the screen.
        getLimitTimeBuyingList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//统计时长
    }
}
