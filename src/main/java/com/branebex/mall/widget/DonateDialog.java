package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Asks whether to donate the red packet. "捐赠" tells the listener, which dismisses the dialog once
 * the donation went through; "取消" closes it.
 */
public class DonateDialog extends Dialog {

    public interface OnDonateListener {
        void onDonate();
    }

    private OnDonateListener listener;

    public DonateDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnDonateListener(OnDonateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfirmDialogContent.set(this, "确定把这个红包捐赠出去吗？", "捐赠", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDonate();
                }
            }
        });
    }
}
