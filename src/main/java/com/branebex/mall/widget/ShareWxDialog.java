/*
 * Shows a dialog with a single button that goes on to sharing. Tapping it cancels the dialog and
 * then calls the OnShareClickListener set through setOnShareClickListener. In onCreate, the
 * UIResize helpers size the background, the two icons and the button from fixed design sizes. Both
 * share rows get the width that AdapterUtils.getImageWidth returns for 270 at the width scale rate
 * stored in SPHelper.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.branebex.mall.R;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UIResize;

public class ShareWxDialog extends Dialog implements View.OnClickListener {
    private OnShareClickListener onShareClickListener;

    public ShareWxDialog(Context context) {
        super(context);
    }

    public ShareWxDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShareWxDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_wx_dialog);

        RelativeLayout dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
        UIResize.setLinearResizeUINew3(dialog_bg, 370, 280);

        ImageView img_icon1 = (ImageView) findViewById(R.id.img_icon1);
        ImageView img_icon2 = (ImageView) findViewById(R.id.img_icon2);

        UIResize.setLinearResizeUINew3(img_icon1, 25, 20);
        UIResize.setLinearResizeUINew3(img_icon2, 25, 20);

        LinearLayout layout_share1 = (LinearLayout) findViewById(R.id.layout_share1);
        LinearLayout layout_share2 = (LinearLayout) findViewById(R.id.layout_share2);

        // These are the views' own layout params objects, and their widths are changed in place.
        // Because this runs in onCreate before the first layout pass, the new widths take effect
        // on first layout without a call to setLayoutParams.
        ViewGroup.LayoutParams share1 = layout_share1.getLayoutParams();
        ViewGroup.LayoutParams share2 = layout_share2.getLayoutParams();

        float share_w = (float) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 270);

        // The int cast drops any fractional pixel, so 405.6 becomes 405.
        share1.width = (int) share_w;
        share2.width = (int) share_w;

        Button btn_go_wx_share = (Button) findViewById(R.id.btn_go_wx_share);
        UIResize.setRelativeResizeUINew3(btn_go_wx_share, 270, 60);
        btn_go_wx_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_go_wx_share:
                // cancel, unlike dismiss, also fires any OnCancelListener given to the
                // constructor. The share callback runs after that, so the listener must already be
                // set.
                cancel();
                onShareClickListener.onShareClick();
                break;
        }
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public interface OnShareClickListener{
        void onShareClick();
    }
}
