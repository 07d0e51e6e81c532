/*
 * Shows the personal center screen, with a user header (avatar, name, share count, profit, friend
 * count) above a RecyclerView menu built from server blocks. The view is inflated and bound once
 * in onCreateView, and init attaches a presenter. On every onResume the fragment asks the
 * presenter for data when the network is connected. The presenter answers through
 * getPesonalMenu(bean) or onError, and the success path saves the bean as JSON in
 * PersonalCenterCache before rendering it. When offline and nothing has been shown yet, that
 * cached JSON is rendered instead, and a lazily inflated error view offers a retry. Clicks on the
 * header icons and sections open the profile, settings, messages, profit, friends or share
 * screens.
 */
package com.branebex.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.MallApp;
import com.branebex.mall.MessageCenterActivity;
import com.branebex.mall.NewProfitActivity;
import com.branebex.mall.PersonalInfoActivity;
import com.branebex.mall.R;
import com.branebex.mall.SettingActivity;
import com.branebex.mall.ShareCodeActivity;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.adapter.PersonalMenuAdapter;
import com.branebex.mall.bean.PersonalCenterBean;
import com.branebex.mall.bean.UserInfoBaseBean;
import com.branebex.mall.cache.PersonalCenterCache;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.presenter.PersonCenterNewFragmentP;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.CheckNetWorkUtils;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.view.PersonCenterNewFragmentV;
import com.branebex.mall.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */

public class PersonalCenterNewFragment extends Fragment implements View.OnClickListener, PersonCenterNewFragmentV {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are package-private so the
     * binder in the same package can assign them.
     */
    @BindView(R.id.img_personal_icon)
    CircleImageView img_personal_icon;
    @BindView(R.id.img_personal_edit)
    ImageView img_personal_edit;
    @BindView(R.id.tv_personal_name)
    TextView tv_personal_name;
    @BindView(R.id.setting_icon)
    ImageView setting_icon;
    @BindView(R.id.msg_icon)
    ImageView msg_icon;
    @BindView(R.id.two_dimensional_icon)
    ImageView two_dimensional_icon;
    @BindView(R.id.user_share_num)
    TextView user_share_num;
    @BindView(R.id.user_all_profit)
    TextView user_all_profit;
    @BindView(R.id.user_children_num)
    TextView user_children_num;
    @BindView(R.id.profit_view)
    LinearLayout profit_view;
    @BindView(R.id.user_children_view)
    LinearLayout user_children_view;
    @BindView(R.id.share_num_view)
    LinearLayout share_num_view;
    @BindView(R.id.personalMenuRecyclerView)
    RecyclerView personalMenuRecyclerView;
    @BindView(R.id.personal_top_view)
    LinearLayout personal_top_view;

