/*
 * Builds a dialog's whole content view in code: a white, rounded vertical panel with a centred
 * message over a row of two buttons. It must run once the dialog exists, because the cancel button
 * keeps that dialog in order to dismiss it.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The content of the app's small question dialogs (DonateDialog, UnsubscribeDialog): a message over
 * "取消", which closes the dialog, and a confirm button that runs onConfirm.
 */
final class ConfirmDialogContent {
    private ConfirmDialogContent() {
    }

    static void set(final Dialog dialog, String message, String confirm, View.OnClickListener onConfirm) {
        Context context = dialog.getContext();
        // pad is 20dp in pixels, e.g. 40 at density 2.0; the panel's bottom padding and corner
        // radius use half of it (20).
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(16);
        text.setTextColor(0xFF333333);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 0, 0, pad);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText(confirm);
        // The confirm button does not dismiss the dialog itself; onConfirm decides when it closes.
        ok.setOnClickListener(onConfirm);
        // Width 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
    }
}
