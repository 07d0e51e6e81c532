/*
 * Shows a one-message dialog from the promotion_dialog layout with bold content text; pressing ok
 * calls the listener's okClick, if one is set, and then cancels the dialog. Views are looked up in
 * onCreate, so the getters return null, and setContentText cannot work, until the dialog has been
 * created, normally by the first show().
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.utils.UIResize;

public class PromotionOrderDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout dialog_bg;
    private ImageView title;
    private TextView content;
    private Button ok;
    private OnButtonClickListener onButtonClickListener;

    public PromotionOrderDialog(Context context) {
        super(context);
    }

    public PromotionOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PromotionOrderDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_dialog);
        dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
        title = (ImageView) findViewById(R.id.title);
        ok = (Button) findViewById(R.id.ok);
        content = (TextView) findViewById(R.id.content);
        content.getPaint().setFakeBoldText(true);
        // Passes fixed sizes to UIResize: 500 by 360 for the background and 92 by 92 for the title
        // image.
        UIResize.setLinearResizeUI(dialog_bg, 500, 360);
        UIResize.setRelativeResizeUI(title, 92, 92);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before cancel(), so it sees the dialog still showing.
        if (v.getId() == R.id.ok) {
            if (onButtonClickListener != null) {
                onButtonClickListener.okClick();
            }
            cancel();
        }
    }

    public RelativeLayout getDialog_bg() {
        return dialog_bg;
    }

    /**
     * Setters like this one only replace the stored reference; the view shown in the layout is
     * unchanged.
     */
    public void setDialog_bg(RelativeLayout dialog_bg) {
        this.dialog_bg = dialog_bg;
    }

    public ImageView getTitle() {
        return title;
    }

    public void setTitle(ImageView title) {
        this.title = title;
    }

    public Button getOk() {
        return ok;
    }

    public void setOk(Button ok) {
        this.ok = ok;
    }

    public interface OnButtonClickListener {
        void cancelClick();
        void okClick();
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public TextView getContent() {
        return content;
    }

    public void setContent(TextView content) {
        this.content = content;
    }

    public void setContentText(String text) {
        content.setText(text);
    }
}
