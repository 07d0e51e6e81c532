/*
 * Shows a paged, pull-to-refresh feed of discover blocks in a RecyclerView, with one video player
 * laid over a chosen row. Loads go through getSightData: online it asks the presenter, whose
 * callback getSigthData caches the JSON and hands it to setSightData; offline it replays that
 * cache or reports an error. setSightData either replaces or appends the blocks list shared with
 * the adapter, and moves pagination, offset and isAllLoaded forward. The scroll listener triggers
 * load-more near the end, shows a position indicator after a long scroll, and keeps the video
 * overlay on its row. Orientation changes switch that overlay between its inline box and full
 * screen.
 */
package com.branebex.mall.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.branebex.mall.R;
import com.branebex.mall.adapter.DiscoverAdapter;
import com.branebex.mall.bean.Card;
import com.branebex.mall.bean.DiscoverBean;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.cache.SightCache;
import com.branebex.mall.event.BannerNotifyEvent;
import com.branebex.mall.model.SightModel;
import com.branebex.mall.presenter.SightFragmentP;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.CheckNetWorkUtils;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.SightFragmentV;
import com.branebex.mall.widget.BeautifulRefreshLayout;
import com.branebex.mall.widget.MediaController;
import com.branebex.mall.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view through SightFragmentV, as the refresh layout's listener, and as
 * the media controller's full-screen callback, so all three call back into this instance.
 */
public class SightFragment extends BaseFragment implements BeautifulRefreshLayout.BuautifulRefreshListener, View.OnClickListener, MediaController.onClickIsFullScreenListener, SightFragmentV {

    private FrameLayout back_top;
    private FrameLayout progress_circle;
    private TextView vis_index;
    private TextView list_count;
    /**
     * 1 once the summed scroll distance reaches showTopViewHeight, otherwise 0; chooses between
     * the position indicator and the back-to-top button.
     */
    private int is_show;

    private BeautifulRefreshLayout refreshLayout;
    private RecyclerView sightRecyclerView;
    private DiscoverAdapter adapter;
    private View fragmentView;
    private SightModel sightModel;
    private SightCache sightCache;
    private Gson gson;
    /**
     * Set at the start of every getSightData call and cleared by setSightData or onError; while
     * true, the scroll listener starts no further load-more.
     */
    private boolean isLoadingMore;
    /**
     * Running total of every dy seen by onScrolled; only the back-to-top click resets it to 0.
     */
    private int scrollY;
    /**
     * Twice the screen height in pixels, e.g. 1920 px tall gives 3840, the scroll distance after
     * which the indicator shows.
     */
    private int showTopViewHeight;
    private LinearLayoutManager linearLayoutManager;
    private View errorNetworkdView;
    /**
     * Becomes true when a later page returns fewer than LIMIT blocks, which stops load-more until
     * the next response resets it.
     */
    private boolean isAllLoaded;

    /**
     * When true, the next successful result clears blocks and replaces the list instead of
     * appending.
     */
    private boolean isPullRefresh = false;
    private TextView messageView;
    private float firstItemHeight = 0;
    /**
     * Null until a first-page response supplies it; load-more waits for it, and refresh or retry
     * set it back to null.
     */
    private DiscoverBean.Pagination pagination;
    /**
     * Starts at -1 so load-more cannot fire before the first request sets it to 0.
     */
    private int offset = -1;
    private static final int LIMIT = 10;
    private List<DiscoverDataBean.Block> blocks = new ArrayList<>();
    private boolean isLogin = false;
    private SightFragmentP sightFragmentP;
    /**
     * Adapter position of the row the video overlay sits on, or -1 when nothing plays.
     */
    private int videoPosition = -1;

    /**
     * Set only through the EventBus event in getBannerNotifyEvent; lifecycle and orientation code
     * start or stop its turning when it is non-null.
     */
    ConvenientBanner convenientBanner = null;

