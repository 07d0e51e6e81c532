/*
 * Shows a timed sale screen. onCreate connects a ViewPager to a tab strip and sends one POST
 * request for the sale timeline. onSuccess refills the shared timeLineBeans list, picks which
 * session page to show and schedules runnable on the static handler. Each time runnable fires, it
 * moves one session from pending to opening or from opening to finished, updates the pager and
 * reposts itself for the next boundary, so currTime, currOpening and deleyTime must stay in step.
 * The banner, share menu and share buttons read the cached timeLineDataBean, and app bar scroll
 * offsets are passed on to weakly held listeners.
 */
package com.branebex.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.PanicBuyingAdapter;
import com.branebex.mall.bean.TimeLineBaseBean;
import com.branebex.mall.bean.TimeLineBean;
import com.branebex.mall.bean.TimeLineDataBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.widget.PaincBuyingTabIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as both the network response listener and the app bar offset listener, so
 * onSuccess, onError and onOffsetChanged are all called on this instance.
 */
public class PanicBuyingActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener, AppBarLayout.OnOffsetChangedListener {

    private PanicBuyingAdapter panicBuyingAdapter;
    private ViewPager viewPager;
    private PaincBuyingTabIndicator tabStrip;
    /**
     * The same list instance is handed to the adapter in init, then cleared and refilled in place
     * by onSuccess, so notifyDataSetChanged shows the new sessions; assigning a new list to this
     * field would leave the adapter holding the old one.
     */
    private List<TimeLineBean> timeLineBeans = new ArrayList<>();
    protected Toolbar toolbar;
    /**
     * Server time in seconds taken from the response and advanced by runnable; every delay is
     * measured against it, not against the device clock.
     */
    private long currTime;
    /**
     * Static, so every instance of this activity shares it, and removeCallbacksAndMessages(null)
     * in onCreate or onDestroy also drops callbacks posted by another instance.
     */
    private static Handler handler = new Handler();
    private ImageView bannerView;
    private MenuItem shareItem;
    private DisplayImageOptions displayImageOptions;
    private View networkErrorView;
    private View noPromotionView;
    /**
     * Null until the first successful response, so init hands the adapter a null value because it
     * runs before the request returns.
     */
    private TimeLineDataBean timeLineDataBean;
    private UmShareUtils umShareUtils;
    private boolean isResume;
    /**
     * Index of the session the timer is tracking, reset to -1 before each scan in onSuccess.
     */
    private int currOpening = -1;
    /**
     * Seconds until the next scheduled status change; it is multiplied by 1000 because postDelayed
     * takes milliseconds.
     */
    private long deleyTime;
    private boolean isStop = false;
    private AppBarLayout appBarLayout;

