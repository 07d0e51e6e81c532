/*
 * Drives a shop-keeper screen that shows one of three layouts: a join form, a basic keeper card,
 * or a ranked keeper panel. The layout is chosen from the user profile, which is fetched on every
 * resume and on pull-to-refresh. getKeeperInfo fetches the profile, keeps the last successful
 * response in keeperInfoBean and passes it to initViews. initViews picks the layout, stores a
 * keeper status in SPHelper and calls getKeeperLevel in each branch to load the level list into
 * items; the join branch also calls getOverView to fill the keeper list. Click handlers read the
 * shared fields keeperCode, keeperInfoBean and items, so the pages they open depend on those
 * replies having arrived. Joining sends the invite code through beKeeper, after which a dialog
 * switches to the basic layout and refetches the profile.
 */
package com.branebex.mall.keeper.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.SpecialTopicActivity;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.fragment.BaseFragment;
import com.branebex.mall.keeper.KeeperDiamondFunctionActivity;
import com.branebex.mall.keeper.KeeperFansActivity;
import com.branebex.mall.keeper.KeeperGoldFunctionActivity;
import com.branebex.mall.keeper.KeeperInviteActivity;
import com.branebex.mall.keeper.KeeperOrderActivity;
import com.branebex.mall.keeper.KeeperProfitDetailActivity;
import com.branebex.mall.keeper.KeeperUpperActivity;
import com.branebex.mall.keeper.OpenDiamondGiftActivity;
import com.branebex.mall.keeper.OpenGoldGiftActivity;
import com.branebex.mall.keeper.adapter.KeeperUserItemAdapter;
import com.branebex.mall.keeper.bean.KeeperInfoBean;
import com.branebex.mall.keeper.bean.KeeperLevelBean;
import com.branebex.mall.keeper.bean.KeeperUserBean;
import com.branebex.mall.keeper.view.ActiveUserDialog;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.widget.BeautifulRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the single click listener for every clickable view wired in init, so onClick
 * tells clicks apart only by view id.
 */
