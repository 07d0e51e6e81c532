/*
 * Shows one paged list of discover blocks inside a view pager and keeps it in step with the
 * server, a local JSON cache and app-wide events. getDiscoverData picks the source. The first page
 * may come from JSON passed in the arguments, from DiscoverFragmentP over the network, or from
 * DiscoverCache when offline. Presenter results come back through getDiscoverBean or onError, and
 * every parsed response ends in setDiscoverData, which appends blocks and moves the paging offset.
 * The scroll listener asks for the next page near the bottom, while pull-to-refresh, EventBus
 * events, login changes and an hourly flag reset offset and pagination and reload from zero. The
 * root view is inflated once and reused on later onCreateView calls.
 */
package com.branebex.mall.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.SpecialTopicActivity;
import com.branebex.mall.adapter.DiscoverAdapter;
import com.branebex.mall.bean.DiscoverBean;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.cache.DiscoverCache;
import com.branebex.mall.event.BannerNotifyEvent;
import com.branebex.mall.event.GetEducationHeightEvent;
import com.branebex.mall.event.NetWorkEvent;
import com.branebex.mall.event.NotShowGuideEvent;
import com.branebex.mall.event.ShareCardEvent;
import com.branebex.mall.home.adapter.HomeBackgroundAdapter;
import com.branebex.mall.home.view.HomeActiveDialog;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.presenter.DiscoverFragmentP;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.CheckNetWorkUtils;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.view.DiscoverFragmentV;
import com.branebex.mall.widget.BeautifulRefreshLayout;
import com.branebex.mall.widget.FastRecyclerView;
import com.branebex.mall.widget.ScrollSpeedLinearLayoutManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the refresh-layout listener, the share listener, the presenter's view and the
 * adapter's education-tips callback, so all of those callbacks land on this instance.
 */
