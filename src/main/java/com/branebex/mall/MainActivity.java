/*
 * Runs the app's main screen: a five-tab bottom bar on a FragmentTabHost, plus routing of launch,
 * push and new-intent extras to other screens. onCreate attaches the tab host to R.id.main_content
 * and builds the bar through initTabBar and getView. Later, onNewIntent, onResume and
 * onActivityResult switch tabs, and onSuccess rebuilds the whole bar with a different fragment at
 * index 2 after a shopkeeper-info response. Tabs 2, 3 and 4 check login before switching. The
 * guide, gift-dialog and hongbao-list steps chain through closeEduGuide, login results and dialog
 * cancellation. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.branebex.mall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.githang.statusbar.StatusBarCompat;
import com.igexin.sdk.PushManager;
import com.branebex.mall.active.FansRankingActivity;
import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.HomeDialogBean;
import com.branebex.mall.bean.HomeDialogDataBean;
import com.branebex.mall.cache.NineGridCache;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.event.GetEducationHeightEvent;
import com.branebex.mall.event.NotShowGuideEvent;
import com.branebex.mall.event.ShareCardEvent;
import com.branebex.mall.fragment.DiscoverViewPagerFragment;
import com.branebex.mall.fragment.NativeCartFragment;
import com.branebex.mall.fragment.PersonalCenterNewFragment;
import com.branebex.mall.fragment.SightFragment;
import com.branebex.mall.home.HomeGroupBuyActivity;
import com.branebex.mall.home.HomeLimitTimeBuyActivity;
import com.branebex.mall.keeper.bean.KeeperInfoBean;
import com.branebex.mall.keeper.fragment.KeeperBeFragment;
import com.branebex.mall.keeper.fragment.KeeperDiamondFragment;
import com.branebex.mall.keeper.fragment.KeeperGoldFragment;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.model.AppStartUpModel;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.net.GsonIncidentRequestHelper;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.service.GetHongBaoMsgService;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.GetHongBaoUtils;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.widget.DialogHomeGift;
import com.branebex.mall.widget.DialogTourGuide;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements DialogTourGuide.OnkownClickCallBack so the guide dialog can call closeEduGuide, and
 * GsonRequestHelper.OnResponseListener so a shopkeeper-info response arrives in onSuccess.
 */
public class MainActivity extends AppCompatActivity implements DialogTourGuide.OnkownClickCallBack, GsonRequestHelper.OnResponseListener {

    /**
     * The array order fixes tab indexes 0 to 4, which the rest of the class uses as bare numbers.
     * Its length bounds the loop in initTabBar, so every fragment array passed there needs at
     * least this many entries.
     */
    private String[] tabHostTitile = { "首页", "发现", "店主", "购物车",  "我"};
    /**
     * Default fragment per tab, index-aligned with tabHostTitile. The arrays built in onSuccess
     * differ from this one only at index 2.
     */
    private Class[] fragmentArray = { DiscoverViewPagerFragment.class, SightFragment.class, KeeperBeFragment.class, NativeCartFragment.class, PersonalCenterNewFragment.class };
    private DialogTourGuide dialogTourGuide;
    public RelativeLayout rl_main;

