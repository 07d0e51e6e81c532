/*
 * A confirmation dialog whose content is set up in onCreate through ConfirmDialogContent, with a
 * question, a confirm label and a click handler. That handler closes the dialog and then calls the
 * listener.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Asks before unfollowing a store. "确定" closes the dialog and tells the listener; "取消" only
 * closes it.
 */
public class UnsubscribeDialog extends Dialog {

    public interface OnUnsubscribeListener {
        void unsubscribe();
    }

    /**
     * May be null, in which case confirming only closes the dialog.
     */
    private final OnUnsubscribeListener listener;

    public UnsubscribeDialog(Context context, int theme, OnUnsubscribeListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfirmDialogContent.set(this, "确定不再关注这家店铺吗？", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so it is already closed even
                // if the listener opens another screen or throws.
                dismiss();
                if (listener != null) {
                    listener.unsubscribe();
                }
            }
        });
    }
}