public class DiscoverFragment extends BaseFragment implements BeautifulRefreshLayout.BuautifulRefreshListener,
        UmShareUtils.OnShareListener, DiscoverFragmentV, DiscoverAdapter.EducationTipsCallback {

    /**
     * Banner received through BannerNotifyEvent; it is started with a 5000 ms interval in onResume
     * and stopped in onPause.
     */
    ConvenientBanner convenientBanner = null;
    /**
     * Page size sent with every request; after the first page, a response with fewer blocks than
     * this sets isAllLoaded.
     */
    private static final int LIMIT = 10;
    /**
     * Offset of the next page to request; full reloads set it back to 0.
     */
    private int offset = 0;
    /**
     * Set after the first successful response, after which lazyLoad no longer triggers a load.
     */
    private boolean isLoaded;
    private BeautifulRefreshLayout refreshLayout;
    /**
     * While true, the next successful response clears the adapter before adding its blocks instead
     * of appending to them.
     */
    private boolean isPullRefresh;
    private FastRecyclerView discoverRecyclerView;
    private DiscoverAdapter adapter;
    int id = -1;
    private String discoverDataJson;
    private View fragmentView;
    /**
     * Set when the view is first built; lazyLoad loads nothing before it is true.
     */
    private boolean isReady;
    private int position;
    private Gson gson;
    private DiscoverCache discoverCache;
    /**
     * Null means the next response is treated as the first page, and its pagination is stored
     * here.
     */
    private DiscoverBean.Pagination pagination;
    /**
     * True while a network request is pending; the scroll listener requests no further page until
     * setDiscoverData or onError clears it.
     */
    private boolean isLoadingMore;
    /**
     * List handed to the adapter at construction; its size tells whether anything has been shown
     * yet.
     */
    private List<DiscoverDataBean.Block> blocks = new ArrayList<>();
    private boolean connectState;
    /**
     * Set by runnable an hour after a pull refresh; the next onResume then reloads from zero.
     */
    private boolean isAutoRefresh;
    private static Handler promotionHandler = new Handler();
    private boolean isLogin = false;
    private boolean isInit = false;
    /**
     * Host that gets scroll progress and the back-to-top state; onScrolled returns early while it
     * is null.
     */
    private ScrollBottomInfo scrollBottomInfo;
    /**
     * Running sum of vertical scroll deltas, reset to 0 when goBackTop scrolls to the top.
     */
    private int scrollY;
    private int showTopViewHeight;//要显示顶部信息时的位置
    private int selfPosition = -1;  //当前fragment在viewpager中的位置。
    /**
     * Number of non-null blocks whose type is not education, counted in setDiscoverData.
     */
    private int count;

    public void setSelfPosition(int selfPosition) {
        this.selfPosition = selfPosition;
    }

    private DiscoverFragmentP discoverFragmentP;
    private FrameLayout tipsView;
    /**
     * Message code that tipsTimeCloseHandler reacts to.
     */
    private static int TIPSSHOW_DELAY;
    /**
     * True when the last visible item is within the last five items of the list.
     */
    private boolean isIntheBottom;
    /**
     * True once a later page returned fewer than LIMIT blocks; loading more stops while it is set.
     */
    private boolean isAllLoaded;
    private RelativeLayout rl_discover;
    private ScrollSpeedLinearLayoutManger linearLayoutManager;
    /**
     * Set once any response has been applied; the error view is only shown while it is still
     * false.
     */
    private boolean isShow = false;
    private FastRecyclerView bgRecyclerView;
    /**
     * Number of card-scroll blocks; -1 means they have not been counted yet.
     */
    private int bannersNum = -1;

    /**
     * Without arguments, id stays -1, position stays 0 and no DiscoverCache is created.
     */
    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    /**
     * The three values are read back from the arguments in onCreateView and again in lazyLoad.
     */
    public static DiscoverFragment newInstance(int id, String discoverDataJson, int position) {
        final DiscoverFragment fragment = new DiscoverFragment();
        final Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("discoverDataJson", discoverDataJson);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageUrl() {
        return MallApp.WEB_URL_BASE;
    }

    /**
     * Registering here and unregistering in onDestroy lets events arrive even while no view
     * exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Applies one response. A ret of 0 means success and its blocks are added, while any other ret
     * shows the message and clears the stored login fields.
     */
    public void setDiscoverData(DiscoverBean bean) {
        if (bean.getRet() == 0) {
            // When count equals the block count, NotShowGuideEvent is posted. For example, a first
            // response of three blocks with no education type brings count to 3, which matches the
            // size.
            if(!SPHelper.isCloseGift() && bean.getData().getBlock() !=null) {
                for (int i = 0; i < bean.getData().getBlock().size(); i++) {
                    if(bean.getData().getBlock().get(i) != null && !"education".equals(bean.getData().getBlock().get(i).getType())) {
                        count++;
                    }
                }
                LogUtils.e("TAG", "count = "+ count +" bean.getData().getBlock().size() = " +bean.getData().getBlock().size());
                if(count == bean.getData().getBlock().size()) {
                    notShowGuide();
                }
            }
            isShow = true;
            // A pull refresh ends the spinner, clears old rows and restarts the hourly
            // auto-refresh timer (3600000 ms). It also jumps back to the first row.
            if (isPullRefresh) {
                refreshLayout.finishRefreshing();
                adapter.clearAll();
                isPullRefresh = false;
                isAutoRefresh = false;
                // promotionHandler is static and shared by every instance, so only this instance's
                // pending timer is cancelled.
                promotionHandler.removeCallbacks(runnable);
                promotionHandler.postDelayed(runnable, 3600000);
                discoverRecyclerView.scrollToPosition(0);
            }
            List<DiscoverDataBean.Block> block = bean.getData().getBlock();
            if (block.size() > 0) {
                // The adapter listener is set up with the server's now_time only before the first
                // blocks are added.
                if(blocks.size() <= 0) {
                    adapter.initListener(bean.now_time);
                }
                adapter.addAll(block);
                getBannersNum(block);
            }
            isAllLoaded = false;
            // Example: the first response has limit 10 and _count 35, so offset goes from 0 to 10,
            // and later pages take it to 20, 30 and 40. Once it reaches 40, which is not below 35,
            // it stops growing and the scroll listener stops asking for pages.
            if (pagination == null) {
                if (bean.getPagination() != null) {
                    pagination = bean.getPagination();
                    if (offset < pagination._count) {
                        offset += pagination.getLimit();
                    }
                }
            } else {
                if (offset < pagination._count) {
                    offset += pagination.getLimit();
                }
                // Only pages after the first can mark the list as fully loaded; the first response
                // always leaves isAllLoaded false.
                if (block.size() < LIMIT) {
                    isAllLoaded = true;
                } else {
                    isAllLoaded = false;
                }
            }
            isLoaded = true;
        } else {
            if (bean.getData() != null) {
                Toast.makeText(getActivity(), bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
            // A failed ret wipes the saved token, uid, tag, bind flags, nickname and avatar,
            // leaving the app logged out locally.
            SPHelper.setAccess_token("");
            SPHelper.setUid("");
            SPHelper.setUserTag("");
            SPHelper.setIsQqBinded(false);
            SPHelper.setIsWxBinded(false);
            SPHelper.setHaveNickName(false);
            SPHelper.setNickname("");
            SPHelper.setAvatar("");
        }
        // Cleared on both branches so the scroll listener can request again.
        isLoadingMore = false;
    }

    /**
     * 显示激活礼包的弹窗
     */
    private void showActiveDialog() {
        final HomeActiveDialog dialog = new HomeActiveDialog(getActivity(), R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setOnDialogDismissListener(new HomeActiveDialog.OnDialogDismissListener() {
            @Override
            public void onDialogDismiss() {
                dialog.dismiss();
            }
        });
        dialog.setOnGoUserClickListener(new HomeActiveDialog.OnGoUserClickListener() {
            @Override
            public void onGoUserClick() {
                Intent intent = new Intent(getActivity(), SpecialTopicActivity.class);
                intent.putExtra("title", "新手礼包");
                intent.putExtra("id", "22");
                startActivity(intent);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Counts card-scroll blocks only on the first non-empty page, since later calls return at
     * once. onScrolled subtracts this count from the visible position to get the progress value.
     */
    private void getBannersNum(List<DiscoverDataBean.Block> blocks) {
        if(bannersNum != -1) {
            return;
        }
        bannersNum = 0;
        for(DiscoverDataBean.Block block : blocks) {
            if(block.getType().equals("card-scroll")) {
                bannersNum ++;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            isReady = true;
            if (getArguments() != null) {
                final Bundle args = getArguments();
                id = args.getInt("id");
                discoverDataJson = args.getString("discoverDataJson", discoverDataJson);
                position = args.getInt("position");
                discoverCache = new DiscoverCache(getActivity(), id);
            }
            showTopViewHeight = DensityUtil.getDisplyaMetrics(getActivity()).heightPixels * 2;

            fragmentView = inflater.inflate(R.layout.discover_fragment, container, false);
            viewRecyvlerTop = fragmentView.findViewById(R.id.view_recyvler_top);

            bgRecyclerView = fragmentView.findViewById(R.id.bg_list);

            // Only the page at position 0 shows the configured background images, set up once and
            // hidden when the config has none.
            if(position == 0){
                if(!isBgHasLoaded) {
                    isBgHasLoaded = true;
                    bgRecyclerView.setVisibility(View.VISIBLE);
                    if(ConfigManager.backgroundBean.image != null && ConfigManager.backgroundBean.image.size() > 0) {
                        setBgRecyclerView();
                    } else {
                        bgRecyclerView.setVisibility(View.GONE);
                    }
                }
            }else{
                bgRecyclerView.setVisibility(View.GONE);
            }

            discoverRecyclerView = fragmentView.findViewById(R.id.discover_list);
            // The bottom padding is a height scaled by the stored width ratio.
            int height = (int)(AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76));
            discoverRecyclerView.setPadding(0, discoverRecyclerView.getPaddingTop(), 0, height);
            linearLayoutManager = new ScrollSpeedLinearLayoutManger(getActivity());
            discoverRecyclerView.setLayoutManager(linearLayoutManager);

            // The host is told at first that the back-to-top control is hidden and not animated.
            if (scrollBottomInfo != null) {
                scrollBottomInfo.getStatus(false, false);
            }
            adapter = new DiscoverAdapter(getActivity(), blocks,getPageUrl(), this, true);
            discoverRecyclerView.setAdapter(adapter);
            rl_discover = fragmentView.findViewById(R.id.rl_discover);
            refreshLayout = fragmentView.findViewById(R.id.refresh);
            refreshLayout.setBuautifulRefreshListener(this);
            if (position == 0) {
                if (!TextUtils.isEmpty(ConfigManager.backgroundBean.color.section)) {
                    refreshLayout.setWaveBackgroundColor(Color.parseColor(ConfigManager.backgroundBean.color.section));
                    rl_discover.setBackgroundColor(Color.parseColor(ConfigManager.backgroundBean.color.section));
                }
            }
            discoverRecyclerView.setItemViewCacheSize(0);
            eventlistner();
            // Setting this before lazyLoad makes the first load replace, not append.
            isPullRefresh = true;
            if (gson == null) {
                gson = new GsonBuilder().create();
            }
            promotionHandler.removeCallbacks(runnable);
            lazyLoad();
            adapter.setEducationTipsCallback(this);
            // When an adapter item's time runs out, the whole list reloads from offset 0 with a
            // loading indicator.
            adapter.setOnItemTimeOverListener(new DiscoverAdapter.OnItemTimeOverListener() {
                @Override
                public void onItemTimeOver() {
                    isPullRefresh = true;
                    offset = 0;
                    pagination = null;
                    getHomeData(id, offset, true);
                }
            });
        }

        // The reused view may still be attached to a previous container and must be detached
        // before it is returned; when it has no parent, an incident is recorded.
        final ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        } else {
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "6");
        }
        return fragmentView;
    }

    private boolean isBgHasLoaded = false;
    /**
     * Sets up the background image list so it does not scroll on its own, take focus or animate
     * item changes.
     */
    private void setBgRecyclerView(){
        bgRecyclerView.setHasFixedSize(true);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
        bgRecyclerView.setLayoutManager(layoutManager);
        bgRecyclerView.setItemAnimator(new DefaultItemAnimator());
        bgRecyclerView.setNestedScrollingEnabled(false);
        bgRecyclerView.setFocusable(false);
        ((SimpleItemAnimator) bgRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        HomeBackgroundAdapter homeBackgroundAdapter = new HomeBackgroundAdapter(getActivity(), ConfigManager.backgroundBean.image);
        bgRecyclerView.setAdapter(homeBackgroundAdapter);
    }

    /**
     * Posts the event that suppresses the guide.
     */
    public void notShowGuide() {
        EventBus.getDefault().post(new NotShowGuideEvent(true));
    }

    @Override
    public void showGuide(int y) {
        EventBus.getDefault().post(new GetEducationHeightEvent(y));
    }

    @Override
    public void showTips(int y, String content) {
        tipsView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tips_pop_layout, null);
        if(fragmentView != null) {
            ((RelativeLayout) fragmentView).addView(tipsView);
        }
        tipsView.setVisibility(View.VISIBLE);
        TextView tipsInfoView = tipsView.findViewById(R.id.tipsInfoView);
        TextView knowMoreView = tipsView.findViewById(R.id.know_more_view);
        TextView closeView = tipsView.findViewById(R.id.pop_close);
        if(!TextUtils.isEmpty(content)) {
            tipsInfoView.setText(Html.fromHtml(content));
        }
        tipsInfoView.setGravity(Gravity.CENTER);
        tipsInfoView.setPadding(0, 0, 30, 0);
        knowMoreView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RelativeLayout) fragmentView).removeView(tipsView);
                SPHelper.setIsCloseTips(true);
            }
        });
        setTipsLocation(tipsView, y);
    }

    /**
     * The tip's height is only known after layout, so the listener waits for the first global
     * layout and then removes itself. It sets x to 250 and places the bottom edge 20 px below y:
     * with y 800 and height 100, the top ends at 720.
     */
    private void setTipsLocation(final View view,final int y) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                view.setX(250);
                view.setY(y - view.getMeasuredHeight() + 20 );
            }
        });
    }

    private void eventlistner() {
        // Page loads are only triggered once scrolling settles, while onScrolled keeps the bottom
        // flag, the tip position and the progress values current.
        discoverRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops past the threshold, the back-to-top control is shown
                    // with animation.
                    if (scrollY > showTopViewHeight) {
                        scrollBottomInfo.getStatus(true, true);
                    }
                    // A page is requested only if not all are loaded, the list is near the bottom,
                    // no request is pending, pagination is known and offset is below _count.
                    if(!isAllLoaded && isIntheBottom) {
                        synchronized (DiscoverFragment.this) {
                            if (!isLoadingMore && pagination != null && (offset >= 0) && offset < pagination._count) {
                                getHomeData(id, offset, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moves the open tip by the opposite of the scroll delta so it stays next to its
                // item.
                if (tipsView != null && !SPHelper.isCloseTips()) {
                    tipsView.setY(tipsView.getY() - dy);
                    tipsView.setX(tipsView.getX());
                }

                int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 30 items, a last visible position of 25 or more counts as near the
                // bottom.
                if (lastVisible >= linearLayoutManager.getItemCount() - 5) {
                    isIntheBottom = true;
                } else {
                    isIntheBottom = false;
                }
                if (scrollBottomInfo == null) return;
                scrollY = scrollY + dy;
                if (scrollY >= showTopViewHeight) {
                    scrollBottomInfo.getStatus(false, true);
                    // Progress is the last visible position minus the card-scroll blocks, plus
                    // one, capped at _count. With 2 banners and position 11 it reports 10.
                    int currentVisible = lastVisible - bannersNum + 1;
                    if (pagination != null) {
                        int currentVisibles = currentVisible > pagination._count ? pagination._count : currentVisible;
                        scrollBottomInfo.getValue(pagination._count,currentVisibles );
                    }
                } else {
                    scrollBottomInfo.getStatus(false, false);
                }
            }
        });
    }

    @Subscribe
    public void goBackTop(DiscoverViewPagerFragment.GoTop goTop) {
        Log.d("DiscoverFragment", "getTop");
        if (selfPosition == goTop.position) {
            if (goTop.receive.equals(DiscoverViewPagerFragment.NEED_TO_TOP)) {
                linearLayoutManager.scrollToPositionWithOffset(0, -1);
                scrollY = 0;
            }
        }
    }

    /**
     * 获取首页推荐信息
     */
    public void getHomeData(int id, int currentOffset, boolean showLoad) {
        hidenErrorNetWork();
        // Without network, the first page is taken from the last cached JSON instead.
        // isLoadingMore stays true until setDiscoverData or onError runs.
        if(getActivity() !=null ) {
            if (CheckNetWorkUtils.isNetworkConnected(getActivity())) {
                isLoadingMore = true;
                if (discoverFragmentP == null) {
                    discoverFragmentP = new DiscoverFragmentP(getActivity());
                    discoverFragmentP.attachView(DiscoverFragment.this);
                }
                discoverFragmentP.loadDiscovePageData(currentOffset + "", LIMIT + "", id + "", showLoad);
            } else {
                if (discoverCache != null && currentOffset == 0) {
                    getDiscoverCache(discoverCache.getDiscoverJson());
                }

            }
        }
    }

    /**
     * 获取精选数据
     */
    private void getDiscoverData() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        //缓存过来
        if (!TextUtils.isEmpty(discoverDataJson) && position == 0) {
            if (discoverCache != null) {
                discoverCache.saveDiscoverJson(discoverDataJson);
            }
            getDiscoverCache(discoverDataJson);
        } else {
            //listview中没有数据时
            if(blocks.size() <= 0) {
                if (CheckNetWorkUtils.isNetworkConnected(getActivity())) {
                    getHomeData(id, offset, true);
                } else {
                    if (discoverCache != null) {
                        getDiscoverCache(discoverCache.getDiscoverJson());
                    }
                }
            }
        }
    }

    /**
     * Parses the JSON with gson and applies it. If parsing yields null, the spinner stops and the
     * error view appears unless data is already shown.
     */
    private void getDiscoverCache(String discoverJson) {
        if (gson != null) {
            DiscoverBean discoverBean = gson.fromJson(discoverJson, DiscoverBean.class);
            if (discoverBean != null) {
                setDiscoverData(discoverBean);
            } else {
                if (isPullRefresh) {
                    refreshLayout.finishRefreshing();
                }
                if(!isShow) {
                    showErrorNetWork();
                }
            }
        }
    }

    @Override
    protected void lazyLoad() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }

        if (getArguments() != null) {
            final Bundle args = getArguments();
            id = args.getInt("id");
            discoverDataJson = args.getString("discoverDataJson", discoverDataJson);
            position = args.getInt("position");
            discoverCache = new DiscoverCache(getActivity(), id);
        }
        if (isReady && isVisible && !isLoaded) {
            getDiscoverData();
            if (!isInit) {
                isLogin = JumpLoginUtils.isLogin();
                isInit = true;
            }
        }
    }

    /**
     * On the matching message, removes the tips view and stores that tips are closed.
     */
    private Handler tipsTimeCloseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIPSSHOW_DELAY) {
                if (fragmentView == null || tipsView == null) {
                    return;
                }
                ((RelativeLayout) fragmentView).removeView(tipsView);
                if (!SPHelper.isCloseTips()) {
                    SPHelper.setIsCloseTips(true);
                }
            }
        }
    };

    /**
     * Reloads from zero when the hourly flag is set or the login state differs from the one last
     * recorded, then records the current state.
     */
    private void loginStateChangeRefresh() {
        if (isAutoRefresh || isLogin != JumpLoginUtils.isLogin()) {
            isPullRefresh = true;
            pagination = null;
            offset = 0;
            getHomeData(id, offset, true);
            isLogin = JumpLoginUtils.isLogin();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            loginStateChangeRefresh();
        }

        if (convenientBanner != null) {
            convenientBanner.startTurning(5000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    @Subscribe
    public void setNetWorkState(NetWorkEvent inputState) {
        connectState = inputState.connectState;
        if (connectState) {
            getHomeData(id, offset, true);
        }
    }

    @Override
    public void onRefresh(BeautifulRefreshLayout refreshLayout) {
        isPullRefresh = true;
        offset = 0;
        pagination = null;
        getHomeData(id, offset, false);
    }

    private View viewRecyvlerTop;

    @Override
    public void onStartPull() {
        LogUtils.e("TAG", "onStartPull");
        discoverRecyclerView.setPadding(0, 0, 0, discoverRecyclerView.getPaddingBottom());
        viewRecyvlerTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndPull() {
        LogUtils.e("TAG", "onEndPull");
        viewRecyvlerTop.setVisibility(View.GONE);
        discoverRecyclerView.setPadding(0, DensityUtil.dip2px(getActivity(), 36.0f), 0, discoverRecyclerView.getPaddingBottom());
        discoverRecyclerView.getLayoutManager().scrollToPosition(0);
        if (!SPHelper.isCloseTips() && fragmentView != null && tipsView != null) {
            ((RelativeLayout) fragmentView).removeView(tipsView);
            SPHelper.setIsCloseTips(true);
        }
    }

    @Override
    public void onStartShare() {

    }

    /**
     * Implemented by the host: getValue gets the total count and the current position, and
     * getStatus gets whether back-to-top is visible and whether to animate.
     */
    public interface ScrollBottomInfo {
        void getValue(int total, int current);

        void getStatus(boolean toTopVisible, boolean animation);
    }


    @Subscribe
    public void onEventMainThread(ShareCardEvent event) {
        isPullRefresh = true;
        pagination = null;
        offset = 0;
        getHomeData(id, offset, true);
    }

    /**
     * Only sets the flag; the reload itself waits for the next onResume through
     * loginStateChangeRefresh.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isAutoRefresh = true;
            promotionHandler.removeCallbacks(this);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        promotionHandler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.destroy();
        }
        if (discoverFragmentP != null) {
            discoverFragmentP.detachView();
        }
    }

    @Subscribe
    public void getBannerNotifyEvent(BannerNotifyEvent event) {
        convenientBanner = event.banner;
    }

    @Override
    public void getDiscoverBean(DiscoverBean bean) {
        if (isPullRefresh) {
            refreshLayout.finishRefreshing();
        }
        if (discoverRecyclerView.getVisibility() == View.GONE)
            discoverRecyclerView.setVisibility(View.VISIBLE);
        //缓存数据
        if (discoverCache != null && gson != null) {
            if (bean != null) {
                discoverCache.saveDiscoverJson(gson.toJson(bean));
                setDiscoverData(bean);
            }
        }
    }

    @Override
    public void onError(String code, String message) {
        isLoadingMore = false;
        if (isPullRefresh) {
            refreshLayout.finishRefreshing();
        }
        if(!isShow) {
            showErrorNetWork();
        }
    }

    public void setScrollBottomInfo(ScrollBottomInfo scrollBottomInfo) {
        this.scrollBottomInfo = scrollBottomInfo;
    }

    private View network_error_view;

    /**
     * Inflates the ViewStub the first time and later only shows it again. A click retries at the
     * current offset, and the list stays hidden until getDiscoverBean shows it.
     */
    private void showErrorNetWork() {
        if (network_error_view == null) {
            ViewStub viewStub = fragmentView.findViewById(R.id.network_error_view);
            network_error_view = viewStub.inflate();
            if (network_error_view != null) {
                network_error_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getHomeData(id, offset, true);
                    }
                });
            }
        } else {
            network_error_view.setVisibility(View.VISIBLE);
        }

        if (discoverRecyclerView != null) {
            discoverRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Called at the start of every getHomeData, so each retry hides the error view.
     */
    private void hidenErrorNetWork() {
        if (network_error_view != null && network_error_view.getVisibility() == View.VISIBLE) {
            network_error_view.setVisibility(View.GONE);
        }
    }
}