public class KeeperBeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 顶部
     */
    private TextView text_keeper_code_common;
    private TextView text_copy_common;
    private LinearLayout layout_keeper_function;
    /**
     * 未成为店主布局
     */
    private TextView btn_open;
    private EditText edit_invite_code;
    private LinearLayout layout_keeper_be;
    /**
     * Image options are built in init and shared by both ImageLoader avatar loads in initVipData;
     * loading, an empty URI and a failure all fall back to the same default store icon.
     */
    private DisplayImageOptions options;

    /**
     * 普通店主布局
     */
    private ScrollView layout_keeper_common;
    private TextView text_gold_welfare;
    private TextView text_diamond_welfare;
    /**
     * This avatar is loaded through Glide in the basic card, while the gold and diamond avatars
     * are loaded through ImageLoader with options.
     */
    private ImageView img_personal_icon;
    private TextView text_nickname;
    private RelativeLayout layout_gold_model;
    private RelativeLayout layout_diamond_model;
    private TextView text_total_number;
    private TextView text_last_keeper;
    private RecyclerView recycler_keeper;
    /**
     * Backing list handed to the adapter in setRecyclerView; getOverView clears and refills this
     * same object rather than assigning a new one, so the list the adapter was built with is the
     * one that changes.
     */
    private List<KeeperUserBean.KeeperUserBaseBean> itemList = new ArrayList<>();
    private KeeperUserItemAdapter adapter;
    private TextView text_no_buy_gift_desc;
    private TextView text_buy_gift_desc;

    /**
     * 金牌店主布局
     */
    private ScrollView layout_keeper_gold;
    private ImageView img_personal_icon_gold;
    private TextView text_nickname_gold;
    private ImageView img_personal_icon_diamond;
    private TextView text_nickname_diamond;
    private RelativeLayout layout_keeper_order_list;
    private LinearLayout layout_gold_right;
    private LinearLayout layout_gold_right_2;
    private RelativeLayout layout_fans_list;
    private TextView text_total_profit;
    private TextView text_total_fans;
    private TextView badgeView;
    private TextView text_keeper_code;
    private TextView text_copy;
    private TextView text_keeper_code_2;
    private TextView text_copy_2;
    private RelativeLayout layout_keeper_profit_list;
    /**
     * Invite code of the signed-in user. It stays empty until initViews or initVipData copies it
     * from a profile reply, so copy, invite and fans actions taken before that pass an empty
     * string.
     */
    private String keeperCode = "";
    /**
     * Last profile reply with ret 0, null until the first such reply. skipToDiamondRight and
     * skipToGoldRight read the shopkeeper id from it.
     */
    private KeeperInfoBean keeperInfoBean;
    private RelativeLayout layout_invite;
    /**
     * 普通粉丝
     */
    private RelativeLayout layout_common_fans;
    /**
     * 店主粉丝
     */
    private LinearLayout layout_keeper_fans;
    private RelativeLayout rl_diamond;
    private RelativeLayout rl_gold;
    /**
     * Progress area toggled by initViews, initDiamondData and initVipData in turn; whichever of
     * them runs last in a refresh decides whether it shows.
     */
    private RelativeLayout layout_exp;
    private SeekBar seekbar_exp;
    private TextView text_exp;
    private LinearLayout layout_no_pay;
    private LinearLayout layout_no_receive;
    private LinearLayout layout_finished;
    private LinearLayout layout_exit;
    private TextView text_gold_level;
    private ImageView image_level_icon;
    private TextView text_diamond_level;
    private ImageView image_diamond_icon;
    private ImageView image_crown_icon;
    private BeautifulRefreshLayout refreshLayout;

    /**
     * Level list from getKeeperLevel, replaced on each successful level reply and null before the
     * first one. Index 0 feeds the gold pages, and index 1, when present, feeds the diamond pages.
     */
    private List<KeeperLevelBean.LevelBaseBean> items;

    /**
     * With dark true, API 23 and above set the light-status-bar flag on the decor view so the bar
     * draws dark icons; with false, only that flag is cleared and the other visibility bits are
     * kept by the OR and AND-NOT masks. Older versions hand off to StatusBarCompat with a white
     * bar color and the same dark flag.
     */
    public void setStatusBarTextColor(Activity activity, boolean dark) { //设置状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (dark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        } else {
            StatusBarCompat.setStatusBarColor(activity, Color.WHITE, dark);
        }
    }

    /**
     * Root view inflated once and reused across onCreateView calls, so the bound widgets,
     * listeners and shown data survive when the fragment's view is recreated.
     */
    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, bar padding, binding and init run only on the first call; later calls return
        // the cached view with whatever state it already holds.
        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.act_keeper_be, container, false);
            DensityUtil.setBarPadding(getActivity(), fragmentView);
            ButterKnife.bind(this, fragmentView);
            init();
        }
        //缓存的fragmentView需要判断是否已经被加过parent
        //如果已经被加过parent需要从parent中删除
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        // Only the path where the view has no parent, such as the first inflation, records an
        // incident with the arguments "1" and "9".
        if (null != parent) {
            parent.removeView(fragmentView);
        }else{
            //记录上报
            IncidentRecordUtils.recordIncidentNew(getActivity(),"1","9");
        }
        return fragmentView;
    }

    /**
     * Builds the image options, looks up each widget by id and wires click listeners to this
     * fragment; several ids in the gold layout are found and wired without being kept in fields.
     * It must run after fragmentView is inflated, which onCreateView ensures.
     */
    private void init() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.my_store_default_icon)
                .showImageForEmptyUri(R.drawable.my_store_default_icon)
                .showImageOnFail(R.drawable.my_store_default_icon)
                .cacheInMemory(true)
                .build();
        text_keeper_code_common = fragmentView.findViewById(R.id.text_keeper_code_common);
        text_copy_common = fragmentView.findViewById(R.id.text_copy_common);
        text_copy_common.setOnClickListener(this);
        layout_keeper_function = fragmentView.findViewById(R.id.layout_keeper_function);
        layout_keeper_function.setOnClickListener(this);
        btn_open = fragmentView.findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);
        edit_invite_code = fragmentView.findViewById(R.id.edit_invite_code);
        layout_keeper_be = fragmentView.findViewById(R.id.layout_keeper_be);
        layout_keeper_common = fragmentView.findViewById(R.id.layout_keeper_common);
        text_gold_welfare = fragmentView.findViewById(R.id.text_gold_welfare);
        text_gold_welfare.setOnClickListener(this);
        text_diamond_welfare = fragmentView.findViewById(R.id.text_diamond_welfare);
        text_diamond_welfare.setOnClickListener(this);
        img_personal_icon = fragmentView.findViewById(R.id.img_personal_icon);
        text_nickname = fragmentView.findViewById(R.id.text_nickname);
        layout_gold_model = fragmentView.findViewById(R.id.layout_gold_model);
        layout_diamond_model = fragmentView.findViewById(R.id.layout_diamond_model);
        layout_gold_model.setOnClickListener(this);
        layout_diamond_model.setOnClickListener(this);
        text_total_number = fragmentView.findViewById(R.id.text_total_number);
        text_last_keeper = fragmentView.findViewById(R.id.text_last_keeper);
        text_last_keeper.setOnClickListener(this);
        recycler_keeper = fragmentView.findViewById(R.id.recycler_keeper);
        // The adapter is created here, before any request goes out, so getOverView always has an
        // adapter to notify.
        setRecyclerView(recycler_keeper, itemList);
        text_no_buy_gift_desc = fragmentView.findViewById(R.id.text_no_buy_gift_desc);
        text_buy_gift_desc = fragmentView.findViewById(R.id.text_buy_gift_desc);

        layout_keeper_gold = fragmentView.findViewById(R.id.layout_keeper_gold);
        img_personal_icon_gold = fragmentView.findViewById(R.id.img_personal_icon_gold);
        text_nickname_gold = fragmentView.findViewById(R.id.text_nickname_gold);
        img_personal_icon_diamond = fragmentView.findViewById(R.id.img_personal_icon_diamond);
        text_nickname_diamond = fragmentView.findViewById(R.id.text_nickname_diamond);
        layout_keeper_order_list = fragmentView.findViewById(R.id.layout_keeper_order_list);
        layout_keeper_order_list.setOnClickListener(this);
        layout_gold_right = fragmentView.findViewById(R.id.layout_gold_right);
        layout_gold_right.setOnClickListener(this);
        layout_gold_right_2 = fragmentView.findViewById(R.id.layout_gold_right_2);
        layout_gold_right_2.setOnClickListener(this);
        layout_fans_list = fragmentView.findViewById(R.id.layout_fans_list);
        layout_fans_list.setOnClickListener(this);
        text_total_profit = fragmentView.findViewById(R.id.text_total_profit);
        text_total_fans = fragmentView.findViewById(R.id.text_total_fans);
        badgeView = fragmentView.findViewById(R.id.badgeView);
        text_keeper_code = fragmentView.findViewById(R.id.text_keeper_code);
        text_copy = fragmentView.findViewById(R.id.text_copy);
        text_copy.setOnClickListener(this);
        text_keeper_code_2 = fragmentView.findViewById(R.id.text_keeper_code_2);
        text_copy_2 = fragmentView.findViewById(R.id.text_copy_2);
        text_copy_2.setOnClickListener(this);
        // These four views in the gold layout only get listeners here; getKeeperLevel later looks
        // two of them up again by id to toggle their visibility.
        fragmentView.findViewById(R.id.text_gold_welfare_gold).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_gold_model_gold).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_bojin_model_gold).setOnClickListener(this);
        fragmentView.findViewById(R.id.text_bojin_welfare_gold).setOnClickListener(this);
        layout_keeper_profit_list = fragmentView.findViewById(R.id.layout_keeper_profit_list);
        layout_keeper_profit_list.setOnClickListener(this);

        //添加好友布局
        layout_invite = fragmentView.findViewById(R.id.layout_invite);
        layout_invite.setOnClickListener(this);

        //普通粉丝
        layout_common_fans = fragmentView.findViewById(R.id.layout_common_fans);
        layout_keeper_fans = fragmentView.findViewById(R.id.layout_keeper_fans);
        layout_common_fans.setOnClickListener(this);
        layout_keeper_fans.setOnClickListener(this);

        // Gold and diamond header containers; initViews and initDiamondData each show exactly one
        // of them for the level being shown.
        rl_diamond = fragmentView.findViewById(R.id.rl_diamond);
        rl_gold = fragmentView.findViewById(R.id.rl_gold);
        layout_exp = fragmentView.findViewById(R.id.layout_exp);
        seekbar_exp = fragmentView.findViewById(R.id.seekbar_exp);
        text_exp = fragmentView.findViewById(R.id.text_exp);
        layout_no_pay = fragmentView.findViewById(R.id.layout_no_pay);
        layout_no_receive = fragmentView.findViewById(R.id.layout_no_receive);
        layout_finished = fragmentView.findViewById(R.id.layout_finished);
        layout_exit = fragmentView.findViewById(R.id.layout_exit);
        layout_no_pay.setOnClickListener(this);
        layout_no_receive.setOnClickListener(this);
        layout_finished.setOnClickListener(this);
        layout_exit.setOnClickListener(this);
        text_gold_level = fragmentView.findViewById(R.id.text_gold_level);
        image_level_icon = fragmentView.findViewById(R.id.image_level_icon);
        text_diamond_level = fragmentView.findViewById(R.id.text_diamond_level);
        image_diamond_icon = fragmentView.findViewById(R.id.image_diamond_icon);
        image_crown_icon = fragmentView.findViewById(R.id.image_crown_icon);
        // Pull-to-refresh only refetches the profile; the start-pull and end-pull callbacks do
        // nothing, and stopRefresh closes the indicator once the request finishes.
        refreshLayout = fragmentView.findViewById(R.id.refresh);
        refreshLayout.setBuautifulRefreshListener(new BeautifulRefreshLayout.BuautifulRefreshListener() {
            @Override
            public void onStartPull() {

            }

            @Override
            public void onEndPull() {

            }

            @Override
            public void onRefresh(BeautifulRefreshLayout refreshLayout) {
                getKeeperInfo();
            }
        });
    }

    /**
     * Sets the list up to sit inside the surrounding scroll view: nested scrolling is turned off
     * and the project's FullyLinearLayoutManager does the layout. It also assigns the adapter
     * field over the given list, so it must run before getOverView.
     */
    private void setRecyclerView(RecyclerView recycler_level, List<KeeperUserBean.KeeperUserBaseBean> itemList) {
        recycler_level.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        recycler_level.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        recycler_level.setItemAnimator(defaultItemAnimator);
        recycler_level.setNestedScrollingEnabled(false);
        adapter = new KeeperUserItemAdapter(getActivity(), itemList);
        recycler_level.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Refetches the profile on every resume, then handles any pending jump request left in
     * MainActivity's skipType.
     */
    @Override
    public void onResume() {
        super.onResume();
        setStatusBarTextColor(getActivity(), true);

        getKeeperInfo();
        // The casts require the host activity to be MainActivity. skipType is cleared before the
        // delayed jump is posted, so a later resume does not open the same page again; values
        // other than "fans" and "profit" are left as they are.
        if(!TextUtils.isEmpty(((MainActivity)getActivity()).skipType)){
            if(((MainActivity)getActivity()).skipType.equals("fans")){
                ((MainActivity)getActivity()).skipType = "";

                skipToFansActivity();
            }else if(((MainActivity)getActivity()).skipType.equals("profit")){
                ((MainActivity)getActivity()).skipType = "";

                skipToProfitActivity();
            }
        }
    }

    /**
     * Opens the fans page one second later with flag 1. The invite code comes from SPHelper rather
     * than the keeperCode field, because on a fresh fragment that field is still empty while the
     * profile request started in onResume is pending.
     */
    private void skipToFansActivity(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), KeeperFansActivity.class);
                intent.putExtra("keeper_code", SPHelper.getKeeperCode());
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        }, 1000);
    }

    /**
     * Opens the profit detail page after the same one-second delay that skipToFansActivity uses.
     */
    private void skipToProfitActivity(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), KeeperProfitDetailActivity.class);
                startActivity(intent);
            }
        }, 1000);
    }


    /**
     * Fetches the keeper list by appending the access token to KEEPER_OVERVIEW; it is called only
     * from the join branch of initViews. Errors are ignored and leave the list as it was.
     */
    private void getOverView() {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        StringBuilder builder = new StringBuilder(ApiDefine.KEEPER_OVERVIEW);
        builder.append(SPHelper.getAccess_token());
        gsonRequestHelper.sendGETRequest(builder.toString(), KeeperUserBean.class, false, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object object) {
                // A null reply or a ret other than 0 leaves the list and the total unchanged. On
                // ret 0 the list is cleared and refilled in place, and the adapter is then told
                // that the whole data set changed.
                if (null != object) {
                    KeeperUserBean bean = (KeeperUserBean) object;
                    if (bean.getRet() == 0) {
                        itemList.clear();
                        itemList.addAll(bean.getData().getItems());
                        adapter.notifyDataSetChanged();
                        text_total_number.setText(bean.getData().getTotal());
                    }
                }
            }
        });
    }

    private void skipToUpper() {
        startActivity(new Intent(getActivity(), KeeperUpperActivity.class));
    }

    /**
     * Routes every click registered in init by view id; an id that is not listed falls through and
     * does nothing. Several entries share a target: all three copy buttons call copyCode, and the
     * fans-list and keeper-fans layouts both call skipToFansList.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_copy_common://复制邀请码
                copyCode();
                break;
            case R.id.layout_keeper_function://店主专属
                skipToKeeperFunction();
                break;
            case R.id.btn_open://立即开通
                skipToOpenKeeper();
                break;
            case R.id.text_gold_welfare://立即开通福利
                skipToOpenGold();
                break;
            case R.id.text_diamond_welfare://立即开通福利
                skipToOpenDiamond();
                break;
            // In the gold layout, the gold-named welfare id opens the diamond page and the
            // bojin-named id opens the gold page; the two gift cards below follow the same
            // pairing.
            case R.id.text_gold_welfare_gold://立即开通福利
                skipToOpenDiamond();
                break;
            case R.id.text_bojin_welfare_gold://立即开通福利
                skipToOpenGold();
                break;
            case R.id.layout_gold_model://金牌奖励
                skipToOpenGoldGift();
                break;
            case R.id.layout_diamond_model://星钻奖励
                skipToOpenDiamondGift();
                break;
            case R.id.layout_gold_model_gold:
                skipToOpenDiamondGift();
                break;
            case R.id.layout_bojin_model_gold:
                skipToOpenGoldGift();
                break;
            case R.id.text_last_keeper://我的上级店主
                skipToUpper();
                break;
            case R.id.layout_keeper_order_list://主管订单
                skipToOrderList();
                break;
            case R.id.layout_fans_list://我的粉丝
                skipToFansList();
                break;
            case R.id.layout_gold_right:
                skipToGoldRight();
                break;
            case R.id.text_copy://复制邀请码
                copyCode();
                break;
            case R.id.text_copy_2://复制邀请码
                copyCode();
                break;
            case R.id.layout_keeper_profit_list://主管收益
                skipToProfitList();
                break;
            case R.id.layout_invite://添加会员
                skipToInvite();
                break;
            case R.id.layout_common_fans://普通粉丝
                skipToCommonFansList();
                break;
            case R.id.layout_keeper_fans://店主粉丝
                skipToFansList();
                break;
            // The four sub-order tabs pass indices 1 to 4 in the order listed here, while
            // skipToOrderList opens the same page with no index extra.
            case R.id.layout_no_pay://待付款
                skipToSubOrderList(1);
                break;
            case R.id.layout_no_receive://待收货
                skipToSubOrderList(2);
                break;
            case R.id.layout_finished://已收货
                skipToSubOrderList(3);
                break;
            case R.id.layout_exit://退款单
                skipToSubOrderList(4);
                break;
            case R.id.layout_gold_right_2:
                skipToDiamondRight();
                break;
        }
    }

    /**
     * Passes the tab index as the "index" extra; the only values come from onClick.
     */
    private void skipToSubOrderList(int index) {
        Intent intent = new Intent(getActivity(), KeeperOrderActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * Opens the same page as skipToFansList but with flag 0; both pass the keeperCode field rather
     * than the stored code.
     */
    private void skipToCommonFansList() {
        Intent intent = new Intent(getActivity(), KeeperFansActivity.class);
        intent.putExtra("keeper_code", keeperCode);
        intent.putExtra("flag", 0);
        startActivity(intent);
    }

    /**
     * 添加好友
     */
    private void skipToInvite() {
        Intent intent = new Intent(getActivity(), KeeperInviteActivity.class);
        intent.putExtra("keeper_code", keeperCode);
        startActivity(intent);
    }

    /**
     * 主管收益明细
     */
    private void skipToProfitList() {
        startActivity(new Intent(getActivity(), KeeperProfitDetailActivity.class));
    }

    /**
     * 复制邀请码
     */
    private void copyCode() {
        // Puts the keeperCode field on the system clipboard as plain text under the label "text",
        // then shows a toast whatever the code holds.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", keeperCode);
        cmb.setPrimaryClip(clipData);
        ToastUtils.showText(getActivity(), "邀请码已复制到剪切板");
    }

    /**
     * 星钻主管特权
     */
    private void skipToDiamondRight() {
        // Stores the current shopkeeper id as the diamond id before starting the page, which needs
        // keeperInfoBean from a successful reply that has a shopkeeper. getKeeperLevel may later
        // overwrite the same stored id with a level id.
        Intent intent = new Intent(getActivity(), KeeperDiamondFunctionActivity.class);
        SPHelper.setKeeperDiamondId(keeperInfoBean.data.getUser().getShopkeeper().getId());
        startActivity(intent);
    }

    private void skipToGoldRight() {
        // Gold counterpart of skipToDiamondRight: it writes the same shopkeeper id to the gold
        // slot instead.
        Intent intent = new Intent(getActivity(), KeeperGoldFunctionActivity.class);
        SPHelper.setKeeperGoldId(keeperInfoBean.data.getUser().getShopkeeper().getId());
        startActivity(intent);
    }

    //主管下级订单
    private void skipToOrderList() {
        startActivity(new Intent(getActivity(), KeeperOrderActivity.class));
    }

    //我的粉丝
    private void skipToFansList() {
        Intent intent = new Intent(getActivity(), KeeperFansActivity.class);
        intent.putExtra("keeper_code", keeperCode);
        intent.putExtra("flag", 1);
        startActivity(intent);
    }

    /**
     * Sends the first level as "levelBean", so it relies on items holding at least one entry;
     * getKeeperLevel hides the gift cards that lead here when the list is null or empty.
     */
    private void skipToOpenGoldGift() {
        Intent intent = new Intent(getActivity(), OpenGoldGiftActivity.class);
        intent.putExtra("levelBean", items.get(0));
        startActivity(intent);
    }

    /**
     * Matches the size-1 case in getKeeperLevel, where the single level is treated as the diamond
     * level and its id is stored as the diamond id, so a one-entry list still opens this page with
     * that entry.
     */
    private void skipToOpenDiamondGift() {
        if (items.size() > 1) {
            Intent intent = new Intent(getActivity(), OpenDiamondGiftActivity.class);
            intent.putExtra("levelBean", items.get(1));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), OpenDiamondGiftActivity.class);
            intent.putExtra("levelBean", items.get(0));
            startActivity(intent);
        }
    }

    //开通福利页面
    private void skipToOpenGold() {
        // Reached from two welfare buttons in onClick and from the first choice of the level
        // picker in showSelectDialog.
        Intent intent = new Intent(getActivity(), KeeperGoldFunctionActivity.class);
        // Without loaded levels the page loads the stored gold id instead.
        if (null != items && !items.isEmpty()) {
            intent.putExtra("levelBean", items.get(0));
        }
        startActivity(intent);
    }

    /**
     * Chooses the index the same way as skipToOpenDiamondGift but checks for null first: with
     * items null or empty, the page starts without a "levelBean" extra.
     */
    private void skipToOpenDiamond() {
        if (null != items && items.size() > 1) {
            Intent intent = new Intent(getActivity(), KeeperDiamondFunctionActivity.class);
            intent.putExtra("levelBean", items.get(1));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), KeeperDiamondFunctionActivity.class);
            if (null != items && !items.isEmpty()) {
                intent.putExtra("levelBean", items.get(0));
            }
            startActivity(intent);
        }
    }

    //店主专属页面
    private void skipToKeeperFunction() {
        showSelectDialog();
    }

    /**
     * Shows a two-option single-choice list with nothing preselected (-1). A choice dismisses the
     * dialog at once, then index 0 goes to skipToOpenGold and any other index to
     * skipToOpenDiamond.
     */
    public void showSelectDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择店主等级");
        builder.setSingleChoiceItems(new String[]{"铂金权益", "星钻权益"}, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(which == 0){
                    skipToOpenGold();
                }else{
                    skipToOpenDiamond();
                }
            }
        });
        builder.show();
    }

    //开通店主
    private void skipToOpenKeeper() {
        //执行开通店主操作
        String invite_code = edit_invite_code.getText().toString().trim();
        // The code is trimmed first, so input made only of spaces counts as empty and shows the
        // prompt instead of sending a request.
        if (!TextUtils.isEmpty(invite_code)) {
            beKeeper(SPHelper.getUid(), invite_code);
        } else {
            ToastUtils.showText(getActivity(), "请输入邀请码");
        }
    }

    /**
     * Sends a PUT to KEEPER_BE with the token, user id and invite code as parameters, and parses
     * the reply as KeeperInfoBean. A network error shows a fixed failure toast, a reply with ret
     * other than 0 shows the server message, and a null reply is ignored.
     */
    private void beKeeper(String id, String code) {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("id", id);
        params.put("code", code);
        gsonRequestHelper.sendPUTRequest(ApiDefine.KEEPER_BE, KeeperInfoBean.class, params, true, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                ToastUtils.showText(getActivity(), "成为店主失败，请确认邀请码是否输入正确");
            }

            @Override
            public void onSuccess(Object object) {
                if (null != object) {
                    KeeperInfoBean bean = (KeeperInfoBean) object;
                    // On success the activation dialog opens and the data total is shown as a
                    // centered toast; the layout switch waits for one of the dialog callbacks.
                    if (bean.getRet() == 0) {
                        showActiveDialog();
                        ToastUtils.showCenterText(getActivity(), bean.getData().getTotal() + "");
                    } else {
                        ToastUtils.showText(getActivity(), bean.getData().getMsg());
                    }
                }
            }
        });
    }

    /**
     * The dialog is not cancelable, so back presses and outside touches do not close it. Both
     * callbacks hide the join form, show the refresh container and the basic layout, store status
     * "1" and refetch the profile; the go-user callback then also opens the topic page.
     */
    private void showActiveDialog() {
        ActiveUserDialog dialog = new ActiveUserDialog(getActivity(), R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setOnDialogDismissListener(new ActiveUserDialog.OnDialogDismissListener() {
            @Override
            public void onDialogDismiss() {
                layout_keeper_be.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                layout_keeper_common.setVisibility(View.VISIBLE);
                SPHelper.setKeeperStatus("1");

                getKeeperInfo();
            }
        });

        dialog.setOnGoUserClickListener(new ActiveUserDialog.OnGoUserClickListener() {
            @Override
            public void onGoUserClick() {
                layout_keeper_be.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                layout_keeper_common.setVisibility(View.VISIBLE);
                SPHelper.setKeeperStatus("1");
                getKeeperInfo();
                goUse();
            }
        });

        dialog.show();
    }

    /**
     * Opens SpecialTopicActivity with a fixed title and the fixed id "22".
     */
    private void goUse(){
        Intent intent = new Intent(getActivity(), SpecialTopicActivity.class);
        intent.putExtra("title", "新手礼包");
        intent.putExtra("id", "22");
        startActivity(intent);
    }

    /**
     * Loads the level list and decides which gift cards show. A null or empty list shows none; one
     * level shows only the diamond-side cards; two or more show all four. Errors and a ret other
     * than 0 leave items and the cards as they were.
     */
    private void getKeeperLevel() {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendGETRequest(ApiDefine.KEEPER_LEVELS + SPHelper.getAccess_token(), KeeperLevelBean.class, false, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object object) {
                if (null != object) {
                    KeeperLevelBean bean = (KeeperLevelBean) object;
                    if (bean.getRet() == 0) {
                        // items is replaced before the size checks, so a successful reply with a
                        // null list also resets items to null.
                        items = bean.getData().getItems();
                        if (null != items) {
                            if (items.size() == 0) {
                                layout_gold_model.setVisibility(View.GONE);
                                layout_diamond_model.setVisibility(View.GONE);
                                fragmentView.findViewById(R.id.layout_bojin_model_gold).setVisibility(View.GONE);
                                fragmentView.findViewById(R.id.layout_gold_model_gold).setVisibility(View.GONE);
                            } else if (items.size() == 1) {
                                // With a single level, only the diamond id is stored, and the
                                // stored gold id keeps whatever value it had before.
                                SPHelper.setKeeperDiamondId(items.get(0).getId());
                                layout_gold_model.setVisibility(View.GONE);
                                layout_diamond_model.setVisibility(View.VISIBLE);
                                fragmentView.findViewById(R.id.layout_bojin_model_gold).setVisibility(View.GONE);
                                fragmentView.findViewById(R.id.layout_gold_model_gold).setVisibility(View.VISIBLE);
                            } else {
                                // Entries past index 1 stay in items but drive neither the cards
                                // nor the stored ids.
                                SPHelper.setKeeperGoldId(items.get(0).getId());
                                SPHelper.setKeeperDiamondId(items.get(1).getId());
                                layout_gold_model.setVisibility(View.VISIBLE);
                                layout_diamond_model.setVisibility(View.VISIBLE);
                                fragmentView.findViewById(R.id.layout_bojin_model_gold).setVisibility(View.VISIBLE);
                                fragmentView.findViewById(R.id.layout_gold_model_gold).setVisibility(View.VISIBLE);
                            }
                        } else {
                            layout_gold_model.setVisibility(View.GONE);
                            layout_diamond_model.setVisibility(View.GONE);
                            fragmentView.findViewById(R.id.layout_bojin_model_gold).setVisibility(View.GONE);
                            fragmentView.findViewById(R.id.layout_gold_model_gold).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the profile URL from KEEPER_INFO, the user id and the access token. This is the
     * shared refresh entry for onResume, pull-to-refresh and both join-dialog callbacks.
     */
    private void getKeeperInfo() {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        StringBuilder builder = new StringBuilder(ApiDefine.KEEPER_INFO);
        builder.append(SPHelper.getUid()).append("&access_token=").append(SPHelper.getAccess_token());
        gsonRequestHelper.sendGETRequest(builder.toString(), KeeperInfoBean.class, false, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                //网络请求失败
                stopRefresh();
            }

            @Override
            public void onSuccess(Object object) {
                if (null != object) {
                    KeeperInfoBean bean = (KeeperInfoBean) object;
                    // The bean is kept only when ret is 0, so later reads see the last successful
                    // response.
                    if (bean.getRet() == 0) {
                        keeperInfoBean = bean;
                        // The nickname and avatar URL are cached in SPHelper on each successful
                        // reply, before the views are filled.
                        SPHelper.setNickname(bean.getData().getUser().getNickname());
                        SPHelper.setAvatar(bean.getData().getUser().getAvatar_url());

                        //数据初始化
                        initViews(bean);
                    }
                }

                // stopRefresh also runs after a null reply or a failed ret code, and onError calls
                // it too, so the pull indicator closes whenever a reply or an error arrives.
                stopRefresh();
            }
        });
    }

    /**
     * Ends the pull animation one second after being called. It is called on every profile reply,
     * including those started from onResume when no pull is in progress.
     */
    private void stopRefresh(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefreshing();
            }
        }, 1000);
    }

    /**
     * Chooses the layout in three cases. A non-empty parent id with a shopkeeper record selects
     * the ranked panel by level string "1" to "4" and stores keeper status "2" to "5". A parent id
     * without a shopkeeper shows the basic card with status "1", and an empty parent id shows the
     * join form with status "0". A level string outside "1" to "4" leaves the views unchanged,
     * though levels are still requested.
     */
    private void initViews(KeeperInfoBean bean) {
        if (!TextUtils.isEmpty(bean.getData().getUser().getParent_id())) {//有上级
            if (null != bean.getData().getUser().getShopkeeper()) {//是店主
                getKeeperLevel();
                // Level "1" shows the gold header and hides the progress bar. Levels "2" to "4" go
                // through initDiamondData, which shows the diamond header and the progress bar,
                // and then only set level-specific icons.
                if (bean.getData().getUser().getShopkeeper().getLevel().equals("1")) {
                    SPHelper.setKeeperStatus("2");
                    // Level "1" has its own wave color, while levels "2" to "4" share another;
                    // both are ARGB literals with full alpha.
                    refreshLayout.setWaveBackgroundColor(0xffd9d8e6);
                    layout_keeper_be.setVisibility(View.GONE);
                    layout_keeper_common.setVisibility(View.GONE);
                    layout_keeper_gold.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    rl_diamond.setVisibility(View.GONE);
                    rl_gold.setVisibility(View.VISIBLE);
                    layout_exp.setVisibility(View.GONE);
                    text_gold_level.setText(bean.getData().getUser().getShopkeeper().getName());
                    initVipData(bean);
                } else if (bean.getData().getUser().getShopkeeper().getLevel().equals("2")) {
                    SPHelper.setKeeperStatus("3");
                    refreshLayout.setWaveBackgroundColor(0xfff2e3cb);
                    // Only level "2" shows the second rights entry; levels "3" and "4" hide it.
                    layout_gold_right_2.setVisibility(View.VISIBLE);
                    initDiamondData(bean);
                    image_level_icon.setBackgroundResource(R.drawable.k_fan_image_gold);
                    image_diamond_icon.setBackgroundResource(R.drawable.k_fan_image_gold);
                    image_crown_icon.setBackgroundResource(R.drawable.k_fan_image_jl);
                } else if (bean.getData().getUser().getShopkeeper().getLevel().equals("3")) {
                    SPHelper.setKeeperStatus("4");
                    refreshLayout.setWaveBackgroundColor(0xfff2e3cb);
                    layout_gold_right_2.setVisibility(View.GONE);
                    initDiamondData(bean);
                    image_level_icon.setBackgroundResource(R.drawable.k_fan_image_jl);
                    image_diamond_icon.setBackgroundResource(R.drawable.k_fan_image_jl);
                    image_crown_icon.setBackgroundResource(R.drawable.k_fan_image_zj);
                } else if (bean.getData().getUser().getShopkeeper().getLevel().equals("4")) {
                    SPHelper.setKeeperStatus("5");
                    refreshLayout.setWaveBackgroundColor(0xfff2e3cb);
                    layout_gold_right_2.setVisibility(View.GONE);
                    initDiamondData(bean);
                    image_level_icon.setBackgroundResource(R.drawable.k_fan_image_zj);
                    // This runs after initDiamondData has made the progress bar visible, so level
                    // "4" ends with it hidden.
                    layout_exp.setVisibility(View.GONE);
                }
            } else {
                // Basic-card branch: the status is stored and levels are requested before the
                // views change.
                SPHelper.setKeeperStatus("1");
                getKeeperLevel();
                layout_keeper_be.setVisibility(View.GONE);
                layout_keeper_common.setVisibility(View.VISIBLE);
                layout_keeper_gold.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);

                // The avatar load is skipped while the fragment has no activity, because
                // Glide.with needs one; the nickname and invite code below are still set.
                if (getActivity() != null) {
                    Glide.with(getActivity()).load(bean.getData().getUser().getAvatar_url()).into(img_personal_icon);
                }
                text_nickname.setText(bean.getData().getUser().getNickname());
                keeperCode = bean.getData().getUser().getCode();
                SPHelper.setKeeperCode(keeperCode);
                text_keeper_code_common.setText("邀请码：" + bean.getData().getUser().getCode());
                // The progress text is read from the data-level shopkeeper record, not the user's,
                // and replaces the default description only when it is non-empty; otherwise both
                // descriptions keep their current visibility.
                if (!TextUtils.isEmpty(bean.getData().getShopkeeper().getProgress_text())) {
                    text_no_buy_gift_desc.setVisibility(View.GONE);
                    text_buy_gift_desc.setVisibility(View.VISIBLE);
                    text_buy_gift_desc.setText(bean.getData().getShopkeeper().getProgress_text());
                }
            }
        } else {//无上级，非店主
            // Join-form branch: status "0" is stored, and the level list is still requested so
            // items is loaded for the gift and welfare pages.
            SPHelper.setKeeperStatus("0");
            layout_keeper_be.setVisibility(View.VISIBLE);
            layout_keeper_common.setVisibility(View.GONE);
            layout_keeper_gold.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            getKeeperLevel();

            // The keeper list is fetched only for users without a parent id.
            getOverView();
        }
    }

    /**
     * Shows the ranked panel with the diamond header and progress bar visible and the gold header
     * hidden, sets the level name, and then fills the shared fields through initVipData.
     */
    private void initDiamondData(KeeperInfoBean bean){
        layout_keeper_be.setVisibility(View.GONE);
        layout_keeper_common.setVisibility(View.GONE);
        layout_keeper_gold.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        rl_diamond.setVisibility(View.VISIBLE);
        rl_gold.setVisibility(View.GONE);
        layout_exp.setVisibility(View.VISIBLE);
        text_diamond_level.setText(bean.getData().getUser().getShopkeeper().getName());
        initVipData(bean);
    }

    /**
     * Fills the avatar and nickname in both headers, the sales total, the fan counts and the
     * invite code, then the next-milestone progress. Both headers are filled whichever one is
     * visible.
     */
    private void initVipData(KeeperInfoBean bean){
        //进度条、订单
        ImageLoader.getInstance().displayImage(bean.getData().getUser().getAvatar_url(), img_personal_icon_gold, options);
        text_nickname_gold.setText(bean.getData().getUser().getNickname());

        text_total_profit.setText("¥" + bean.getData().getOrder().getSales());//用户主管销售额
        // The badge shows the count of plain-user children and is hidden when that count is zero.
        badgeView.setText(String.valueOf(bean.getData().getUser().getChildren().getUser()));//普通用户数量
        if (bean.getData().getUser().getChildren().getUser() == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
        }
        // The total fans count adds shopkeeper children to plain-user children; for example, 3 and
        // 5 give 8 inside the label's parentheses.
        int fansNum = bean.getData().getUser().getChildren().getShopkeeper() + bean.getData().getUser().getChildren().getUser();

        text_total_fans.setText("全部(" + fansNum + ")");
        // The invite code is kept in the field and in SPHelper, and shown in both code labels of
        // the ranked panel.
        keeperCode = bean.getData().getUser().getCode();
        SPHelper.setKeeperCode(keeperCode);
        text_keeper_code.setText("邀请码：" + bean.getData().getUser().getCode());
        text_keeper_code_2.setText("邀请码：" + bean.getData().getUser().getCode());

        ImageLoader.getInstance().displayImage(bean.getData().getUser().getAvatar_url(), img_personal_icon_diamond, options);
        text_nickname_diamond.setText(bean.getData().getUser().getNickname());
        //设置seekbar
        if (bean.getData().getMilestone().getShopkeeper() == null) {
            // A null next-level shopkeeper means there is no milestone to show, so the progress
            // bar is hidden and its progress is left unchanged.
            layout_exp.setVisibility(View.GONE);
        } else {
            // Start and end arrive as strings and are parsed as floats. The int cast truncates the
            // gap toward zero, so start 300 and end 1000.9 give a gap of 700.
            float endValue = Float.parseFloat(bean.getData().getMilestone().getEnd());
            float startValue = Float.parseFloat(bean.getData().getMilestone().getStart());
            int d_number = (int) (endValue - startValue);
            String subordinate_num = bean.getData().getMilestone().getSubordinate_num();
            // When a gap remains, the message names the amount and adds the required manager count
            // unless that count is empty or "0". With no gap left, the message names only the
            // count, or the text is cleared when there is no count.
            if (d_number > 0) {//金额未达到
                if (!TextUtils.isEmpty(subordinate_num)) {//有下级数量要求
                    if (!subordinate_num.equals("0"))
                        text_exp.setText("还差" + d_number + "销售额和" + subordinate_num + "位销售经理升级至" + bean.getData().getMilestone().getShopkeeper().getName());
                    else
                        text_exp.setText("还差" + d_number + "销售额升级至" + bean.getData().getMilestone().getShopkeeper().getName());
                } else {//无下级数量要求
                    text_exp.setText("还差" + d_number + "销售额升级至" + bean.getData().getMilestone().getShopkeeper().getName());
                }
            } else {//金额已达到
                if (!TextUtils.isEmpty(subordinate_num)) {//有下级数量要求
                    if (!subordinate_num.equals("0"))
                        text_exp.setText("还差" + subordinate_num + "位销售经理升级至" + bean.getData().getMilestone().getShopkeeper().getName());
                    else
                        text_exp.setText("");
                } else {//无下级数量要求
                    text_exp.setText("");
                }
            }
            // Progress is start as a truncated percentage of end; for example, start 250 and end
            // 1000 give 25.
            int progress = (int) ((startValue / endValue) * 100);
            seekbar_exp.setProgress(progress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
