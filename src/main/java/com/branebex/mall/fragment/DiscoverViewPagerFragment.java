/*
 * Drives the discover screen: a ViewPager of category pages with a tab indicator, a search header,
 * a back-to-top button, a progress circle and a position/total counter. Category data comes from a
 * JSON intent extra, from a network load through DiscoverFragmentP, or from cached JSON when
 * offline. setDiscoverCateData turns whichever source wins into pages, and network results are
 * written to the cache first. Child pages report their progress back through getValue and
 * getStatus, and back-to-top taps are broadcast as a GoTop event on EventBus. The header's share
 * button opens a popup, but only for logged-in users. The popup shares through UMeng or copies the
 * link.
 */
package com.branebex.mall.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.adapter.DiscoverPagerAdapter;
import com.branebex.mall.bean.Card;
import com.branebex.mall.bean.DiscoverBean;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.bean.PersonalCenterBean;
import com.branebex.mall.cache.DiscoverCateCache;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.event.BaseEvent;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.presenter.DiscoverFragmentP;
import com.branebex.mall.utils.CheckNetWorkUtils;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ShareUtil;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.view.DiscoverFragmentV;
import com.branebex.mall.widget.TabLayout;
import com.branebex.mall.widget.ViewPageSearchView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverViewPagerFragment extends BaseFragment implements DiscoverFragmentV, DiscoverFragment.ScrollBottomInfo, UMShareListener {

    /**
     * Tag handed to BaseEvent by every GoTop event this fragment posts.
     */
    public static final String NEED_TO_TOP = "need_goto_top";
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.back_top)
    FrameLayout frameLayoutbackTop;
    @BindView(R.id.progress_circle)
    FrameLayout frameLayoutProgressCircle;
    @BindView(R.id.vis_index)
    TextView tvPositionIndex;
    @BindView(R.id.list_count)
    TextView tvCountTotal;

    @BindView(R.id.view_top)
    View view_top;
    @BindView(R.id.my_search_view)
    View mySearchView;

    @BindView(R.id.coordinatorLayout)
    View coordinatorLayout;
    @BindView(R.id.indicator)
    TabLayout indicator;
    private ViewPageSearchView viewPageSearchView;
    /**
     * Taken from the loaded category data. Until data arrives it is null, and the share buttons
     * then show an error toast instead of sharing.
     */
    private DiscoverDataBean.ShareBean fpShareBean;//首页分享

    //发现页标题其他属性
    DiscoverCateCache discoverCateCache;
    private String discoverCateJson;
    private String discoverDataJson;

    /**
     * The adapter starts with this empty list; setDiscoverCateData later replaces it with the
     * first block's items.
     */
    List<Card>  items = new ArrayList<>();
    DiscoverPagerAdapter discoverPagerAdapter;
    /**
     * Cached so the layout, bindings, adapter and data load are built only on the first
     * onCreateView; later calls return this same view.
     */
    private View fragmentView;
    private PopupWindow share_popupWindow;
    private ShareAction shareAction;
    private View network_error_view;

    private Gson gson;
    private DiscoverFragmentP discoverFragmentP;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The order inside this block matters: initData may call setDiscoverCateData right away,
        // which needs the bound views, the adapter, gson and the cache to exist already.
        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.fragment_discover_viewpager, container, false);
            DensityUtil.setBarPadding(getActivity(), fragmentView);
            ButterKnife.bind(this, fragmentView);

            if (getActivity().getIntent() != null){
                discoverDataJson = getActivity().getIntent().getStringExtra("discoverDataJson");
            }

            discoverPagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager(), items,discoverDataJson,this);
            viewPager.setAdapter(discoverPagerAdapter);

            // Sets the indicator's fill-width flag to the opposite of its current value.
            indicator.setTabFillWidth(!indicator.IsTabFillWidth());

            gson = new GsonBuilder().create();
            discoverCateCache = new DiscoverCateCache(getActivity());
            shareAction = new ShareAction(getActivity());

            initTopView();
            initData();
            eventLisnter();
        }

        // The cached view may still be attached to the container of an earlier call, and Android
        // refuses to add a view that already has a parent, so it is detached before being
        // returned.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * On API 23 and above, dark=true sets the light-status-bar flag and dark=false clears it.
     * Below that, StatusBarCompat paints the bar white and receives the same flag. onResume always
     * passes false.
     */
    public void setStatusBarTextColor(Activity activity,boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            if (decor != null) {
                int ui = decor.getSystemUiVisibility();
                if (dark) {
                    // OR-ing the flag in, or AND-ing its complement, changes only this bit and
                    // keeps the other system UI flags.
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(ui);
            }
        }else{
            StatusBarCompat.setStatusBarColor(activity, Color.WHITE,dark);
        }
    }

    private void eventLisnter() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                // A swipe hides both the back-to-top button and the progress circle until
                // getStatus shows one again.
                if(state==ViewPager.SCROLL_STATE_DRAGGING){
                    frameLayoutbackTop.setVisibility(View.GONE);
                    frameLayoutProgressCircle.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * The presenter answers through getDiscoverBean on success or onError on failure.
     */
    private void loadData() {
        discoverFragmentP.loadDiscovePageCates(true);
    }

   /**
    * Picks one of three category sources. A non-empty intent extra is cached and parsed with no
    * network call. With no extra and a connection, the presenter loads from the network. With no
    * extra and no connection, the cached JSON is parsed, and the error view is shown if that gives
    * no bean.
    */
   private void  initData(){
       discoverFragmentP = new DiscoverFragmentP(getActivity());
       // The view is attached before any loadData call, so the presenter's callbacks have a
       // target.
       discoverFragmentP.attachView(this);

       if (getActivity().getIntent() != null){
           discoverCateJson = getActivity().getIntent().getStringExtra("discoverCateJson");
       }

       if(!TextUtils.isEmpty(discoverCateJson)){
           // Both are created in onCreateView before initData runs, so this guard passes on the
           // normal path.
           if (null != discoverCateCache && null != gson) {
               discoverCateCache.saveDiscoverCateJson(discoverCateJson);
              DiscoverBean discoverBean = gson.fromJson(discoverCateJson, DiscoverBean.class);
               if(null != discoverBean){
                   setDiscoverCateData(discoverBean);
               }
           }
       }else{
           if (CheckNetWorkUtils.isNetworkConnected(getActivity())) {
               loadData();
           } else {
               DiscoverBean discoverBean = gson.fromJson(discoverCateCache.getDiscoverCateJson(), DiscoverBean.class);
               if (null != discoverBean) {
                   setDiscoverCateData(discoverBean);
               } else {
                   //无缓存走网络失败即显示错误页面
                   showErrorNetWork();
               }
           }

       }
   }
    public void initTopView() {
        // Wraps the bound header view so its share button ends up in firstPageShare.
        viewPageSearchView = new ViewPageSearchView(getActivity(), mySearchView);
        viewPageSearchView.setOnFirstPageShareClickListener(new ViewPageSearchView.OnFirstPageShareClickListener() {
            @Override
            public void onFirstPageShareClick() {
                firstPageShare();
            }
        });
    }
    /**
     * Paints the header, indicator and top strip with one left-to-right gradient built from the
     * two configured header colors. If the header list does not have exactly two entries, or
     * either entry is empty, it falls back to a fixed two-color gradient. For example, a list with
     * three entries takes the fallback. Nothing changes while ConfigManager.backgroundBean is
     * null.
     */
    private void setTopLayoutBackground(){
        if (ConfigManager.backgroundBean != null){
            List<String> header = ConfigManager.backgroundBean.color.header;
            int top_layout_top;
            int top_layout_bottom;
            if (header.size() == 2){
                if (!TextUtils.isEmpty(header.get(0))&&!TextUtils.isEmpty(header.get(1))){
                    top_layout_top = Color.parseColor(header.get(0));
                    top_layout_bottom = Color.parseColor(header.get(1));
                    int[] loction = new int[]{top_layout_top, top_layout_bottom};
                    //创建GradientDrawable对象
                    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, loction);
                    //设置圆角半径
                    drawable.setCornerRadius(0);
                    //设置渐变类型
                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    // One drawable instance is shared by all three views.
                    mySearchView.setBackground(drawable);
                    indicator.setBackground(drawable);
                    view_top.setBackground(drawable);
                }else{
                    //创建GradientDrawable对象
                    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xffff585b, 0xffff7867});
                    //设置圆角半径
                    drawable.setCornerRadius(0);
                    //设置渐变类型
                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    mySearchView.setBackground(drawable);
                    indicator.setBackground(drawable);
                    view_top.setBackground(drawable);
                }
            }else{
                //创建GradientDrawable对象
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xffff585b, 0xffff7867});
                //设置圆角半径
                drawable.setCornerRadius(0);
                //设置渐变类型
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                mySearchView.setBackground(drawable);
                indicator.setBackground(drawable);
                view_top.setBackground(drawable);
            }

            // The section color is applied separately, only when present, and to the coordinator
            // layout alone.
            if (!TextUtils.isEmpty(ConfigManager.backgroundBean.color.section)){
                coordinatorLayout.setBackgroundColor(Color.parseColor(ConfigManager.backgroundBean.color.section));
            }
        }

    }

    /**
     * 首页分享
     */
    public void firstPageShare() {
        // Guests are sent to the login screen, with the footer_appear entry animation, instead of
        // getting the popup.
        if (!JumpLoginUtils.isLogin()) {
            startActivity(new Intent(getActivity(), LoginMainJikeActivity.class));
            getActivity().overridePendingTransition(R.anim.footer_appear, 0);
        } else {
            // The popup is anchored on the host activity's rl_main, which means the host is cast
            // to MainActivity.
            showSharePop(((MainActivity) getActivity()).rl_main);
        }

    }

    /**
     * 分享pop
     *
     * @param view 父布局
     */
    private void showSharePop(View view) {
        // Returns early so a second tap while the popup is open does not stack another one.
        if (share_popupWindow != null && share_popupWindow.isShowing()) {
            return;
        }

        LinearLayout pop_views = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.act_pop_share_first_page, null);
        share_popupWindow = new PopupWindow(pop_views, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //设置背景半透明
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        // Alpha 0.4 dims the whole window while the popup is up; the dismiss listener puts it back
        // to 1.
        layoutParams.alpha = 0.4f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(layoutParams);

        // Making the popup focusable and giving it a background lets a tap outside it, or the back
        // key, dismiss it.
        share_popupWindow.setFocusable(true);
        share_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        share_popupWindow.setAnimationStyle(R.style.Popupwindow);
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // With bottom gravity, the y offset is counted from the bottom edge, so it is the negative
        // of the anchor's top screen position. An anchor whose top is at y 0 leaves the popup
        // flush with the bottom.
        share_popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -loc[1]);
        share_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        //初始化分享布局控件，并添加监听
        LinearLayout layout_wx_share = (LinearLayout) pop_views.findViewById(R.id.layout_wx_share);
        LinearLayout layout_circle_share = (LinearLayout) pop_views.findViewById(R.id.layout_circle_share);
        LinearLayout layout_link_share = (LinearLayout) pop_views.findViewById(R.id.layout_link_share);
        shareIconAnim(layout_wx_share, layout_circle_share, layout_link_share);
        layout_wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the popup first, which also restores the window alpha
                // before sharing starts. The share outcome comes back to onResult, onError or
                // onCancel, because this fragment is passed as the listener.
                share_popupWindow.dismiss();
                if (fpShareBean != null) {
                    ShareUtil.shareWeiXin(shareAction, getActivity(), fpShareBean.getTitle(), fpShareBean.getContent(), fpShareBean.getUrl(), fpShareBean.getImage(), DiscoverViewPagerFragment.this);
                } else {
                    ToastUtils.showText(getActivity(), "参数报错，请刷新重试");
                }
            }
        });
        layout_circle_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_popupWindow.dismiss();
                if (fpShareBean != null) {
                    ShareUtil.shareWeiXinCircle(shareAction, getActivity(), fpShareBean.getTitle(), fpShareBean.getContent(), fpShareBean.getUrl(), fpShareBean.getImage(), DiscoverViewPagerFragment.this);
                } else {
                    ToastUtils.showText(getActivity(), "参数报错，请刷新重试");
                }
            }
        });
        layout_link_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_popupWindow.dismiss();
                copyUrl();
            }
        });
    }

    //首页分享方式图标动画效果;
    private void shareIconAnim(LinearLayout layout_wx_share, LinearLayout layout_circle_share, LinearLayout layout_link_share) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.5f,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        // fillAfter holds each icon at its end position until its delayed runnable calls
        // clearAnimation.
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatCount(1);
        layout_wx_share.startAnimation(translateAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layout_wx_share.setVisibility(View.VISIBLE);
                layout_wx_share.clearAnimation();
                layout_circle_share.startAnimation(translateAnimation);
            }
        }, 300);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layout_circle_share.setVisibility(View.VISIBLE);
                layout_circle_share.clearAnimation();
                layout_link_share.startAnimation(translateAnimation);
            }
        }, 600);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layout_link_share.setVisibility(View.VISIBLE);
                layout_link_share.clearAnimation();
            }
        }, 900);
    }

    //点击链接分享复制到剪切板
    private void copyUrl() {
        if (fpShareBean != null) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            //创建ClipData对象
            ClipData clip = ClipData.newPlainText("text", fpShareBean.getUrl());
            cmb.setPrimaryClip(clip);
            ToastUtils.showText(getActivity(), "分享链接已复制到剪切板");
        } else {
            ToastUtils.showText(getActivity(), "参数报错，请刷新重试");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    //分享结果回调
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.showText(getActivity(), "分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.showText(getActivity(), "分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showText(getActivity(), "取消分享");
    }



    @OnClick({R.id.back_top})
    void goBackTop(View v) {
        GoTop goTop = new GoTop(true);
        goTop.position = viewPager.getCurrentItem();
        EventBus.getDefault().post(goTop);
    }

    /**
     * Inner event type tagged with NEED_TO_TOP. goBackTop always builds it with isGoTop set to
     * true.
     */
    class  GoTop extends BaseEvent {

        int position;
       public  GoTop(boolean isGoTop) {
            super(NEED_TO_TOP);
            this.isGoTop = isGoTop;
        }

       boolean isGoTop;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed fragment.
        if (discoverFragmentP != null) {
            discoverFragmentP.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "11");
        setStatusBarTextColor(getActivity(),false);
        setTopLayoutBackground();
        getPersonalInfo();
    }

    private void getPersonalInfo() {
        // The personal info request is made only when the stored auth_type is 1.
        if (SPHelper.getIntValue("auth_type", 0) == 1){
            GsonRequestHelper helper = new GsonRequestHelper(getActivity());
            helper.sendGETRequest(ApiDefine.PERSONAL_MENU_NEW + "?access_token=" + SPHelper.getAccess_token(), PersonalCenterBean.class,false,null);
            helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    if (null != response){
                        PersonalCenterBean centerBean = (PersonalCenterBean) response;
                        // Only ret 0 is handled. Every item of every "user-info" block writes its
                        // avatar in turn, so with two items the second one's avatar is what stays
                        // saved.
                        if (0 == centerBean.ret){
                            List<PersonalCenterBean.PersonalBlock> blockList = centerBean.data.block;
                            for (int i=0;i<blockList.size();i++){
                                if (blockList.get(i).type.equals("user-info")){
                                    List<PersonalCenterBean.PersonalMenuItemBean> userInfolist = blockList.get(i).items;
                                    for (PersonalCenterBean.PersonalMenuItemBean bean : userInfolist){
                                        SPHelper.setAvatar(bean.avatar);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }

    }

    /**
     * Acts only when ret is 0; any other ret leaves the pager unchanged. The first block's items
     * become the tabs and pages: a first block with 5 items gives 5 pages and an indicator set to
     * show 5 tabs on one screen. Both the indicator and the pager are made visible again in case
     * the error view had hidden them.
     */
    private void setDiscoverCateData(DiscoverBean discoverBean) {
        if(0==discoverBean.getRet()){
            // 设置首页分享数据
        fpShareBean = discoverBean.getData().getShare();
        // 获取第一个block的分类列表数据
        List<DiscoverDataBean.Block> oneBlock = discoverBean.getData().getBlock();
        items = oneBlock.get(0).items;
        indicator.setTabMode(TabLayout.MODE_ONE_SCREEN);
        discoverPagerAdapter.update(items);
        indicator.setOneScreenTabCount(items.size());
        indicator.setupWithViewPager(viewPager);
        indicator.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
          }
        }
/**
 * 网络错误，显示错误布局
 */
private void showErrorNetWork() {
    if (network_error_view == null) {
        ViewStub stub = (ViewStub) fragmentView.findViewById(R.id.network_error_view);
        network_error_view = stub.inflate();
        network_error_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                network_error_view.setVisibility(View.GONE);
                indicator.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                loadData();
            }
        });
    } else {
        network_error_view.setVisibility(View.VISIBLE);
    }
    indicator.setVisibility(View.GONE);
    viewPager.setVisibility(View.GONE);
}

    @Override
    public void getDiscoverBean(DiscoverBean discoverBean) {
        if (null != discoverBean) {
            if (null != discoverCateCache && null != gson) {
                discoverCateCache.saveDiscoverCateJson(gson.toJson(discoverBean));
                setDiscoverCateData(discoverBean);
            }
        }
    }


    @Override
    public void onError(String errorCode, String errorMsg) {
        showErrorNetWork();
    }

    @Override
    public void getValue(int total, int position) {
        tvPositionIndex.setText(""+position);
        tvCountTotal.setText(""+total);
    }
    @Override
    public void getStatus(boolean isRefresh,boolean isVisible) {
        if(isVisible){
            if(isRefresh){
                frameLayoutbackTop.setVisibility(View.VISIBLE);
                frameLayoutProgressCircle.setVisibility(View.GONE);
            }else{
                frameLayoutProgressCircle.setVisibility(View.VISIBLE);
                frameLayoutbackTop.setVisibility(View.GONE);
            }
        }else{
            frameLayoutbackTop.setVisibility(View.GONE);
            frameLayoutProgressCircle.setVisibility(View.GONE);
        }

    }
}
