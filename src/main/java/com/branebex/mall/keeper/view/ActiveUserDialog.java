/*
 * Dialog built from the active_user_dialog layout with two tappable views, a close area and a use
 * text. Each tap first dismisses the dialog and then calls the matching listener, so the listener
 * runs after the dialog is gone.
 */
package com.branebex.mall.keeper.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;

/**
 * 激活弹出框
 */
public class ActiveUserDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout rl_close;
    private OnDialogDismissListener onDialogDismissListener;
    private TextView text_use;
    private OnGoUserClickListener onGoUserClickListener;

    public ActiveUserDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The views are looked up only after setContentView has inflated the layout, and both click
     * hooks depend on that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_user_dialog);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        text_use = (TextView) findViewById(R.id.text_use);
        rl_close.setOnClickListener(this);
        text_use.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both listeners must be set before the user can tap, since each branch calls its listener
        // without a null check.
        switch (v.getId()) {
            case R.id.rl_close:
                dismiss();
                onDialogDismissListener.onDialogDismiss();
                break;
            case R.id.text_use:
                dismiss();
                onGoUserClickListener.onGoUserClick();
                break;
        }
    }

    public interface OnDialogDismissListener {
        void onDialogDismiss();
    }

    public interface OnGoUserClickListener {
        void onGoUserClick();
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.onDialogDismissListener = listener;
    }

    public void setOnGoUserClickListener(OnGoUserClickListener listener) {
        this.onGoUserClickListener = listener;
    }
}
