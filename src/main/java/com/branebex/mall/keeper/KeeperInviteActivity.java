/*
 * Lets a shopkeeper invite others by sharing a link that carries their keeper code. onCreate reads
 * the code from the Intent and builds SHARE_URL from it plus the nickname and avatar held by
 * SPHelper; initViews then shows the code and the avatar. Tapping invite opens a popup at the
 * bottom whose share buttons each dismiss it and pass the title, content, URL and an image to a
 * ShareUtil method, with this activity as the result listener. Because the activity implements
 * UMShareListener, each share outcome ends in a toast, and onResume and onPause report to the
 * Umeng analytics agent.
 */
package com.branebex.mall.keeper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ShareUtil;
import com.branebex.mall.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 功能:店主邀请好友
 */
public class KeeperInviteActivity extends AppCompatActivity implements UMShareListener {

    /**
     * Kept as a field so a second tap while the popup is showing is ignored, and so the button
     * listeners can dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Created once in onCreate and handed to every ShareUtil call, whichever target is chosen.
     */
    private ShareAction shareAction;//友盟分享对象

    /**
     * These public fields are read at click time. SHARE_URL stays null until onCreate assigns it.
     */
    public String SHARE_TITLE = "即刻开店 快省好赚";
    public String SHARE_URL;
    public String SHARE_CONTENT = "即刻好物邀您开店啦！赶快申请成为即刻店主，收益享不停！";

    private RelativeLayout invite_layout;//分享弹窗的定位布局
    private TextView text_keeper_code;//店主码
    private ImageView image_logo;//用户头像

    private String keeperCode;//店主码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_invite);
        // Lets the layout draw under the status bar while keeping the system insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The keeper code goes into SHARE_URL as is. Nickname and avatar pass through Uri.encode
        // first, so characters such as spaces, ampersands or slashes in them cannot split the
        // query string.
        keeperCode = getIntent().getStringExtra("keeper_code");//店主码
        shareAction = new ShareAction(this);//实例化友盟分享的ShareAction类
        //H5页面地址
        SHARE_URL = "http://m.mall.example/shopkeeper?invitation="
                + keeperCode + "&nickname=" + Uri.encode(SPHelper.getNickname()) + "&avatar=" + Uri.encode(SPHelper.getAvatar());
        initViews();

    }

    /**
     * 初始化布局
     */
    private void initViews() {
        //实例化控件对象
        text_keeper_code = (TextView) findViewById(R.id.text_keeper_code);
        //设置邀请码
        text_keeper_code.setText(keeperCode);
        // invite_layout is the anchor whose on-screen position places the share popup.
        invite_layout = (RelativeLayout) findViewById(R.id.invite_layout);
        image_logo = (ImageView) findViewById(R.id.image_logo);
        // This same view is rasterised later by createViewBitmap for one share target, so it must
        // be laid out with a non-zero size by then.
        Glide.with(this).load(SPHelper.getAvatar()).into(image_logo);
    }

    /**
     * @param view 返回
     */
    public void back(View view) {
        finish();
        // The slide-out animation must follow finish for the transition to apply to this exit.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * @param view 邀请好友
     */
    public void invite(View view) {
        showSharePop(invite_layout);


    }

    private void showSharePop(View view) {
        // A second invite tap while the popup is visible does nothing, instead of stacking another
        // popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.act_pop_share_app, null);
        //设置显示的区域
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置焦点、背景与动画效果
        popupWindow.setFocusable(true);
        // Together with setFocusable, a background lets touches outside the popup and the back key
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        // The y offset is the negated top of the anchor. An anchor whose top is 300 px down the
        // screen gives y = -300, which moves the popup down from the bottom edge by that amount.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //设置显示位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        // The listeners are attached after showing; they reach the popup through the popupWindow
        // field, which now points at this instance.
        setButtonListeners(layout);
    }

    /**
     * 设置popwindow的按钮监听事件
     *
     * @param layout 弹窗布局
     */

    private void setButtonListeners(LinearLayout layout) {
        // Each control is cast to TextView, so these ids in act_pop_share_app must be TextViews or
        // the cast fails.
        TextView cancelText = (TextView) layout.findViewById(R.id.text_cancel_share);//取消按钮
        TextView wxCircle_share = (TextView) layout.findViewById(R.id.layout_circle_share);
        TextView wx_share = (TextView) layout.findViewById(R.id.layout_wx_share);
        TextView qq_share = (TextView) layout.findViewById(R.id.layout_qq_share);
        TextView qzone_share = (TextView) layout.findViewById(R.id.layout_zone_share);
        TextView sina_share = (TextView) layout.findViewById(R.id.layout_sina_share);


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Only this target receives a Bitmap, drawn from image_logo at click time. The other
        // targets receive the avatar URL string instead.
        qzone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ShareUtil.shareQzone(shareAction, KeeperInviteActivity.this, SHARE_TITLE, SHARE_CONTENT, SHARE_URL, createViewBitmap(image_logo), KeeperInviteActivity.this);

            }
        });
        wxCircle_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ShareUtil.shareWeiXinCircle(shareAction, KeeperInviteActivity.this, SHARE_TITLE, SHARE_CONTENT, SHARE_URL, SPHelper.getAvatar(), KeeperInviteActivity.this);
            }
        });
        wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ShareUtil.shareWeiXin(shareAction, KeeperInviteActivity.this, SHARE_TITLE, SHARE_CONTENT, SHARE_URL, SPHelper.getAvatar(), KeeperInviteActivity.this);
            }
        });
        qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ShareUtil.shareQQ(shareAction, KeeperInviteActivity.this, SHARE_TITLE, SHARE_CONTENT, SHARE_URL, SPHelper.getAvatar(), KeeperInviteActivity.this);

            }
        });

        sina_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ShareUtil.shareSina(shareAction, KeeperInviteActivity.this, SHARE_TITLE, SHARE_CONTENT, SHARE_URL, SPHelper.getAvatar(), KeeperInviteActivity.this);

            }
        });

    }

    /**
     * 将View转换成图片
     *
     * @param v 要绘制的View
     * @return 绘制出的图片
     */
    public Bitmap createViewBitmap(View v) {
        // The bitmap copies the view's current size. A 120x120 px view gives a 120x120 ARGB_8888
        // bitmap of 57,600 bytes (4 bytes per pixel), and a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }


    /**
     * This and the next two callbacks receive the outcome of every share started with this
     * activity as listener; each one only shows a toast.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.showText(this, "分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.showText(this, "分享失败");

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showText(this, "取消分享");
    }

    /**
     * Analytics must be told of every resume and pause so that page time is counted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
