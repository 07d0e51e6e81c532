/*
 * A dialog that tells the user how to share an image and copied text in another app. onCreate
 * binds the views, then uses share_type to choose the button caption and whether the learn-more
 * row is visible. The share button cancels the dialog and then calls the registered
 * OnShareClickListener. The learn-more row opens a fixed tips URL through UrlJumpUtils.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;

public class TuWenShareDialog extends Dialog
{
    @BindView(R.id.btn_close)
    View btn_close;
    @BindView(R.id.btn_go_wx_share)
    Button btn_share;
    @BindView(R.id.go_wx_share_know_more)
    LinearLayout go_wx_share_know_more;
    //分享类型 0 微信 1 朋友圈 2 qq空间 3qq聊天内 4新浪
    public int share_type;
    private OnShareClickListener onShareClickListener;

    public TuWenShareDialog(Context context)
    {
        super(context);
    }

    /**
     * A weak reference, so the dialog does not keep the context alive; get() can return null once
     * the context has been collected.
     */
    private WeakReference<Context> context;

    /**
     * This is the only constructor that sets share_type and the context reference. onCreate reads
     * the first, and knowMoreClick reads the second.
     */
    public TuWenShareDialog(Context context, int theme, int share_type)
    {
        super(context, theme);
        this.share_type = share_type;
        this.context = new WeakReference<>(context);
    }

    protected TuWenShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuwen_share_dialog);
        ButterKnife.bind(this);
        String text = null;
        // Types 0 and 1 share one caption and show the learn-more row; 2 and 3 share a second
        // caption, and 4 has its own. INVISIBLE keeps the row's space in the layout. Any other
        // value leaves text null, so the button shows no caption.
        switch (share_type)
        {
            case 0:
            case 1:
                text = "打开微信 选择图片 黏贴文案";
                go_wx_share_know_more.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                text = "打开QQ 选择图片 黏贴文案";
                go_wx_share_know_more.setVisibility(View.INVISIBLE);
                break;
            case 4:
                text = "打开新浪微博 选择图片 黏贴文案";
                go_wx_share_know_more.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        btn_share.setText(text);
    }

    @OnClick(R.id.btn_close)
    public void closeClick()
    {
        dismiss();
    }

    @OnClick(R.id.btn_go_wx_share)
    public void goShare()
    {
        // Unlike dismiss() in closeClick, cancel() also fires any cancel listener. The share
        // listener must be set before this button is tapped.
        cancel();
        onShareClickListener.onShareClick();
    }

    @OnClick(R.id.go_wx_share_know_more)
    public void knowMoreClick()
    {
        UrlJumpUtils.urlJump(context.get(), ApiDefine.QZONE_SHARE_TIPS);
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener)
    {
        this.onShareClickListener = onShareClickListener;
    }

    public interface OnShareClickListener
    {
        public void onShareClick();
    }

}