    /**
     * Listeners are held weakly so that registering does not keep them alive; entries whose target
     * has been collected are skipped but never removed.
     */
    private List<WeakReference<OnAppBarLayoutOffsetListener>> offsetListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panic_buying);
        // Clears any runnable still queued on the shared handler before this screen's response
        // schedules its own.
        handler.removeCallbacksAndMessages(null);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ImageView panicTag = (ImageView) findViewById(R.id.panic_tag);
        bannerView = (ImageView) findViewById(R.id.banner_view);
        UIResize.setFrameResizeUI(panicTag, 128, 88);
        tabStrip = (PaincBuyingTabIndicator) findViewById(R.id.sliding_tabs);
        UIResize.setFrameResizeUI(tabStrip, 640, 88);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(this);

        // The banner is cached on disk only and decoded as RGB_565, which takes two bytes per
        // pixel where ARGB_8888 takes four.
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // init must run before getTimeLine so that the adapter and pager exist when onSuccess
        // notifies them.
        init();
        getTimeLine();
    }

    private void init() {
        panicBuyingAdapter = new PanicBuyingAdapter(getSupportFragmentManager(), timeLineBeans, timeLineDataBean, this);
        viewPager.setAdapter(panicBuyingAdapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web, menu);
        // The share item starts hidden and only onSuccess reveals it, and only if the menu was
        // created before the response arrived.
        shareItem = menu.findItem(R.id.action_share);
        shareItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item becomes visible only in the onSuccess branch that also stores timeLineDataBean,
        // so its share fields are read from the cached response here.
        if (item.getItemId() == R.id.action_share) {
            IncidentRecordUtils.recordIncidentNew(this, "12", "15.1.1");
            ShareControlActivity.share("oneyuan", this.page_url, this, timeLineDataBean.getShare().getUrl(), timeLineDataBean.getShare().friend_url,
                    timeLineDataBean.getShare().getTitle(), timeLineDataBean.getShare().getContent(),
                    timeLineDataBean.getShare().getImage(), false, null, null, false, "", "",
                    timeLineDataBean.getShare().type);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops pending status changes so runnable does not update this activity's views after it
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        offsetListeners.clear();
        offsetListeners = null;
        if (umShareUtils != null) {
            umShareUtils.destroyShare();
        }
    }

    private void getTimeLine() {
        Map<String, String> params = new HashMap<>();
        // The access token stored in shared preferences is the only request parameter.
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_PROMOTION_RUSH_TIME_LINE, TimeLineBaseBean.class, params,
                true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError error) {
        // Any transport failure shows the tap-to-retry view in place of the pager.
        showErrorView();
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof TimeLineBaseBean) {
            TimeLineBaseBean data = (TimeLineBaseBean) object;
            // A ret of 0 counts as success; any other value shows the same error view as a
            // transport failure.
            if (data.getRet() == 0) {
                hidenErrorView();
                // With ret 0 but no data, the error view is hidden and the previous content stays
                // as it was.
                if (data.getData() == null) {
                    return;
                }
                // The tip toast appears only once, because the preference flag is cleared right
                // after it is shown.
                if (SPHelper.isFirstPromotion()) {
                    ToastUtils.makeText(this, R.string.str_promotion_tips, Toast.LENGTH_LONG).show();
                    SPHelper.setFirstPromotion(false);
                }
                if (data.getData().getShare() != null && shareItem != null) {
                    shareItem.setVisible(true);
                }
                timeLineDataBean = data.getData();
                // The banner stays hidden until its image finishes loading; a failed load leaves
                // it hidden.
                if (data.getData().getBanner() != null) {
                    ImageLoader.getInstance().displayImage(data.getData().getBanner().getImage(), bannerView,
                            displayImageOptions, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // Sets the banner height from the loaded image height and the
                                    // stored scale rate, then shows the banner; requestLayout
                                    // makes the new height take effect.
                                    int h = loadedImage.getHeight();
                                    float scaleRate = (float) SPHelper.getScaleRate();
                                    h = (int) AdapterUtils.getImageHeight(scaleRate, h);
                                    bannerView.getLayoutParams().height = h;
                                    bannerView.setVisibility(View.VISIBLE);
                                    bannerView.requestLayout();
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                }

                // An empty promotion list shows the no-promotion view and leaves the old sessions
                // and timer as they were.
                if (data.getData().getPromotions().size() > 0) {
                    hidenNoPromotion();
                    currOpening = -1;
                    timeLineBeans.clear();
                    timeLineBeans.addAll(data.getData().getPromotions());
                    currTime = data.getData().getCurrent_time();

                    // Picks the last opening session, or failing that the first pending one. For
                    // statuses [finished, opening, pending] the result is 1; for [pending,
                    // opening] it is also 1, because a later opening overrides an earlier pending.
                    int selectPage = -1;
                    for (int i = 0; i < timeLineBeans.size(); i++) {
                        if ("opening".equalsIgnoreCase(timeLineBeans.get(i).getStatus())) {
                            selectPage = i;
                            currOpening = selectPage;
                        } else if ("pending".equalsIgnoreCase(timeLineBeans.get(i).getStatus())) {
                            if (selectPage < 0) {
                                selectPage = i;
                            }
                        }
                    }

                    // 跳到将要开始的场次页面
                    if (selectPage >= 0) {
                        // currOpening now always equals selectPage, so runnable starts from the
                        // page that is shown.
                        currOpening = selectPage;
                        if ("opening".equalsIgnoreCase(timeLineBeans.get(selectPage).getStatus())) {

                            long endTime = timeLineBeans.get(selectPage).getEnd_time();
                            // A session with no end time is taken to end when the next one starts;
                            // the last session keeps its own end_time.
                            if (endTime <= 0 && selectPage < timeLineBeans.size() - 1) {
                                endTime = timeLineBeans.get(selectPage + 1).getStart_time();
                            }
                            // Example: currTime 1000 and endTime 1600 give deleyTime 600, so
                            // runnable fires after 600000 ms.
                            deleyTime = endTime - currTime;
                            handler.postDelayed(runnable, deleyTime * 1000);

                        } else if ("pending".equalsIgnoreCase(timeLineBeans.get(selectPage).getStatus())) {

                            // Example: a pending start of 1800 with currTime 1000 posts runnable
                            // after 800 s.
                            deleyTime = timeLineBeans.get(selectPage).getStart_time() - currTime;
                            handler.postDelayed(runnable, deleyTime * 1000);

                        }
                    } else {
                        // With no opening or pending session, the last page is shown and no timer
                        // is scheduled.
                        selectPage = timeLineBeans.size() - 1;
                    }
                    panicBuyingAdapter.notifyDataSetChanged();
                    tabStrip.notifyDataSetChanged();
                    // Passing false jumps straight to the page without a smooth scroll.
                    viewPager.setCurrentItem(selectPage, false);
                    IncidentRecordUtils.recordIncidentNew(PanicBuyingActivity.this, "1", "15");
                } else {
                    showNoPromotion();
                }
            } else {
                showErrorView();
            }
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Moves the server clock to the boundary that just passed. A negative delay leaves
            // currTime unchanged, so a past start or end time does not move the clock backwards.
            if (deleyTime >= 0) {
                currTime += deleyTime;
            }

            // Only opening and pending sessions change state; any other status posts nothing,
            // which stops the timer chain.
            if (currOpening < timeLineBeans.size()) {
                // Example: the session ends at 1600 and the next starts at 1800, so the session is
                // marked finished, the pager moves to the next one and runnable is posted 200 s
                // later to open it.
                if (timeLineBeans.get(currOpening).getStatus().equalsIgnoreCase("opening")) {
                    timeLineBeans.get(currOpening).setStatus("finished");
                    currOpening++;
                    if (currOpening < timeLineBeans.size()) {
                        deleyTime = timeLineBeans.get(currOpening).getStart_time() - currTime;
                        handler.postDelayed(PanicBuyingActivity.this.runnable, deleyTime * 1000);
                        viewPager.setCurrentItem(currOpening, false);
                    }

                    tabStrip.notifyDataSetChanged();
                    panicBuyingAdapter.notifyDataSetChanged();
                    // currOpening - 1 is the index of the session that just finished.
                    panicBuyingAdapter.notifyData(currOpening - 1);
                } else if (timeLineBeans.get(currOpening).getStatus().equalsIgnoreCase("pending")) {

                    // The session turns opening and runnable is posted again for its end, using
                    // the next session's start if end_time is not set.
                    timeLineBeans.get(currOpening).setStatus("opening");

                    long endTime = timeLineBeans.get(currOpening).getEnd_time();
                    if (endTime <= 0 && currOpening + 1 < timeLineBeans.size()) {
                        endTime = timeLineBeans.get(currOpening + 1).getStart_time();
                    }
                    deleyTime = endTime - currTime;
                    handler.postDelayed(PanicBuyingActivity.this.runnable, deleyTime * 1000);
                    tabStrip.notifyDataSetChanged();
                    panicBuyingAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void showErrorView() {
        // The view is looked up and its click listener attached only once; a tap hides the error
        // view and sends the timeline request again.
        if (networkErrorView == null) {
            networkErrorView = findViewById(R.id.network_error_view);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidenErrorView();
                    getTimeLine();
                }
            });
        }
        networkErrorView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    private void hidenErrorView() {
        // Null checks let onSuccess call this before the error view has ever been shown.
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (viewPager != null) {
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    private void showNoPromotion() {
        if (noPromotionView == null) {
            // Looked up once, and its tip text is set on first use.
            noPromotionView = findViewById(R.id.no_promotion_view);
            TextView tvTips = (TextView) noPromotionView.findViewById(R.id.tv_tips_content);
            tvTips.setText(R.string.str_no_promotion);
        }
        // Clears the error view first so the two overlays never show together.
        hidenErrorView();
        noPromotionView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    private void hidenNoPromotion() {
        if (noPromotionView != null) {
            noPromotionView.setVisibility(View.GONE);
        }
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

        // Every registered listener gets the same offset, and entries that are null or already
        // collected are passed over.
        int size = offsetListeners.size();

        for (int j = 0; j < size; j++) {

            WeakReference<OnAppBarLayoutOffsetListener> reference = offsetListeners.get(j);
            OnAppBarLayoutOffsetListener offsetListener = null;
            if (reference != null) {
                offsetListener = reference.get();
            }
            if (offsetListener != null) {
                offsetListener.offsetChanged(appBarLayout, i);
            }
        }
    }

    public interface OnAppBarLayoutOffsetListener {
        void offsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public void addAppBarOffsetListener(OnAppBarLayoutOffsetListener onOffsetChangedListener) {
        // Duplicates are found by identity with ==, so registering the same listener twice adds
        // only one entry.
        boolean hasAdd = false;
        int size = offsetListeners.size();
        for (int i = 0; i < size; i++) {
            WeakReference<OnAppBarLayoutOffsetListener> reference = offsetListeners.get(i);
            if (reference == null) {
                continue;
            }
            OnAppBarLayoutOffsetListener item = reference.get();
            if (item == onOffsetChangedListener) {
                hasAdd = true;
                break;
            }
        }
        if (!hasAdd) {
            offsetListeners.add(new WeakReference<OnAppBarLayoutOffsetListener>(onOffsetChangedListener));
        }
    }

    public void bannerClick(View view) {
        // Does nothing until a response with banner data has arrived.
        if (timeLineDataBean == null || timeLineDataBean.getBanner() == null) {
            return;
        }
        IncidentRecordUtils.recordIncidentNew(this, "2", "15.2.1");
        Intent intent = new Intent(this, UrlWebViewActivity.class);
        intent.putExtra("title", timeLineDataBean.getBanner().getTitle());
        String bannerUrl = timeLineDataBean.getBanner().getUrl();
        // Adds the tracking parameter with & if the URL already has a query string, otherwise with
        // ?; for example "a?b=1" becomes "a?b=1&spm=15.2.1".
        intent.putExtra("url", bannerUrl + (bannerUrl != null && bannerUrl.contains("?") ? "&" : "?") + "spm=15.2.1");
        startActivity(intent);
    }

    public void shareViewClick(View view) {
        if (timeLineDataBean == null || timeLineDataBean.getShare() == null) {
            return;
        }

        // Created on the first share click and reused afterwards; onDestroy and onBackPressed call
        // destroyShare on it.
        if (umShareUtils == null) {
            umShareUtils = new UmShareUtils(this);
        }
        // Each button records its own event code and then sends the same url, title, content and
        // image to the matching share channel; any other view id only creates the share helper.
        switch (view.getId()) {
            case R.id.circle_share:
                IncidentRecordUtils.recordIncidentNew(this, "12", "15.5.1");
                umShareUtils.shareCircle(timeLineDataBean.getShare().getUrl(),
                        timeLineDataBean.getShare().getTitle(), timeLineDataBean.getShare().getContent(),
                        timeLineDataBean.getShare().getImage());
                break;
            case R.id.weixin_share:
                IncidentRecordUtils.recordIncidentNew(this, "12", "15.5.2");
                umShareUtils.shareWeixin(timeLineDataBean.getShare().getUrl(),
                        timeLineDataBean.getShare().getTitle(), timeLineDataBean.getShare().getContent(),
                        timeLineDataBean.getShare().getImage());
                break;
            case R.id.qzone_share:
                IncidentRecordUtils.recordIncidentNew(this, "12", "15.5.3");
                umShareUtils.shareQzone(timeLineDataBean.getShare().getUrl(),
                        timeLineDataBean.getShare().getTitle(), timeLineDataBean.getShare().getContent(),
                        timeLineDataBean.getShare().getImage());
                break;
            case R.id.qq_share:
                IncidentRecordUtils.recordIncidentNew(this, "12", "15.5.4");
                umShareUtils.shareQQ(timeLineDataBean.getShare().getUrl(),
                        timeLineDataBean.getShare().getTitle(), timeLineDataBean.getShare().getContent(),
                        timeLineDataBean.getShare().getImage());
                break;
            case R.id.sina_share:
                IncidentRecordUtils.recordIncidentNew(this, "12", "15.5.5");
                umShareUtils.shareSina(timeLineDataBean.getShare().getUrl(),
                        timeLineDataBean.getShare().getTitle(), timeLineDataBean.getShare().getContent(),
                        timeLineDataBean.getShare().getImage());
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    public void onBackPressed() {
        // While the share board is open, back closes it instead of leaving the screen.
        if (umShareUtils != null && umShareUtils.isShareBoardShow()) {
            umShareUtils.destroyShare();
        } else {
            super.onBackPressed();
        }
    }
}
