/*
 * Shows a bottom-sheet share menu for the inherited webInfoBean, opened through share() for a
 * result. On creation it builds the sheet, then reads cached nine-grid JSON and picks the entry
 * for the bean's scene. It hides each share target whose flag is 0 and shows each of the two
 * target groups only if one of its children is still visible. Taps go to viewClick, which runs an
 * inherited share method and closes the sheet; cancelling the sheet finishes the activity.
 */
package com.branebex.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.branebex.mall.bean.NineGridBean;
import com.branebex.mall.bean.NineGridDataBean;
import com.branebex.mall.bean.ResponseBean;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.cache.NineGridCache;
import com.branebex.mall.constant.Constant;

import java.lang.reflect.Type;

public class ShareCommonActivity extends ShareHelperActivity {
    /**
     * Set to null after the cancel button or onDestroy, and checked before each later use.
     */
    private Dialog dialog;
    /**
     * firstLayout and secondLayout hold the targets by child position; firstView and secondView
     * wrap each group and start hidden.
     */
    private LinearLayout firstLayout, secondLayout,firstView,secondView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initShareMenu uses the views made in initDialog, so these calls must stay in this order.
        super.onCreate(savedInstanceState);
        init();
        initDialog();
        initShareMenu();
    }

    /**
     * The context is cast to Activity, so it must be one. The result comes back under
     * Constant.REQUST_CODE_SHARE_INFO, and 0,0 turns off the transition animation.
     */
    public static void share(Context context, WebInfoBean webInfoBean, String pageUrl){
        Intent intent = new Intent(context, ShareCommonActivity.class);
        intent.putExtra("shareBean", webInfoBean);
        intent.putExtra("pageUrl", pageUrl);
        ((Activity) context).startActivityForResult(intent, Constant.REQUST_CODE_SHARE_INFO);
        ((Activity) context).overridePendingTransition(0,0);
    }

    private void initDialog(){
        // Makes the sheet full width, content height, and pinned to the bottom.
        dialog = new Dialog(ShareCommonActivity.this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(ShareCommonActivity.this).inflate(R.layout.share_common, null);
        firstLayout = (LinearLayout)view.findViewById(R.id.firstLayout);
        secondLayout = (LinearLayout)view.findViewById(R.id.secondLayout);
        firstView = (LinearLayout) view.findViewById(R.id.firstView);
        firstView.setVisibility(View.GONE);
        secondView = (LinearLayout) view.findViewById(R.id.secondView);
        secondView.setVisibility(View.GONE);
        dialog.setContentView(view);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Any cancel, including the cancel button handled in viewClick, also finishes the
        // activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * If the JSON is missing, or if parsing or the lookup throws, every target stays visible. The
     * catch also covers a null scene, because switching on a null String throws.
     */
    private void initShareMenu() {
        NineGridCache nineGridCache = new NineGridCache(MallApp.getInstance());
        String nineGridJson = nineGridCache.getNineGrid();
        if (!TextUtils.isEmpty(nineGridJson)) {
            try {
                Gson gson = new GsonBuilder().create();
                Type type = new TypeToken<ResponseBean<NineGridDataBean>>() {
                }.getType();
                ResponseBean<NineGridDataBean> bean = gson.fromJson(nineGridJson, type);
                if (bean != null) {
                    NineGridDataBean nineGridDataBean = bean.data;
                    if (nineGridDataBean != null) {
                        NineGridBean nineGridBean = getNineGridBean(nineGridDataBean,webInfoBean.scene);
                        setShareMenu(nineGridBean);
                    }
                }
            } catch (Exception e) {
            }
        }
        // These loops repeat the group check from setShareMenu, so the groups are shown even when
        // no configuration was applied. For example, poster, image_text and copy all 0 leave
        // firstView hidden.
        for(int i = 0;i < firstLayout.getChildCount();i ++){
            if(firstLayout.getChildAt(i).getVisibility() == View.VISIBLE){
                firstView.setVisibility(View.VISIBLE);
                break;
            }
        }
        for(int i = 0;i < secondLayout.getChildCount();i ++){
            if(secondLayout.getChildAt(i).getVisibility() == View.VISIBLE){
                secondView.setVisibility(View.VISIBLE);
                break;
            }
        }
        // Group buys hide the first group here by type, in addition to the scene check in
        // setShareMenu.
        String type = webInfoBean.getType();
        if(!TextUtils.isEmpty(type) && type.equals("groupbuy")){
            firstView.setVisibility(View.GONE);
        }
    }

    /**
     * Keys match exactly, case included, and some differ from the field names; for example,
     * groupbuy_list reads groupbuylist. An unknown scene falls through and returns null, which
     * setShareMenu treats as no change.
     */
    private NineGridBean getNineGridBean(NineGridDataBean nineGridDataBean, String scene) {
        NineGridBean nineGridBean = null;
        switch (scene) {
            case "defaults":
                nineGridBean = nineGridDataBean.defaults;
                break;
            case "store":
                nineGridBean = nineGridDataBean.store;
                break;
            case "goods":
                nineGridBean = nineGridDataBean.goods;
                break;
            case "note":
                nineGridBean = nineGridDataBean.note;
                break;
            case "order":
                nineGridBean = nineGridDataBean.order;
                break;
            case "activity":
                nineGridBean = nineGridDataBean.activity;
                break;
            case "oneyuan":
                nineGridBean = nineGridDataBean.oneyuan;
                break;
            case "groupbuy":
                nineGridBean = nineGridDataBean.groupbuy;
                break;
            case "invitation":
                nineGridBean = nineGridDataBean.invitation;
                break;
            case "article":
                nineGridBean = nineGridDataBean.article;
                break;
            case "coupon":
                nineGridBean = nineGridDataBean.coupon;
                break;
            case "groupbuy_list":
                nineGridBean = nineGridDataBean.groupbuylist;
                break;
            case "featured_museum":
                nineGridBean = nineGridDataBean.featuredmuseum;
                break;
            case "jdbuy":
                nineGridBean = nineGridDataBean.jdbuy;
                break;
            case "liuliangbao":
                nineGridBean = nineGridDataBean.liuliangbao;
                break;
            case "share_man":
                nineGridBean = nineGridDataBean.share_man;
                break;
            case "redEnvelopes":
                nineGridBean = nineGridDataBean.redEnvelopes;
                break;
            case "cpa":
                nineGridBean = nineGridDataBean.cpa;
                break;
            case "hot_share":
                nineGridBean = nineGridDataBean.hot_share;
                break;
            case "wuliubaobei":
                nineGridBean = nineGridDataBean.wuliubaobei;
                break;
            case "enjoy_with_friends":
                nineGridBean = nineGridDataBean.enjoy_with_friends;
                break;
        }
        return nineGridBean;
    }

    /**
     * Child positions are fixed: the first group has poster, image_text and copy at 0 to 2, and
     * the second has wechat, moment, qq, qzone and weibo at 0 to 4, so the layout order must
     * match. Only a flag of exactly 0 hides a target; any other value keeps it.
     */
    private void setShareMenu(NineGridBean bean){
        if(bean == null) {
            return;
        }
        if(bean.poster == 0){
          firstLayout.getChildAt(0).setVisibility(View.GONE);
        }
        if(bean.image_text == 0){
            firstLayout.getChildAt(1).setVisibility(View.GONE);
        }
        if(bean.copy == 0){
            firstLayout.getChildAt(2).setVisibility(View.GONE);
        }
        if(bean.wechat == 0){
            secondLayout.getChildAt(0).setVisibility(View.GONE);
        }
        if(bean.moment == 0){
            secondLayout.getChildAt(1).setVisibility(View.GONE);
        }
        if(bean.qq == 0){
            secondLayout.getChildAt(2).setVisibility(View.GONE);
        }
        if(bean.qzone == 0){
            secondLayout.getChildAt(3).setVisibility(View.GONE);
        }
        if(bean.weibo == 0){
            secondLayout.getChildAt(4).setVisibility(View.GONE);
        }

        for(int i = 0;i < firstLayout.getChildCount();i ++){
            if(firstLayout.getChildAt(i).getVisibility() == View.VISIBLE){
                firstView.setVisibility(View.VISIBLE);
                break;
            }
        }
        for(int i = 0;i < secondLayout.getChildCount();i ++){
            if(secondLayout.getChildAt(i).getVisibility() == View.VISIBLE){
                secondView.setVisibility(View.VISIBLE);
                break;
            }
        }
        // This check compares scene, while the caller's later check compares the type.
        if (webInfoBean.scene.equals("groupbuy")){
            firstView.setVisibility(View.GONE);
        }
    }

    /**
     * A single click handler for every item on the sheet, dispatched by view id.
     */
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.tuwenView:
                shareImageAndText();
                break;
            case R.id.haibaoView:
                shareHaibao();
                break;
            case R.id.copyView:
                shareCopy();
                break;
            // cancel() runs the cancel listener, which finishes the activity; nulling the field
            // skips the dismiss below.
            case R.id.cancelView:
                if (dialog != null) {
                    dialog.cancel();
                    dialog = null;
                }
                break;
            case R.id.weixinView:
                shareWeixin();
                break;
            case R.id.wxCircleView:
                shareWeixinCircle();
                break;
            case R.id.qqView:
                shareQQ();
                break;
            case R.id.qzoneView:
                shareQzone();
                break;
            case R.id.sinaView:
                shareSina();
                break;
            default:
        }

        // After a share action the sheet is dismissed, not cancelled, so the cancel listener does
        // not run and the activity stays open.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a sheet that is still showing, so its window does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
