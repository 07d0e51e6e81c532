/*
 * Shows a fixed screen of four tappable text entries and opens a different activity for each tap.
 * onCreateView inflates the layout once and caches it in fragmentView, and init makes this
 * fragment the click listener for the entries. onClick then maps each view id to one of four
 * methods, each of which starts an activity with no extras. The cached view outlives individual
 * onCreateView calls, so it is detached from any old parent before being returned.
 */
package com.branebex.mall.keeper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branebex.mall.R;
import com.branebex.mall.fragment.BaseFragment;
import com.branebex.mall.keeper.KeeperDiamondFunctionActivity;
import com.branebex.mall.keeper.KeeperGoldFunctionActivity;
import com.branebex.mall.keeper.OpenDiamondGiftActivity;
import com.branebex.mall.keeper.OpenGoldGiftActivity;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;

public class KeeperCommonFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Cached root view, built on the first onCreateView call and reused afterwards, so init runs
     * only once per fragment instance.
     */
    private View fragmentView;

    private TextView text_gold_welfare,text_gold_open_gift,text_diamond_welfare,text_diamond_open_gift;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(fragmentView == null){
            fragmentView = inflater.inflate(R.layout.act_shop_keeper_common, container, false);
            DensityUtil.setBarPadding(getActivity(),fragmentView);
            ButterKnife.bind(this, fragmentView);
            init();
        }
        // A View can have only one parent, and a reused view may still be attached to the
        // container from an earlier pass. It is removed here so the framework can add it again;
        // adding a view that still has a parent would throw.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }else {
            // The incident is recorded whenever the view has no parent at this point, which
            // includes the first creation, so it is not tied to reuse.
            IncidentRecordUtils.recordIncidentNew(getActivity(),"1","9");
        }
        return fragmentView;
    }

    private void init() {
        text_gold_welfare = (TextView) fragmentView.findViewById(R.id.text_gold_welfare);
        text_gold_welfare.setOnClickListener(this);

        text_gold_open_gift = (TextView) fragmentView.findViewById(R.id.text_gold_open_gift);
        text_gold_open_gift.setOnClickListener(this);

        text_diamond_welfare = (TextView) fragmentView.findViewById(R.id.text_diamond_welfare);
        text_diamond_welfare.setOnClickListener(this);

        text_diamond_open_gift = (TextView) fragmentView.findViewById(R.id.text_diamond_open_gift);
        text_diamond_open_gift.setOnClickListener(this);


    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_gold_welfare:
                skipToOpenGold();
                break;
            case R.id.text_gold_open_gift:
                skipToOpenGoldGift();
                break;
            case R.id.text_diamond_welfare:
                skipToOpenDiamond();
                break;
            case R.id.text_diamond_open_gift:
                skipToOpenDiamondGift();
                break;
        }
    }

    //开通黄金星享福利
    private void skipToOpenGoldGift(){
        Intent intent = new Intent(getActivity(), OpenGoldGiftActivity.class);
        startActivity(intent);
    }

    //开通钻石星享大礼
    private void skipToOpenDiamondGift(){
        Intent intent = new Intent(getActivity(), OpenDiamondGiftActivity.class);
        startActivity(intent);
    }

    //黄金星功能
    private void skipToOpenGold(){
        Intent intent = new Intent(getActivity(), KeeperGoldFunctionActivity.class);
        startActivity(intent);
    }

    //钻石星功能
    private void skipToOpenDiamond(){
        Intent intent = new Intent(getActivity(), KeeperDiamondFunctionActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
