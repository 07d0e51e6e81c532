/*
 * Shows the shop keeper's home page and routes taps from it to the keeper's other screens. Each
 * time the fragment resumes, getKeeperInfo fetches the keeper's profile over HTTP and fills in the
 * avatar, nickname, sales total, fan count and invite code, and it also stores the nickname and
 * avatar in SPHelper. The layout is inflated and wired only once, and that same view is returned
 * every time the fragment builds its view. init registers the fragment as the click listener, and
 * onClick picks a small method by view id, and each of those methods starts an activity or copies
 * the code. The invite code from the response is kept in keeperCode, which copyCode and the fan
 * and invite screens read.
 */
package com.branebex.mall.keeper.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.fragment.BaseFragment;
import com.branebex.mall.keeper.KeeperDiamondFunctionActivity;
import com.branebex.mall.keeper.KeeperFansActivity;
import com.branebex.mall.keeper.KeeperGoldFunctionActivity;
import com.branebex.mall.keeper.KeeperInviteActivity;
import com.branebex.mall.keeper.KeeperOrderActivity;
import com.branebex.mall.keeper.KeeperProfitDetailActivity;
import com.branebex.mall.keeper.OpenDiamondGiftActivity;
import com.branebex.mall.keeper.bean.KeeperInfoBean;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

