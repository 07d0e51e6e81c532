/*
 * A popup dialog that shows the home_active_dialog layout, hides its text_use view and turns two
 * taps into callbacks. A tap on the close area or on the background image first dismisses the
 * dialog, then calls the matching listener. Both listeners are called directly with no null check,
 * so callers set them through the two setters before the dialog can be tapped.
 */
package com.branebex.mall.home.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;

public class HomeActiveDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private RelativeLayout rl_close;
    private TextView text_use;
    private ImageView image_bg;
    private OnDialogDismissListener onDialogDismissListener;
    private OnGoUserClickListener onGoUserClickListener;
    public HomeActiveDialog(Context context, int themeResId) {
        super(context,themeResId);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_active_dialog);
        rl_close = (RelativeLayout) this.findViewById(R.id.rl_close);
        text_use = (TextView) this.findViewById(R.id.text_use);
        // Hidden on every creation, so only the close area and the image respond to the user.
        text_use.setVisibility(View.GONE);
        image_bg = (ImageView) this.findViewById(R.id.image_bg);

        rl_close.setOnClickListener(this);
        image_bg.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each branch dismisses before calling its listener, so the callback runs after the dialog
        // has begun closing. The callback can open another screen without the dialog on top.
        switch (v.getId()) {
            case R.id.rl_close:
                dismiss();
                onDialogDismissListener.onDialogDismiss();
                break;
            case R.id.image_bg:
                dismiss();
                onGoUserClickListener.onGoUserClick();
                break;
        }
    }
    //对话框消失接口
    public interface OnDialogDismissListener{
        void onDialogDismiss();
    }
    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener){
        this.onDialogDismissListener = onDialogDismissListener;
    }

    //跳转到使用界面接口
    public interface OnGoUserClickListener{
        void onGoUserClick();
    }
    public void setOnGoUserClickListener(OnGoUserClickListener onGoUserClickListener){
        this.onGoUserClickListener = onGoUserClickListener;
    }
}
