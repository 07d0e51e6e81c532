/*
 * Shows a shopkeeper profile screen with avatar, nickname, sales figure, fan count, invite code
 * and progress toward the next level, and routes taps to related activities. onCreateView inflates
 * and caches the layout, and init looks up the views and registers this fragment as click
 * listener. onResume then calls getKeeperInfo, so the data is fetched again every time the
 * fragment resumes. The success callback fills the views and stores the invite code in keeperCode,
 * which the invite, fans and copy actions read later, so those actions see a real code only after
 * a successful response.
 */
package com.branebex.mall.keeper.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.fragment.BaseFragment;
import com.branebex.mall.keeper.KeeperDiamondFunctionActivity;
import com.branebex.mall.keeper.KeeperFansActivity;
import com.branebex.mall.keeper.KeeperInviteActivity;
import com.branebex.mall.keeper.KeeperOrderActivity;
import com.branebex.mall.keeper.KeeperProfitDetailActivity;
import com.branebex.mall.keeper.bean.KeeperInfoBean;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

public class KeeperDiamondFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Cached root view reused across onCreateView calls, so init and the view lookups happen once
     * per fragment instance.
     */
    private View fragmentView;

    private ImageView img_personal_icon;
    private TextView text_nickname,text_total_profit,text_exp,text_keeper_code,text_total_fans,text_copy;
    private RelativeLayout layout_keeper_order_list,layout_fans_list,layout_keeper_profit_list,layout_invite,layout_exp;
    private LinearLayout layout_gold_right,layout_common_fans,layout_keeper_fans;
    private SeekBar seekbar_exp;


    /**
     * Invite code from the latest successful info response. It stays empty until the first
     * response with ret 0, so taps before then pass or copy an empty code.
     */
    private String keeperCode = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(fragmentView == null){
            fragmentView = inflater.inflate(R.layout.act_shop_keeper_diamond, container, false);
            DensityUtil.setBarPadding(getActivity(),fragmentView);
            ButterKnife.bind(this, fragmentView);
            init();
        }

        // A View can have only one parent, so a reused view still attached from an earlier pass is
        // detached before being returned. The incident is recorded whenever no parent is found,
        // including on first creation.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }else {
            IncidentRecordUtils.recordIncidentNew(getActivity(),"1","9");
        }
        return fragmentView;
    }

    private void init() {
        img_personal_icon = (ImageView) fragmentView.findViewById(R.id.img_personal_icon);
        text_nickname = (TextView) fragmentView.findViewById(R.id.text_nickname);
        layout_keeper_order_list = (RelativeLayout) fragmentView.findViewById(R.id.layout_keeper_order_list);
        layout_keeper_order_list.setOnClickListener(this);
        layout_gold_right = (LinearLayout) fragmentView.findViewById(R.id.layout_gold_right);
        layout_gold_right.setOnClickListener(this);
        layout_fans_list = (RelativeLayout) fragmentView.findViewById(R.id.layout_fans_list);
        layout_fans_list.setOnClickListener(this);
        text_total_profit = (TextView) fragmentView.findViewById(R.id.text_total_profit);
        text_total_fans = (TextView) fragmentView.findViewById(R.id.text_total_fans);
        text_keeper_code = (TextView) fragmentView.findViewById(R.id.text_keeper_code);
        text_copy = (TextView) fragmentView.findViewById(R.id.text_copy);
        text_copy.setOnClickListener(this);
        layout_keeper_profit_list = (RelativeLayout) fragmentView.findViewById(R.id.layout_keeper_profit_list);
        layout_keeper_profit_list.setOnClickListener(this);
        layout_invite = (RelativeLayout) fragmentView.findViewById(R.id.layout_invite);
        layout_invite.setOnClickListener(this);

        layout_common_fans = (LinearLayout) fragmentView.findViewById(R.id.layout_common_fans);
        layout_keeper_fans = (LinearLayout) fragmentView.findViewById(R.id.layout_keeper_fans);
        layout_common_fans.setOnClickListener(this);
        layout_keeper_fans.setOnClickListener(this);

        layout_exp = (RelativeLayout) fragmentView.findViewById(R.id.layout_exp);
        seekbar_exp = (SeekBar) fragmentView.findViewById(R.id.seekbar_exp);
        text_exp = (TextView) fragmentView.findViewById(R.id.text_exp);

    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, so coming back from any launched activity sends a new request
        // and redraws the profile, counts and invite code.
        getKeeperInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_gold_right:
                skipToDiamondRight();
                break;
            case R.id.layout_keeper_order_list:
                skipToOrderList();
                break;
            case R.id.layout_fans_list:
                skipToFansList();
                break;
            case R.id.layout_common_fans:
                skipToCommonFansList();
                break;
            // Both the all-fans row and the keeper-fans entry open the same list with flag 1; only
            // the common-fans entry uses flag 0.
            case R.id.layout_keeper_fans:
                skipToFansList();
                break;
            case R.id.layout_invite:
                skipToInvite();
                break;
            case R.id.text_copy:
                copyCode();//复制邀请码
                break;
            case R.id.layout_keeper_profit_list:
                skipToProfitList();
                break;
        }
    }

    //进入普通用户粉丝列表
    private void skipToCommonFansList(){
        Intent intent = new Intent(getActivity(), KeeperFansActivity.class);
        intent.putExtra("keeper_code",keeperCode);
        intent.putExtra("flag",0);
        startActivity(intent);
    }

    //邀请页面
    private void skipToInvite(){
        Intent intent = new Intent(getActivity(), KeeperInviteActivity.class);
        intent.putExtra("keeper_code",keeperCode);
        startActivity(intent);
    }

    private void skipToProfitList() {
        Intent intent = new Intent(getActivity(), KeeperProfitDetailActivity.class);
        startActivity(intent);
    }

    private void copyCode() {
        // Copies whatever keeperCode holds at tap time under the plain-text label text, then
        // confirms with a toast. getActivity() is dereferenced directly, so this relies on the
        // fragment being attached when clicked.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", keeperCode);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showText(getActivity(), "邀请码已复制到剪切板");
    }

    //钻石星vip权益
    private void skipToDiamondRight(){
        Intent intent = new Intent(getActivity(),KeeperDiamondFunctionActivity.class);
        startActivity(intent);
    }


    //订单列表
    private void skipToOrderList(){
        Intent intent = new Intent(getActivity(), KeeperOrderActivity.class);
        startActivity(intent);
    }

    //粉丝列表
    private void skipToFansList(){
        Intent intent = new Intent(getActivity(), KeeperFansActivity.class);
        intent.putExtra("keeper_code",keeperCode);
        intent.putExtra("flag",1);
        startActivity(intent);
    }

    private void getKeeperInfo() {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        // The uid is appended directly after ApiDefine.KEEPER_INFO and the token as an
        // access_token query parameter, both read from SPHelper at call time.
        gsonRequestHelper.sendGETRequest(ApiDefine.KEEPER_INFO + SPHelper.getUid() + "&access_token=" + SPHelper.getAccess_token(), KeeperInfoBean.class, false, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    KeeperInfoBean keeperInfoBean = (KeeperInfoBean) response;
                    // Only a ret of 0 updates anything; other codes and a null response leave the
                    // views and stored values from the previous refresh in place.
                    if (keeperInfoBean.getRet() == 0) {

                        // Nickname and avatar URL are saved into SPHelper before any view is
                        // touched, so the stored copies update even when the avatar load below is
                        // skipped.
                        SPHelper.setNickname(keeperInfoBean.getData().getUser().getNickname());
                        SPHelper.setAvatar(keeperInfoBean.getData().getUser().getAvatar_url());

                        // Glide.with needs a live activity, so the avatar load is skipped once the
                        // fragment is detached; the text views below are still set in that case.
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(keeperInfoBean.getData().getUser().getAvatar_url()).into(img_personal_icon);
                        }
                        text_nickname.setText(keeperInfoBean.getData().getUser().getNickname());

                        text_total_profit.setText("¥" + keeperInfoBean.getData().getOrder().getSales());

                        //粉丝数量
                        int fans = keeperInfoBean.getData().getUser().getChildren().getShopkeeper() + keeperInfoBean.getData().getUser().getChildren().getUser();
                        text_total_fans.setText("全部(" + fans + ")");

                        keeperCode = keeperInfoBean.getData().getUser().getCode();
                        text_keeper_code.setText("邀请码：" + keeperInfoBean.getData().getUser().getCode());

                        //设置经验信息
                        if (keeperInfoBean.getData().getMilestone().getShopkeeper() == null) {
                            layout_exp.setVisibility(View.GONE);
                        } else {
                            // start and end arrive as strings and are parsed as floats; a null or
                            // non-numeric value makes parseFloat throw inside this callback.
                            float end = Float.parseFloat(keeperInfoBean.getData().getMilestone().getEnd());
                            float start = Float.parseFloat(keeperInfoBean.getData().getMilestone().getStart());
                            // Remaining experience is end minus start truncated toward zero: start
                            // 30 and end 120.5 show 90.
                            text_exp.setText("还缺" + (int) (end - start) + "经验值升级至" + keeperInfoBean.getData().getMilestone().getShopkeeper().getName());

                            // Progress is start as a percentage of end, truncated: start 30 and
                            // end 120 give 25. With both at 0 the ratio is NaN, and the cast
                            // yields 0.
                            int progess = (int) ((start / end) * 100);
                            seekbar_exp.setProgress(progess);
                        }

                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