public class KeeperGoldFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view kept after the first inflation, so the layout, ButterKnife binding and click
     * listeners are set up only once for this fragment instance.
     */
    private View fragmentView;
    private RelativeLayout layout_keeper_order_list;
    private LinearLayout layout_gold_right;
    private RelativeLayout layout_fans_list;
    private TextView text_copy;
    private RelativeLayout layout_keeper_profit_list;
    private RelativeLayout layout_invite;
    private LinearLayout layout_common_fans;
    private LinearLayout layout_keeper_fans;
    /**
     * Starts empty, so a copy or an intent sent before the first successful info response carries
     * an empty string.
     */
    private String keeperCode = "";
    private TextView text_nickname;
    private ImageView img_personal_icon;
    private TextView text_keeper_code;
    private TextView text_total_profit;
    private TextView text_total_fans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and runs init, and later calls reuse the same view tree and
        // its listeners instead of building new ones.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.act_shop_keeper_gold, container, false);
            DensityUtil.setBarPadding(getActivity(), fragmentView);
            ButterKnife.bind(this, fragmentView); // 初始化注解框架
            init();
        }
        // A reused view may still be attached to the container it had before, and Android refuses
        // to add a view that already has a parent. So it is detached here. When it has no parent,
        // an incident is logged with the codes "1" and "9".
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        } else {
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "9");
        }
        return fragmentView;
    }

    /**
     * Looks up each view by id and sets this fragment as its click listener. text_gold_welfare and
     * layout_gold_model get listeners but no field, because nothing else in the class reads them.
     */
    private void init() {
        img_personal_icon = fragmentView.findViewById(R.id.img_personal_icon);
        text_nickname = fragmentView.findViewById(R.id.text_nickname);

        layout_keeper_order_list = fragmentView.findViewById(R.id.layout_keeper_order_list);
        layout_keeper_order_list.setOnClickListener(this);

        layout_gold_right = fragmentView.findViewById(R.id.layout_gold_right);
        layout_gold_right.setOnClickListener(this);

        layout_fans_list = fragmentView.findViewById(R.id.layout_fans_list);
        layout_fans_list.setOnClickListener(this);

        text_total_profit = fragmentView.findViewById(R.id.text_total_profit);
        text_total_fans = fragmentView.findViewById(R.id.text_total_fans);

        text_keeper_code = fragmentView.findViewById(R.id.text_keeper_code);
        text_copy = fragmentView.findViewById(R.id.text_copy);
        text_copy.setOnClickListener(this);

        fragmentView.findViewById(R.id.text_gold_welfare).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_gold_model).setOnClickListener(this);

        layout_keeper_profit_list = fragmentView.findViewById(R.id.layout_keeper_profit_list);
        layout_keeper_profit_list.setOnClickListener(this);

        layout_invite = fragmentView.findViewById(R.id.layout_invite);
        layout_invite.setOnClickListener(this);

        layout_common_fans = fragmentView.findViewById(R.id.layout_common_fans);
        layout_keeper_fans = fragmentView.findViewById(R.id.layout_keeper_fans);
        layout_common_fans.setOnClickListener(this);
        layout_keeper_fans.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the profile shown is refreshed after the user comes back
        // from any screen this fragment opened.
        getKeeperInfo();
    }

    @Override
    public void onClick(View v) {
        // Both layout_fans_list and layout_keeper_fans lead to skipToFansList. Ids that are not
        // listed here do nothing.
        switch (v.getId()) {
            case R.id.layout_keeper_order_list:
                skipToOrderList();
                break;
            case R.id.layout_gold_right:
                skipToGoldRight();
                break;
            case R.id.layout_fans_list:
                skipToFansList();
                break;
            case R.id.layout_common_fans:
                skipToCommonFansList();
                break;
            case R.id.layout_keeper_fans:
                skipToFansList();
                break;
            case R.id.layout_keeper_profit_list:
                skipToProfitList();
                break;
            case R.id.layout_invite:
                skipToInvite();
                break;
            case R.id.layout_gold_model:
                skipToOpenGoldGift();
                break;
            case R.id.text_gold_welfare:
                skipToOpenGold();
                break;
            case R.id.text_copy:
                copyCode();
                break;
        }
    }

    /**
     * Opens the same KeeperFansActivity as skipToFansList with the same keeper_code extra, but
     * passes flag 0 instead of 1.
     */
    private void skipToCommonFansList() {
        Intent intent = new Intent(getActivity(), KeeperFansActivity.class);
        intent.putExtra("keeper_code", keeperCode);
        intent.putExtra("flag", 0);
        startActivity(intent);
    }

    private void skipToInvite() {
        Intent intent = new Intent(getActivity(), KeeperInviteActivity.class);
        intent.putExtra("keeper_code", keeperCode);
        startActivity(intent);
    }

    private void skipToProfitList() {
        Intent intent = new Intent(getActivity(), KeeperProfitDetailActivity.class);
        startActivity(intent);
    }

    /**
     * The layout_gold_model tap lands here, while the text_gold_welfare tap goes to
     * KeeperDiamondFunctionActivity in skipToOpenGold.
     */
    private void skipToOpenGoldGift() {
        Intent intent = new Intent(getActivity(), OpenDiamondGiftActivity.class);
        startActivity(intent);
    }


    private void skipToOpenGold() {
        Intent intent = new Intent(getActivity(), KeeperDiamondFunctionActivity.class);
        startActivity(intent);

    }

    /**
     * Puts keeperCode on the system clipboard as plain text with the label "text", then always
     * shows the copied toast, even when keeperCode is still empty.
     */
    private void copyCode() {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("text", keeperCode));
        ToastUtils.showText(getActivity(), "邀请码已复制到剪切板");
    }

    private void skipToGoldRight() {
        Intent intent = new Intent(getActivity(), KeeperGoldFunctionActivity.class);
        startActivity(intent);
    }

    private void skipToOrderList() {
        Intent intent = new Intent(getActivity(), KeeperOrderActivity.class);
        startActivity(intent);
    }

    private void skipToFansList() {
        Intent intent = new Intent(getActivity(), KeeperFansActivity.class);
        intent.putExtra("keeper_code", keeperCode);
        intent.putExtra("flag", 1);
        startActivity(intent);
    }

    /**
     * Data is loaded from onResume, so this BaseFragment hook does nothing here.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 获取店主主页信息
     */
    private void getKeeperInfo() {
        // The uid is appended straight after KEEPER_INFO, followed by an access_token query
        // parameter, so the request URL is KEEPER_INFO + uid + "&access_token=" + token.
        GsonRequestHelper http = new GsonRequestHelper(getActivity());
        http.sendGETRequest(ApiDefine.KEEPER_INFO + SPHelper.getUid() + "&access_token=" + SPHelper.getAccess_token(), KeeperInfoBean.class, false, null);
        http.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // If the result is null or ret is not 0, the views and keeperCode stay as they
                // were. onError below is empty, so a failed request also leaves the screen
                // unchanged.
                if (result != null) {
                    KeeperInfoBean keeperInfoBean = (KeeperInfoBean) result;
                    if (keeperInfoBean.getRet() == 0) {
                        SPHelper.setNickname(keeperInfoBean.getData().getUser().getNickname());
                        SPHelper.setAvatar(keeperInfoBean.getData().getUser().getAvatar_url());
                        // Glide needs a live activity, so the avatar load is skipped when the
                        // fragment is no longer attached by the time the response arrives.
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(keeperInfoBean.getData().getUser().getAvatar_url()).placeholder(R.drawable.my_store_default_icon).into(img_personal_icon);
                        }
                        text_nickname.setText(keeperInfoBean.getData().getUser().getNickname());
                        // The sales value is put after a ¥ sign as it comes from the response,
                        // with no formatting.
                        text_total_profit.setText("¥" + keeperInfoBean.getData().getOrder().getSales());

                        // The total counts both kinds of child accounts. For example, 3
                        // shopkeepers and 12 users give 15, shown as "全部(15)".
                        int total_fens = keeperInfoBean.getData().getUser().getChildren().getShopkeeper() + keeperInfoBean.getData().getUser().getChildren().getUser();
                        text_total_fans.setText("全部(" + total_fens + ")");

                        // keeperCode is saved here so that copyCode and the invite and fan intents
                        // can use it later.
                        keeperCode = keeperInfoBean.getData().getUser().getCode();
                        text_keeper_code.setText("邀请码：" + keeperInfoBean.getData().getUser().getCode());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });

    }
}