    //视频播放
    private int videoWidth;
    /**
     * videoWidth and videoHeight hold the inline box size given to playVideo; videoScaleWidth and
     * videoScaleHeight hold the clip's own size reported by the MediaPlayer.
     */
    private int videoHeight;
    private int videoScaleWidth;
    private int videoScaleHeight;
    /**
     * Inline Y of the overlay: the row's top plus 12 dp, reapplied on scroll and on return from
     * full screen.
     */
    private float videoPositionY;
    private VideoView viv;
    private ProgressBar progressBar;
    private boolean isFullScreen = false;
    private RelativeLayout videoLayout;
    private MediaController customController;

    public static SightFragment newInstance() {
        return new SightFragment();
    }

    /**
     * Registers with EventBus here, so getBannerNotifyEvent can receive banners; onDestroy
     * unregisters, and the two calls must stay paired.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    /**
     * On Android M and later, darkmode sets the light-status-bar flag on the decor view, which
     * gives dark icons, and false clears it, keeping every other flag. Older versions instead
     * colour the bar white through StatusBarCompat, passing the same flag.
     */
    public void setStatusBarTextColor(Activity activity, boolean darkmode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (darkmode) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        } else {
            StatusBarCompat.setStatusBarColor(activity, Color.WHITE, darkmode);
        }
    }

    /**
     * Builds the view tree only once and keeps it in fragmentView; later calls return the same
     * tree. The first build wires the list, adapter, presenter, scroll listener and video player,
     * then starts the first-page load.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (fragmentView == null) {
            showTopViewHeight = DensityUtil.getDisplyaMetrics(getActivity()).heightPixels * 2;

            fragmentView = inflater.inflate(R.layout.sight_fragment, container, false);
            DensityUtil.setBarPadding(getActivity(), fragmentView);
            //回到顶部
            back_top = (FrameLayout) fragmentView.findViewById(R.id.back_top);
            vis_index = (TextView) fragmentView.findViewById(R.id.vis_index);
            list_count = (TextView) fragmentView.findViewById(R.id.list_count);
            progress_circle = (FrameLayout) fragmentView.findViewById(R.id.progress_circle);

            back_top.setOnClickListener(this);
            isLogin = JumpLoginUtils.isLogin();
            sightRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.sight_list);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            sightRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter holds the same blocks list the fragment changes, so blocks edits
            // followed by notifyDataSetChanged are what update the rows.
            adapter = new DiscoverAdapter(getActivity(), blocks, getPageUrl(), this, false);
            sightRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            sightFragmentP = new SightFragmentP(getActivity());
            // attachView must come before the first getSightData call, because the presenter sends
            // its results back through this view.
            sightFragmentP.attachView(this);
            sightRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.sight_card_dot)));
            sightCache = new SightCache(getActivity());

            refreshLayout = (BeautifulRefreshLayout) fragmentView.findViewById(R.id.refresh);
            refreshLayout.setBuautifulRefreshListener(this);
            sightRecyclerView.setItemViewCacheSize(0);

            sightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When scrolling stops, the progress circle shown during scrolling gives way
                    // to the back-to-top button, but only past the threshold.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            if (is_show > 0) {
                                progress_circle.setVisibility(View.GONE);
                                back_top.setVisibility(View.VISIBLE);

                            } else {
                                progress_circle.setVisibility(View.GONE);
                                back_top.setVisibility(View.GONE);

                            }
                            break;
                    }

                }


                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    // dy is signed, so scrolling back up lowers scrollY and can drop is_show back
                    // to 0.
                    scrollY = scrollY + dy;
                    if (scrollY >= showTopViewHeight) {
                        is_show = 1;
                    } else {
                        is_show = 0;
                    }
                    if (is_show > 0) {
                        progress_circle.setVisibility(View.VISIBLE);
                        back_top.setVisibility(View.GONE);
                        // list_count shows the server's total count and vis_index the last visible
                        // adapter position, e.g. "37" beside the total.
                        if (pagination != null) {
                            list_count.setText("" + pagination._count);
                        }

                        vis_index.setText("" + linearLayoutManager.findLastVisibleItemPosition());
                        adapter.notifyDataSetChanged();

                    } else {
                        progress_circle.setVisibility(View.GONE);
                        back_top.setVisibility(View.GONE);

                    }
                    linearLayoutManager.findViewByPosition(0);
                    // Load-more runs only when scrolling down, not everything is loaded, and the
                    // last visible row is within 5 of the end. For example, with 20 items, a last
                    // visible position of 15 meets 15 >= 15. The lock and the isLoadingMore check
                    // keep repeated scroll events from sending duplicate requests.
                    if (dy > 0 && !isAllLoaded) {
                        if (findLastVisibleItemPosition >= (totalItemCount - 5)) {
                            //加载更多
                            synchronized (SightFragment.this) {
                                if (!isLoadingMore) {
                                    // A non-null pagination means the first page arrived; the
                                    // offset check rules out the initial -1.
                                    if (pagination != null && offset >= 0) {
                                        getSightData("find", false, offset, LIMIT);
                                    }
                                }
                            }
                        }
                    }
                    // Keeps the overlay on its row. findViewByPosition returns null once the row
                    // is no longer laid out, and then playback stops and the overlay hides;
                    // otherwise the overlay follows the row's top plus 12 dp.
                    if (videoPosition >= 0) {

                        View view = linearLayoutManager.findViewByPosition(videoPosition);
                        if (view == null) {
                            videoPosition = -1;
                            viv.stopPlayback();
                            videoLayout.setVisibility(View.GONE);
                        } else {
                            videoPositionY = view.getY() + DensityUtil.dip2px(getContext(), 12);
                            videoLayout.setY(videoPositionY);
                            videoLayout.requestLayout();
                        }
                    }


                }
            });
            // First load: isPullRefresh makes the result replace the empty list, and offset 0 asks
            // for the first LIMIT blocks.
            isPullRefresh = true;
            offset = 0;
            getSightData("find", true, offset, LIMIT);
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "6");
            int paddingBottom = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
            // Keeps the current top padding, drops any side padding, and sets a bottom padding
            // from the stored width scale rate.
            sightRecyclerView.setPadding(0, sightRecyclerView.getPaddingTop(), 0, paddingBottom);
            // promotionHandler is static, so this clears callbacks left pending by any earlier
            // instance.
            promotionHandler.removeCallbacksAndMessages(null);
            //初始化视频播放器
            videoLayout = (RelativeLayout) fragmentView.findViewById(R.id.video_layout);
            viv = (VideoView) fragmentView.findViewById(R.id.videoView);
            progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
            customController = new MediaController(getActivity());
            // The controller's full-screen button calls setOnClickIsFullScreen on this fragment.
            customController.setClickIsFullScreenListener(this);
            viv.setMediaController(customController);

        }
        // A view can have only one parent, so the cached tree is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        } else {
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "181");
        }
        return fragmentView;
    }

    /**
     * Switches to dark status bar icons and restarts the banner every 5000 ms. A stale refresh
     * flag is dropped only when no request is in flight, because a running one still needs it. A
     * reload may then follow.
     */
    @Override
    public void onResume() {
        super.onResume();
        setStatusBarTextColor(getActivity(), true);
        if (!isLoadingMore) {
            isPullRefresh = false;
        }
        if (convenientBanner != null) {
            convenientBanner.startTurning(5000);
        }
        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "180");
        //登陆后刷新页面
        loginStateChangeRefresh();

    }

    /**
     * Reloads the first page when the refresh runnable has set isAutoRefresh, or when the login
     * state differs from the snapshot taken earlier. The snapshot is updated afterwards, so one
     * change causes only one reload.
     */
    private void loginStateChangeRefresh() {
        if (isAutoRefresh || isLogin != JumpLoginUtils.isLogin()) {
            isPullRefresh = true;
            pagination = null;
            offset = 0;
            getSightData("find", true, offset, LIMIT);
            isLogin = JumpLoginUtils.isLogin();
        }
    }

    /**
     * Stops the banner and any playback, and puts the activity back to portrait with isFullScreen
     * false, so a resumed screen never starts in full-screen video.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
        if (videoLayout != null) {
            if (viv != null) {

                viv.stopPlayback();
                videoPosition = -1;
                videoLayout.setVisibility(View.GONE);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = false;

            }
        }
    }


    /**
     * isLoadingMore is set before the network check. Offline, the cached JSON is replayed only for
     * a first page (pagination null), through setSightData with the current refresh state;
     * otherwise the request ends as an error.
     */
    private void getSightData(String method, boolean isShowDialog, int offset, int limit) {
        isLoadingMore = true;
        if (CheckNetWorkUtils.isNetworkConnected(getActivity())) {
            sightFragmentP.getSightData(method, isShowDialog, offset, limit);
        } else {
            if (pagination == null && sightCache.getSightJson() != null) {
                gson = new Gson();
                setSightData(gson.fromJson(sightCache.getSightJson(), DiscoverBean.class));
            } else {
                onError(null, null);
            }
        }
    }

    /**
     * 请求结果回调
     *
     * @param bean
     */
    @Override
    public void getSigthData(DiscoverBean bean) {
        gson = new Gson();
        sightCache.saveSightJson(gson.toJson(bean));
        setSightData(bean);
    }

    /**
     * Ends the loading state and any refresh animation. The network error view appears only when
     * the list is empty; content already shown stays.
     */
    @Override
    public void onError(String code, String message) {
        isLoadingMore = false;
        if (isPullRefresh) {
            refreshLayout.finishRefreshing();
            isPullRefresh = false;
        }
        if (blocks.size() <= 0) {

            showErrorNetworkd();
        }
    }

    /**
     * Applies a response. When getRet() is 0, a refresh first clears the list, then blocks are
     * appended. A first page, where pagination is null, sets offset to the page limit. A later
     * page adds its block count, e.g. limit 10 gives offset 10, a full page makes it 20, and 4
     * blocks give 24 with isAllLoaded true. Any other ret value shows the server message and
     * clears the stored login data.
     */
    private void setSightData(DiscoverBean bean) {
        if (bean.getRet() == 0) {
            refreshLayout.setVisibility(View.VISIBLE);

            // A success without data is handled as an error, and onError also clears isLoadingMore
            // before the early return.
            if (bean.getData() == null) {
                onError(null, null);
                return;
            }
            // On refresh, the runnable is scheduled for one second later to end the animation and
            // set isAutoRefresh; the list also scrolls to the top and any video stops.
            if (isPullRefresh) {
                blocks.clear();
                isPullRefresh = false;
                isAutoRefresh = false;
                promotionHandler.removeCallbacksAndMessages(null);
                promotionHandler.postDelayed(runnable, 1000);
                LogUtils.e("TAG", "promotion isAutoRefresh = " + isAutoRefresh);
                sightRecyclerView.scrollToPosition(0);
                if (videoLayout != null) {
                    if (viv != null) {
                        viv.stopPlayback();
                        videoLayout.setVisibility(View.GONE);
                    }
                }
            }
            if (bean.getData().getBlock().size() > 0) {
                // initListener gets the server's now_time only when the list was empty before this
                // append, that is on first load or after a refresh.
                if (blocks.size() <= 0) {
                    adapter.initListener(bean.now_time);
                }
                blocks.addAll(bean.getData().getBlock());
                adapter.notifyDataSetChanged();
            }
            isAllLoaded = false;
            if (pagination == null) {
                if (bean.getPagination() != null) {
                    pagination = bean.getPagination();
                    offset = pagination.getLimit();
                }

            } else {
                offset = offset + bean.getData().getBlock().size();
                if (bean.getData().getBlock().size() < LIMIT) {
                    isAllLoaded = true;
                } else {
                    isAllLoaded = false;
                }
            }
        } else {
            // Non-zero ret: the stored token, uid, tag, bindings, nickname and avatar are all
            // reset, so JumpLoginUtils.isLogin may report a change on the next resume.
            if (bean.getData() != null) {
                Toast.makeText(getActivity(), bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
            if (isPullRefresh) {
                refreshLayout.finishRefreshing();
                isPullRefresh = false;
            }
            SPHelper.setAccess_token("");
            SPHelper.setUid("");
            SPHelper.setUserTag("");
            SPHelper.setIsQqBinded(false);
            SPHelper.setIsWxBinded(false);
            SPHelper.setHaveNickName(false);
            SPHelper.setNickname("");
            SPHelper.setAvatar("");
        }
        isLoadingMore = false;

    }


    /**
     * Pull gesture: a null pagination and offset 0 make the result a new first page that replaces
     * the list, with no loading dialog.
     */
    @Override
    public void onRefresh(BeautifulRefreshLayout refreshLayout) {
        isPullRefresh = true;
        pagination = null;
        offset = 0;
        getSightData("find", false, offset, LIMIT);
    }

    /**
     * A ViewStub can be inflated only once, so the error view is created on first use and only
     * made visible after that. The refresh layout hides while the error shows. A tap retries with
     * pagination null, so offline the cached JSON can be used, and sends the current offset.
     */
    private void showErrorNetworkd() {
        if (errorNetworkdView == null) {
            ViewStub errorViewStub = (ViewStub) fragmentView.findViewById(R.id.network_error);
            errorNetworkdView = errorViewStub.inflate();
            errorNetworkdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorNetworkdView.setVisibility(View.GONE);
                    pagination = null;
                    refreshLayout.setVisibility(View.VISIBLE);
                    getSightData("find", true, offset, LIMIT);
                }
            });
        } else {
            errorNetworkdView.setVisibility(View.VISIBLE);

        }
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStartPull() {
        LogUtils.e("TAG", "onStartPull");
    }

    @Override
    public void onEndPull() {
        LogUtils.e("TAG", "onEndPull");
    }

    /**
     * Passed to the adapter when it is built in onCreateView.
     */
    @Override
    public String getPageUrl() {
        return "http://m.mall.example/discovery";
    }

    @Override
    protected void lazyLoad() {

    }


    /**
     * Inner class so it can read blocks; only the last block gets extra bottom space, set from the
     * dimension given when it is added.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int index = parent.getChildAdapterPosition(view);
            if (index == blocks.size() - 1) {
                outRect.bottom = space;
            }
        }

    }

    /**
     * Being static, this one handler is shared by all instances, and
     * removeCallbacksAndMessages(null) drops every pending runnable on it.
     */
    private static Handler promotionHandler = new Handler();//要在主线程中创建handler对象
    /**
     * Set by the runnable one second after a refresh result and cleared when the next refresh
     * result arrives; read by loginStateChangeRefresh.
     */
    private boolean isAutoRefresh;
    // Ends the pull-refresh animation and allows a refresh on the next resume
    private Runnable runnable = new Runnable() {

        public void run() {
            refreshLayout.finishRefreshing();
            isAutoRefresh = true;
            promotionHandler.removeCallbacksAndMessages(null);
        }
    };

    @Subscribe
    public void getBannerNotifyEvent(BannerNotifyEvent event) {
        convenientBanner = event.banner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top:
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                scrollY = 0;
                is_show = 0;
                progress_circle.setVisibility(View.GONE);
                back_top.setVisibility(View.GONE);
                break;


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        promotionHandler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.destroy();

        }
        if (sightFragmentP != null) {
            sightFragmentP.detachView();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (!isFullScreen) {

            //            全屏-》竖屏
            if (convenientBanner != null) {
                convenientBanner.startTurning(5000);
            }
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            videoLayout.getLayoutParams().width = videoWidth;
            videoLayout.getLayoutParams().height = videoHeight;
            videoLayout.setY(videoPositionY);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dip2px(getContext(), 12), 0, DensityUtil.dip2px(getContext(), 12), DensityUtil.dip2px(getContext(), 6));

            ViewGroup.LayoutParams layoutParams1 = viv.getLayoutParams();
            if ((float) videoWidth / videoHeight > (float) videoScaleWidth / videoScaleHeight) {
                layoutParams1.width = (int) ((float) videoScaleWidth / videoScaleHeight * videoHeight);
                layoutParams1.height = videoHeight;
            } else {
                layoutParams1.width = videoWidth;
                layoutParams1.height = (int) ((float) videoScaleHeight / videoScaleWidth * videoWidth);
            }
            viv.setLayoutParams(layoutParams1);

        } else {

            //            竖屏->全屏
            if (convenientBanner != null) {
                convenientBanner.stopTurning();
            }
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            // Fullscreen and no-limits are cleared first and fullscreen set again afterwards, so
            // the window ends with FLAG_FULLSCREEN set.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
            layoutParams.height = DensityUtil.getDisplyaMetrics(getContext()).heightPixels;
            layoutParams.width = DensityUtil.getDisplyaMetrics(getContext()).widthPixels;
            layoutParams.setMargins(0, 0, 0, 0);

            videoLayout.setLayoutParams(layoutParams);
            videoLayout.setY(0);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) viv.getLayoutParams();
            // Fits the current view aspect to the display, e.g. display 1920x1080 (1.778) against
            // view 995x560 (1.777) fills the height, giving 1918x1080.
            if ((float) layoutParams.width / layoutParams.height > (float) viv.getWidth() / viv.getHeight()) {
                layoutParams1.width = (int) ((float) viv.getWidth() / viv.getHeight() * layoutParams.height);
                layoutParams1.height = layoutParams.height;
            } else {
                layoutParams1.width = layoutParams.width;
                layoutParams1.height = (int) ((float) viv.getHeight() / viv.getWidth() * layoutParams.width);
            }
            viv.setLayoutParams(layoutParams1);
        }
    }

    @Override
    public void setOnClickIsFullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFullScreen = true;
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
        }
    }

    /**
     * Places the overlay on row twoposition with the given inline size. That row must be laid out,
     * since its view's Y is read. A progress bar shows until the clip is prepared. The clip is
     * then fitted into the box and started, e.g. a 720x1280 clip in 1000x560 takes the height
     * branch, giving 315x560. On completion the overlay hides, videoPosition returns to -1 and the
     * activity goes back to portrait.
     */
    public void playVideo(Card.Config config, int width, int height, int twoposition) {
        videoPosition = twoposition;
        View view = linearLayoutManager.findViewByPosition(videoPosition);
        videoWidth = width;
        videoHeight = height;
        videoPositionY = view.getY() + DensityUtil.dip2px(getContext(), 12);
        videoLayout.setY(videoPositionY);
        videoLayout.getLayoutParams().width = width;
        videoLayout.getLayoutParams().height = height;
        videoLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the overlay toggles the controller between showing and hidden.
                if (customController.isShowing()) {
                    customController.hide();
                } else {
                    customController.show();
                }
            }
        });
        viv.setEnabled(false);
        // This background stays until onPrepared clears it with resource 0 once playback starts.
        viv.setBackgroundResource(R.color.viewfinder_frame);
        viv.setVideoPath(Uri.parse(config.videoUrl).toString());
        viv.requestFocus();
        viv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                videoScaleWidth = mp.getVideoWidth();
                videoScaleHeight = mp.getVideoHeight();
                ViewGroup.LayoutParams layoutParams1 = viv.getLayoutParams();
                if ((float) SightFragment.this.videoWidth / SightFragment.this.videoHeight > (float) videoScaleWidth / videoScaleHeight) {
                    layoutParams1.width = (int) ((float) videoScaleWidth / videoScaleHeight * SightFragment.this.videoHeight);
                    layoutParams1.height = SightFragment.this.videoHeight;
                } else {
                    layoutParams1.width = SightFragment.this.videoWidth;
                    layoutParams1.height = (int) ((float) videoScaleHeight / videoScaleWidth * SightFragment.this.videoWidth);
                }
                viv.setLayoutParams(layoutParams1);
                viv.start();
                viv.setBackgroundResource(0);
            }
        });

        viv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoLayout.setVisibility(View.GONE);
                videoPosition = -1;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = false;
            }
        });
        customController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customController.isShowing()) {
                    customController.hide();
                } else {
                    customController.show();
                }
            }
        });
    }


}