    public boolean isHasShowActiveDialog = false;
    /**
     * Holds the type of the last skipInfo bundle read by getNotificationData. It stays empty until
     * such a bundle arrives.
     */
    public String skipType = "";
    private boolean isScheme = true;
    /**
     * Rewritten on every tab change by the OnTabChangeListener, so it mirrors
     * fragmentTabHost.getCurrentTab().
     */
    private int selectPosition;
    private FragmentTabHost fragmentTabHost;
    /**
     * Time of the last back press that showed the exit hint. It starts at zero, so the first press
     * always shows the hint, because now minus 0 exceeds 2000 ms.
     */
    private long mExitTime;
    /**
     * Must be created before cacheNineGridData runs, because that request's success callback
     * writes into it.
     */
    private NineGridCache nineGridCache;
    /**
     * Created lazily by cacheNineGridData and reused by later calls.
     */
    private AppStartUpModel appStartUpModel;
    private FragmentManager supportFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_test_main, null);
        DensityUtil.fullScreen(this);
        setContentView(inflate);
        // Without this registration the @Subscribe handlers below receive nothing; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        MyActivityManager.getInstance().pushOneActivity(this);
        setStatusBarTextColor(this, true);
        IncidentRecordUtils.recordIncident(this, 39, 2, "");
        nineGridCache = new NineGridCache(this);
        // Requests nine-grid data with isFirst false. Only a successful response is written to
        // nineGridCache; errors write nothing.
        cacheNineGridData(ApiDefine.GET_NINE_GRID, false);

        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        supportFragmentManager = getSupportFragmentManager();
        // setup must run before initTabBar adds tabs. Each tab's fragment is placed into
        // R.id.main_content.
        fragmentTabHost.setup(this, supportFragmentManager, R.id.main_content);
        fragmentTabHost.getTabWidget().setDividerDrawable(null);
        initTabBar(fragmentArray);
        LogUtils.e("TAG", "   uid = " + SPHelper.getUid());

        // The client id is sent to the server only when the push SDK already has a non-empty one.
        if (!TextUtils.isEmpty(PushManager.getInstance().getClientid(this))) {
            updateClientId(PushManager.getInstance().getClientid(this));
        }

        // A launch extra acid opens SpecialTopicActivity under the key id. This runs before
        // getNotificationData, so both screens can be started when both extras are present.
        String topicId = getIntent().getStringExtra("acid");
        if (!TextUtils.isEmpty(topicId)) {
            Intent intent = new Intent(this, SpecialTopicActivity.class);
            intent.putExtra("id", topicId);
            startActivity(intent);
        }
        // Handles a skipInfo bundle on cold start; onNewIntent calls the same method for later
        // intents.
        getNotificationData(getIntent());
    }

    /**
     * On API 23 and up, toggles SYSTEM_UI_FLAG_LIGHT_STATUS_BAR within the decor's existing flags,
     * so other flags are kept: true ORs it in, false masks it out. Older versions fall back to
     * StatusBarCompat with a white bar color.
     */
    public void setStatusBarTextColor(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            if (decor != null) {
                int vis = decor.getSystemUiVisibility();
                if (dark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(vis);
            }
        } else {
            StatusBarCompat.setStatusBarColor(activity, Color.WHITE, dark);
        }
    }

    /**
     * 根据推送消息携带的跳转信息打开对应页面
     */
    private void getNotificationData(Intent intent) {
        //获取推送消息的数据集合
        Bundle bundle = intent.getBundleExtra("skipInfo");
        // Routes by the bundle's type. goods and topic start detail screens with their ids,
        // group_buy and limit_buy open list screens, and fans or profit select tab 2. A missing
        // bundle or any other type does nothing.
        if (bundle != null) {
            skipType = bundle.getString("type");
            //如果是商品就跳转到商品详情
            if (skipType.equals("goods")) {
                //这是商品
                String goods_id = bundle.getString("goods_id");
                Intent goodsIntent = new Intent(this, GoodsNewActivity.class);
                goodsIntent.putExtra("goods_id", goods_id);
                startActivity(goodsIntent);

            } else if (skipType.equals("topic")) {
                //这是专题
                String topic_id = bundle.getString("topic_id");
                // SpecialTopicActivity gets its id under the key id, as on the acid path in
                // onCreate.
                Intent topicIntent = new Intent(this, SpecialTopicActivity.class);
                topicIntent.putExtra("id", topic_id);
                startActivity(topicIntent);
            } else if (skipType.equals("group_buy")) {
                //拼团列表
                Intent intent1 = new Intent(this, HomeGroupBuyActivity.class);
                startActivity(intent1);
            } else if (skipType.equals("limit_buy")) {
                //限时购
                Intent intent2 = new Intent(this, HomeLimitTimeBuyActivity.class);
                startActivity(intent2);
            } else if (skipType.equals("fans") || skipType.equals("profit")) {
                //粉丝、 佣金模块 当点击的时候如果登录了就跳转到店主界面，如果没有登陆就跳转到登录界面
                if (fragmentTabHost != null && !JumpLoginUtils.jumpLoginForResult(MainActivity.this, 1002)) {
                    fragmentTabHost.setCurrentTab(2);
                }
            }
        }
    }

    //设置content的内容
    private void initContentView() {
        // Replaces everything in android.R.id.content with an empty vertical LinearLayout on a
        // gray background, padded by DensityUtil.setBarPadding. This discards the layout set in
        // onCreate.
        ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);//获得 content
        content.setBackgroundColor(getResources().getColor(R.color.gray));
        DensityUtil.setBarPadding(this, content);
        content.removeAllViews();//移除 content 中所有的 View
        LinearLayout rootLinearLayout = new LinearLayout(this);
        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(rootLinearLayout);//向 content 中添加根布局 LinearLayout
    }

    //选中店主的position
    public void selectKeeperPosition() {
        // Switches without any login check. onActivityResult calls it for request 101 with result
        // 101, or for request 1002 with a login result.
        fragmentTabHost.setCurrentTab(2);
    }

    //初始化底部的tab bar
    private void initTabBar(Class[] fragmentArray) {
        // Clearing first lets onSuccess call this again to rebuild the bar without duplicating
        // tabs.
        fragmentTabHost.clearAllTabs();
        for (int i = 0; i < tabHostTitile.length; i++) {
            // Each tab's tag is its title string, and its indicator view comes from getView(i).
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(tabHostTitile[i]).setIndicator(getView(i));
            fragmentTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        //购物车需要登录，没有登录就跳转到登录界面
        fragmentTabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JumpLoginUtils.jumpLogin(MainActivity.this)) {
                    fragmentTabHost.setCurrentTab(3);
                }
            }
        });
        // Refreshes the hongbao list and records the index on each tab change, including changes
        // made through setCurrentTab.
        fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                GetHongBaoUtils.getHongBaoList(MainActivity.this, true);
                selectPosition = fragmentTabHost.getCurrentTab();
            }
        });
        //我的页面需要登录，没有登录就跳转到登录界面
        fragmentTabHost.getTabWidget().getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JumpLoginUtils.jumpLogin(MainActivity.this)) {
                    fragmentTabHost.setCurrentTab(4);
                }
            }
        });
        // Tab 2 uses request 1002 so that a login result brings control back to onActivityResult,
        // which then selects this tab. Tabs 3 and 4 use plain jumpLogin and are not selected after
        // login.
        fragmentTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JumpLoginUtils.jumpLoginForResult(MainActivity.this, 1002)) {
                    fragmentTabHost.setCurrentTab(2);
                }
            }
        });
        // Every build ends on tab 0, so a rebuild from onSuccess also moves the user back to the
        // first tab.
        fragmentTabHost.setCurrentTab(0);
    }

    /**
     * Callback a fragment registers through setOnCheckinListener; it receives a count.
     */
    public interface OnCheckinListener {

        public void onCheckin(int num);
    }

    /**
     * A failed shopkeeper-info request changes nothing: the tab bar and the stored keeper status
     * stay as they were.
     */
    @Override
    public void onError(VolleyError volleyError) {

    }

    @Override
    public void onSuccess(Object response) {
        // The cast expects a KeeperInfoBean, and only ret 0 is acted on. Keeper status is saved as
        // a string: 0 with no parent_id, 1 with a parent_id but no shopkeeper, and 2 or 3 by
        // shopkeeper level name. Example: parent_id 12 with a null shopkeeper saves 1 and puts
        // KeeperBeFragment at tab 2.
        if (response != null) {
            KeeperInfoBean keeperInfoBean = (KeeperInfoBean) response;
            if (keeperInfoBean.getRet() == 0) {
                if (!TextUtils.isEmpty(keeperInfoBean.getData().getUser().getParent_id())) {
                    if (keeperInfoBean.getData().getUser().getShopkeeper() != null) {
                        // The level name picks KeeperDiamondFragment with status 3 on a match, or
                        // KeeperGoldFragment with status 2 otherwise.
                        if (keeperInfoBean.getData().getUser().getShopkeeper().getName().equals("星钻会员")) {
                            SPHelper.setKeeperStatus("3");
                            initTabBar(new Class[]{DiscoverViewPagerFragment.class, SightFragment.class, KeeperDiamondFragment.class, NativeCartFragment.class, PersonalCenterNewFragment.class});
                            setUserData(keeperInfoBean);
                        } else {
                            SPHelper.setKeeperStatus("2");
                            initTabBar(new Class[]{DiscoverViewPagerFragment.class, SightFragment.class, KeeperGoldFragment.class, NativeCartFragment.class, PersonalCenterNewFragment.class});
                            setUserData(keeperInfoBean);
                        }
                    } else {
                        SPHelper.setKeeperStatus("1");
                        initTabBar(new Class[]{DiscoverViewPagerFragment.class, SightFragment.class, KeeperBeFragment.class, NativeCartFragment.class, PersonalCenterNewFragment.class});
                        setUserData(keeperInfoBean);
                    }
                } else {
                    // Without a parent_id, the nickname and avatar are not saved.
                    SPHelper.setKeeperStatus("0");
                    initTabBar(new Class[]{DiscoverViewPagerFragment.class, SightFragment.class, KeeperBeFragment.class, NativeCartFragment.class, PersonalCenterNewFragment.class});
                }
            }
        }
    }

    /**
     * Copies nickname and avatar URL from the response into SPHelper.
     */
    private void setUserData(KeeperInfoBean keeperInfoBean) {
        SPHelper.setNickname(keeperInfoBean.getData().getUser().getNickname());
        SPHelper.setAvatar(keeperInfoBean.getData().getUser().getAvatar_url());
    }

    public void getKeeperInfo() {
    }

    /**
     * Shows the guide dialog 500 ms later through a Handler on the calling thread's Looper. Back
     * and outside touches cannot cancel it, and its callback closeEduGuide continues the flow.
     */
    private void showGetProfitDialog(final int educationHeight) {
        //如果需要展示引导界面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogTourGuide = new DialogTourGuide(MainActivity.this, R.style.CustomDialog, educationHeight);
                dialogTourGuide.setOnkownClickCallBack(MainActivity.this);
                dialogTourGuide.setCanceledOnTouchOutside(false);
                dialogTourGuide.setCancelable(false);
                dialogTourGuide.show();
            }
        }, 500);
    }

    @Override
    public void closeEduGuide() {
        // After the guide, either the gift dialog or the hongbao list follows.
        showNewUserHongbao();
    }

    //礼物弹窗未关闭过就显示礼物弹窗，否则获取红包列表
    private void showNewUserHongbao() {
        // If SPHelper says the gift dialog was never closed, showHomeGiftDialog asks the server
        // first. Otherwise the hongbao list loads directly.
        boolean giftDialogClosed = isGiftDialogClosed();
        if (!giftDialogClosed) {
            showHomeGiftDialog();
        } else {
            GetHongBaoUtils.getHongBaoList(MainActivity.this, true);
        }
    }

    @Subscribe
    public void notShowEducation(NotShowGuideEvent notShowGuideEvent) {
        boolean notShowGuide = notShowGuideEvent.notShowGuide;
    }

    @Subscribe
    public void getEducationHeight(GetEducationHeightEvent educationHeightEvent) {
        showGetProfitDialog(educationHeightEvent.educationHeight);
    }

    /*
      缓存首页九宫格数据
     */
    public void cacheNineGridData(String url, final boolean isFirst) {
        if (appStartUpModel == null)
            appStartUpModel = new AppStartUpModel(this);
        // Each success overwrites the cache with the raw response string; errors are dropped.
        appStartUpModel.getNineGridData(url, isFirst, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String response, String url, Object obj) {
                nineGridCache.saveNineGrid(response);
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 判断礼物弹窗是否关闭过
     */
    private boolean isGiftDialogClosed() {
        return SPHelper.isCloseGift();
    }

    /**
     * Builds one tab indicator: a TextView with a selector drawable above the title. An index
     * outside 0 to 4 leaves the drawable null, so the tab shows text only.
     */
    private View getView(int i) {
        View view = View.inflate(this, R.layout.tabcontent, null);
        TextView textView = view.findViewById(R.id.tabHost_title);
        Drawable topDrawable = null;
        switch (i) {
            case 0:
                topDrawable = ContextCompat.getDrawable(this, R.drawable.share_selector);
                break;
            case 1:
                topDrawable = ContextCompat.getDrawable(this, R.drawable.sight_selector);
                break;
            case 2:
                topDrawable = ContextCompat.getDrawable(this, R.drawable.keeper_selector);
                break;
            case 3:
                topDrawable = ContextCompat.getDrawable(this, R.drawable.cart_selector);
                break;
            case 4:
                topDrawable = ContextCompat.getDrawable(this, R.drawable.person_selector);
                break;
        }
        if (topDrawable != null) {
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        }
        // Uses the bounds set above; a null top drawable leaves no icon.
        textView.setCompoundDrawables(null, topDrawable, null, null);
        textView.setText(tabHostTitile[i]);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled (repeat count 0). Example: a press at
        // 10000 ms stores 10000 and shows the hint. A second press at 11500 ms differs by 1500 and
        // exits; one at 12500 ms differs by 2500 and only shows the hint again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.makeText(MainActivity.this, "再按一次退出即刻好物").show();
                mExitTime = System.currentTimeMillis();
            } else {
                //点击退出首页事件
                IncidentRecordUtils.PositionIncident(MainActivity.this, "25", "", getIntent().getStringExtra("page_url"));
                // After 300 ms it finishes, sets the close-tips flag if it is unset, and then
                // System.exit(0) ends the whole process, not just this activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        if (!SPHelper.isCloseTips()) {
                            SPHelper.setIsCloseTips(true);
                        }
                        System.exit(0);
                    }
                }, 300);
            }
            // The back key is consumed in both branches, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by a fragment through setOnCheckinListener; a later call replaces the earlier listener.
     */
    private OnCheckinListener onCheckinListener;

    /*
     * 给碎片注册的监听接口
     */
    public void setOnCheckinListener(OnCheckinListener onCheckinListener) {
        this.onCheckinListener = onCheckinListener;
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().popOneActivity(this);
        // Stops the service that onResume starts while logged in.
        stopService(new Intent(this, GetHongBaoMsgService.class));
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void classifyClick(View view) {
        // Only records an incident.
        IncidentRecordUtils.recordIncidentNew(this, "2", "6.16.2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each check is independent, so one result can match at most the pairs listed. Request
        // 1000 with a login result shows the gift dialog.
        if (requestCode == 1000 && resultCode == Constant.RESULT_CODE_LOGIN) {
            showHomeGiftDialog();
        }
        if (requestCode == Constant.REQUST_CODE_CARD_SHARE_LOGIN && resultCode == Constant.RESULT_CODE_LOGIN) {
            EventBus.getDefault().post(new ShareCardEvent());
        }
        // Request 101 expects result 101 rather than the login result code.
        if (requestCode == 101 && resultCode == 101) {
            selectKeeperPosition();
        }
        if (requestCode == 1002 && resultCode == Constant.RESULT_CODE_LOGIN) {
            selectKeeperPosition();
        }
        if (requestCode == Constant.REQUEST_CODE_FANS_RANKING && resultCode == Constant.RESULT_CODE_LOGIN) {
            // After login for the fans ranking request, the ranking screen opens.
            startActivity(new Intent(MainActivity.this, FansRankingActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getInt gives 0 when index is absent, so the intent then selects tab 0. For index 1 the
        // isJD flag is copied onto getIntent(), because onNewIntent does not replace the stored
        // intent.
        if (intent.getExtras() != null) {
            int selectFragment = intent.getExtras().getInt("index");
            if (selectFragment == 1) {
                boolean isJD = intent.getBooleanExtra("isJD", false);
                getIntent().putExtra("isJD", isJD);
            }
            // The static field is overwritten each time and becomes null when the intent has no
            // ids array.
            NativeCartFragment.selectedIds = intent.getStringArrayExtra("ids");
            // setCurrentTab bypasses the login click listeners on tabs 2 to 4.
            fragmentTabHost.setCurrentTab(selectFragment);
            getNotificationData(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts GetHongBaoMsgService on every resume while logged in; onDestroy stops it.
        if (JumpLoginUtils.isLogin()) {
            startService(new Intent(this, GetHongBaoMsgService.class));
        }

        // 当这个值为true的时候  就跳转到店主界面
        if (ConfigManager.ISKEEPER) {
            // The static flag is cleared before acting, so a later resume does not switch again.
            ConfigManager.ISKEEPER = false;
            if (fragmentTabHost != null && !JumpLoginUtils.jumpLoginForResult(MainActivity.this, 1002)) {
                fragmentTabHost.setCurrentTab(2);
            }
        }
    }

    /**
     * Posts the push client id with the access token and device 2 to KRAPI_UPDATE_DEVICE_TOKEN.
     * The null listener means the reply is not handled here.
     */
    private void updateClientId(String clientId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("token", clientId);
        params.put("device", "2");
        GsonIncidentRequestHelper gsonRequestHelper = new GsonIncidentRequestHelper(MainActivity.this);
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_DEVICE_TOKEN, BaseBean.class, params, null);
    }

    //显示礼物弹窗
    private void showHomeGiftDialog() {
        //调用接口, 需要返回结果
        RetrofitInit.getApi().isJumpAfterLogin(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeDialogBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // The request runs on the io scheduler and is observed on the main thread. A
                    // failure still moves on to the hongbao list.
                    @Override
                    public void onError(Throwable e) {
                        GetHongBaoUtils.getHongBaoList(MainActivity.this, true);
                    }

                    @Override
                    public void onNext(HomeDialogBean bean) {
                        // A non-empty jump_url ends the handling here, with no dialog and no
                        // hongbao list.
                        if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().jump_url))
                            return;
                        // Only a response with a background image goes further. Logged out: the
                        // dialog shows after 500 ms and showGifDialog becomes true. Logged in with
                        // show 1: the dialog shows and the flag becomes false. Logged in
                        // otherwise: a true flag is reset and a toast appears. Example: a dialog
                        // shown while logged out, then a login result for request 1000 with show
                        // 0, gives one toast.
                        if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getBg_image())) {
                            final HomeDialogDataBean dataBean = bean.getData();
                            if (!JumpLoginUtils.isLogin()) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogHomeGift homeGiftDialog = new DialogHomeGift(MainActivity.this, R.style.CustomDialog, dataBean);
                                        homeGiftDialog.setCanceledOnTouchOutside(true);
                                        // Cancelling, for example by an outside touch, moves on to
                                        // the hongbao list.
                                        homeGiftDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                GetHongBaoUtils.getHongBaoList(MainActivity.this, true);
                                            }
                                        });
                                        homeGiftDialog.show();
                                        SPHelper.setBooleanValue("showGifDialog", true);
                                    }
                                }, 500);
                            } else if ("1".equals(dataBean.getShow())) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogHomeGift homeGiftDialog = new DialogHomeGift(MainActivity.this, R.style.CustomDialog, dataBean);
                                        homeGiftDialog.setCanceledOnTouchOutside(true);
                                        homeGiftDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                GetHongBaoUtils.getHongBaoList(MainActivity.this, true);
                                            }
                                        });
                                        homeGiftDialog.show();
                                        SPHelper.setBooleanValue("showGifDialog", false);

                                    }
                                }, 500);
                            } else if (SPHelper.getBooleanValue("showGifDialog", false)) {
                                SPHelper.setBooleanValue("showGifDialog", false);
                                Toast.makeText(MainActivity.this, R.string.str_had_get_card, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles;
     * otherwise the activity is recreated. The bottom bar is hidden in landscape and shown again
     * in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //判断是否横竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            fragmentTabHost.setVisibility(View.VISIBLE);

        } else {
            //横屏
            fragmentTabHost.setVisibility(View.GONE);
        }

    }
}