    /**
     * Rebuilt from scratch on every successful render in setPersonalCenter.
     */
    private PersonalMenuAdapter menuAdapter;
    /**
     * Starts empty and is replaced by the server's block list each time a response with ret == 0
     * is rendered.
     */
    private List<PersonalCenterBean.PersonalBlock> block = new ArrayList<>();
    private PersonCenterNewFragmentP personCenterNewFragmentP;
    /**
     * Holds the last successful response as JSON; onResume reads it only when there is no network
     * and nothing has been shown yet.
     */
    private PersonalCenterCache cache;
    private Gson gson;
    private View fragmentView;
    private UserInfoBaseBean userInfoBean;
    /**
     * Becomes true after the first successful render and is not reset in this class, so later
     * offline resumes leave the displayed data alone.
     */
    private boolean isShow;
    /**
     * Passed to the presenter on each request; it stays true until the first non-null response
     * arrives, after which later refreshes pass false.
     */
    private boolean isShowPersonalDialog = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and initialised only once; later calls reuse it, so
        // listeners and the presenter are not set up twice.
        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.personal_center, container, false);
            DensityUtil.setBarPadding(getActivity(), fragmentView);
            ButterKnife.bind(this, fragmentView);
            init();
        }
        // A reused view may still sit in its old container, and a View can have only one parent,
        // so it is detached before being returned. The incident is recorded only when there was no
        // parent, as on first creation.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        } else {
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "9");
        }
        return fragmentView;
    }

    /**
     * 设置状态栏文字颜色
     *
     * @param activity
     * @param isLightMode true为黑色 false为白色
     */
    public void setStatusBarTextColor(Activity activity, boolean isLightMode) {
        // On API 23 and above, the light-status-bar flag is set or cleared with bit operations so
        // the other system UI flags keep their values. On older versions StatusBarCompat sets a
        // white status bar instead, passing isLightMode along.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (isLightMode) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        } else {
            StatusBarCompat.setStatusBarColor(activity, Color.WHITE, isLightMode);
        }
    }

    /**
     * Only sets a vertical LinearLayoutManager and a default animator; the adapter is attached
     * later, in setPersonalCenter.
     */
    private void setMenuRecyclerView(RecyclerView menuRecyclerView, List<PersonalCenterBean.PersonalBlock> block) {
        menuRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        menuRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        menuRecyclerView.setItemAnimator(animator);
    }

    private void init() {
        setMenuRecyclerView(personalMenuRecyclerView, block);
        // The bottom padding comes from AdapterUtils.getImageHeight applied to the stored width
        // scale rate and 75. Left and right padding are forced to 0, and the layout's top padding
        // is kept.
        int bottom_Padding = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 75);
        personalMenuRecyclerView.setPadding(0, personalMenuRecyclerView.getPaddingTop(), 0, bottom_Padding);
        img_personal_icon.setOnClickListener(this);
        img_personal_edit.setOnClickListener(this);
        setting_icon.setOnClickListener(this);
        msg_icon.setOnClickListener(this);
        cache = new PersonalCenterCache(getActivity());
        gson = new GsonBuilder().create();
        // The presenter is attached to this fragment as its view, so request results come back
        // through getPesonalMenu(bean) and onError below.
        personCenterNewFragmentP = new PersonCenterNewFragmentP(getActivity());
        personCenterNewFragmentP.attachView(this);
    }

    private void getPesonalMenu() {
        personCenterNewFragmentP.getPesonalMenu(isShowPersonalDialog);
    }

    private void setPersonalCenter(final PersonalCenterBean bean) {
        // Only a response with ret == 0 is rendered; any other value leaves the screen and isShow
        // unchanged.
        if (bean.ret == 0) {
            isShow = true;
            block = bean.data.block;
            for (int i = 0; i < block.size(); i++) {
                if (block.get(i).type.equals("user-info")) {
                    // Every item in a "user-info" block rewrites the header and its listeners, so
                    // if there are several items the last one wins.
                    for (final PersonalCenterBean.PersonalMenuItemBean bean1 : block.get(i).items) {
                        Glide.with(getActivity()).load(bean1.avatar).into(img_personal_icon);
                        tv_personal_name.setText(bean1.nickname);
                        two_dimensional_icon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击跳转到分享码页面
                                Intent intent = new Intent(getActivity(), ShareCodeActivity.class);
                                // The share page URL is the share-code constant followed by the
                                // stored user tag.
                                intent.putExtra("shopUrl", ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        });
                        // Concatenating with "" makes setText receive a String, so the value is
                        // shown as text.
                        user_share_num.setText(bean1.share_num + "");
                        user_all_profit.setText(bean1.money);
                        user_children_num.setText(bean1.children_num + "");
                        profit_view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                skipToMyProfit();
                            }
                        });
                        user_children_view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //跳转到我的好友
                                skipToFriend();
                            }
                        });
                        share_num_view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //跳转到分享数
                                UrlJumpUtils.urlJump(getActivity(),bean1.share_num_url);
                            }
                        });
                    }
                }
            }
            // The adapter receives the full block list, including the "user-info" block already
            // used for the header.
            menuAdapter = new PersonalMenuAdapter(getActivity(), block);
            personalMenuRecyclerView.setAdapter(menuAdapter);
        }
    }

    private void skipToPersonalInfo() {
        IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "9.1.1");
        Intent intent1 = new Intent(getActivity(), PersonalInfoActivity.class);
        intent1.putExtra("userInfoBean", userInfoBean);
        // Request code 2000 is passed, but onActivityResult checks only the result code.
        startActivityForResult(intent1, 2000);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public String getPageUrl() {
        // The page URL is MallApp.WEB_URL_BASE followed by "/mine".
        String server = MallApp.WEB_URL_BASE;
        String url = server + "/mine";
        return url;
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarTextColor(getActivity(), true);
        // Stores this page's URL in the host activity's intent under "page_url" each time the
        // fragment resumes.
        getActivity().getIntent().putExtra("page_url", getPageUrl());
        ConfigManager.ADD_PERSONAL_COIN_NUM = 0;
        // A connected network always triggers a fresh request; the offline branch renders from the
        // cache only while nothing has been shown (isShow false).
        if (CheckNetWorkUtils.isNetworkConnected(getActivity())) {
            getPesonalMenu();
        } else {
            if (!isShow) {
                if (null != cache && null != gson) {
                    String personal_json = cache.getPersonalCenterJson();
                    PersonalCenterBean personalCenterBean = gson.fromJson(personal_json, PersonalCenterBean.class);
                    // If the cached JSON does not parse to a bean, the error view is shown in
                    // place of the content.
                    if (personalCenterBean != null) {
                        setPersonalCenter(personalCenterBean);
                    } else {
                        showErrorNetWork();
                    }
                }
            }
        }
        // Recorded on every resume, whether or not data was loaded.
        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "14");
    }

    @Override
    public void onClick(View v) {
        // Only the avatar, edit icon, settings icon and message icon register this listener in
        // init; the avatar and edit icon both open the personal info screen.
        switch (v.getId()) {
            case R.id.rl_person_base_info:
                skipToPersonalInfo();
                break;
            case R.id.img_personal_icon:
                skipToPersonalInfo();
                break;
            case R.id.img_personal_edit:
                skipToPersonalInfo();
                break;
            case R.id.setting_icon:
                skipToSetting();
                break;
            case R.id.msg_icon:
                skipToMessage();
                break;
        }

    }

    private void skipToMessage() {
        IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "6.23.1");
        Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
        getActivity().startActivity(intent);
    }

    private void skipToSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 跳转到我的收益
     */
    public void skipToMyProfit() {
        // Unlike the other screens, this one starts through the fragment's own startActivity and
        // uses the push_left_out2 exit animation.
        IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "27");
        Intent intent = new Intent(getActivity(), NewProfitActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out2);
    }

    /**
     * 跳转去我的好友
     */
    private void skipToFriend() {
        IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "9.7.1");
        Intent intent = new Intent(getActivity(), UrlWebViewActivity.class);
        // Friends are shown as a web page: the URL constant goes in as "url" and the localized
        // title as "title".
        intent.putExtra("url", ApiDefine.KRAPI_EARN_MEMBER);
        intent.putExtra("title", getResources().getString(R.string.person_my_friend));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result carrying code 2001 replaces the displayed name with the returned "nickname"
        // extra, whatever request it answers.
        if (resultCode == 2001) {
            Bundle bundle = data.getExtras();
            String nickname = bundle.getString("nickname");
            tv_personal_name.setText(nickname);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only if init ran, so the null check covers a fragment destroyed
        // before its view was created.
        if (null != personCenterNewFragmentP) {
            personCenterNewFragmentP.detachView();
        }
    }

    @Override
    public void getPesonalMenu(PersonalCenterBean bean) {
        // Hides the error view and restores the content, because showErrorNetWork hides the header
        // and the menu together.
        if (null != network_error_view && network_error_view.getVisibility() == View.VISIBLE) {
            network_error_view.setVisibility(View.GONE);
        }
        if (null != personal_top_view && null != personalMenuRecyclerView) {
            if (personal_top_view.getVisibility() == View.GONE && personalMenuRecyclerView.getVisibility() == View.GONE) {
                personal_top_view.setVisibility(View.VISIBLE);
                personalMenuRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        // Only a non-null bean is cached and rendered; caching happens before setPersonalCenter,
        // so even a bean with ret != 0 overwrites the stored JSON.
        if (null != cache && null != gson && null != bean) {
            isShowPersonalDialog = false;
            cache.savePersonalCenterJson(gson.toJson(bean));
            setPersonalCenter(bean);
        }
    }

    @Override
    public void onError(String code, String msg) {
        // The code and message are ignored; every failure shows the same error view.
        showErrorNetWork();
    }

    /**
     * 显示失败页面或者请求失败显示
     */
    private void showErrorNetWork() {
        // The ViewStub is inflated only on the first failure and the resulting view is kept in
        // network_error_view. Later failures just make that view visible again, because the stub
        // is inflated only once.
        if (null == network_error_view) {
            ViewStub network_error_stub = (ViewStub) fragmentView.findViewById(R.id.network_error_view);
            network_error_view = network_error_stub.inflate();
            network_error_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error view hides it and repeats the request with the current
                    // isShowPersonalDialog value.
                    network_error_view.setVisibility(View.GONE);
                    getPesonalMenu();
                }
            });
        } else {
            network_error_view.setVisibility(View.VISIBLE);
        }
        // The content is hidden on every error; getPesonalMenu(bean) shows it again only when both
        // views are GONE.
        personal_top_view.setVisibility(View.GONE);
        personalMenuRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Stays null until showErrorNetWork first inflates the stub, which is why the checks above
     * test it for null.
     */
    private View network_error_view;
}
