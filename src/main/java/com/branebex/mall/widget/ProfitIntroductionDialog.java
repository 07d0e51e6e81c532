/*
 * Builds its whole layout in code in onCreate, with no layout file: a dimmed full-size FrameLayout
 * root holding a centred white card with a title, the explanation text and a button. Both the root
 * and the button dismiss the dialog, and the card swallows its own taps so only the dimmed area
 * closes it.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Explains the figures of the wallet screen: a card in the middle of a dimmed screen (the screen
 * stretches the dialog over the whole display). A tap on the dimmed part or on "知道了" closes it.
 */
public class ProfitIntroductionDialog extends Dialog {

    public ProfitIntroductionDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // pad is 20dp in pixels, and the other sizes derive from it; at density 3 it is 60px,
        // giving a 30px bottom padding, a 30px corner radius and 120px side margins.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        FrameLayout root = new FrameLayout(context);
        // Black with alpha 0x99, that is 153 of 255, so about 60% opaque over what lies behind.
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad / 2);
        // A clickable card consumes taps on itself, so they never reach the root's dismiss
        // listener.
        card.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        card.setBackground(bg);
        TextView title = new TextView(context);
        title.setText("收益说明");
        title.setTextSize(17);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        card.addView(title);
        TextView body = new TextView(context);
        body.setText("累计收益：你通过分享获得的全部收益。\n"
                + "可提现收益：已经确认、现在可以申请提现的收益。\n"
                + "收入明细列出每一笔收益，提现记录列出每一次提现。");
        body.setTextSize(14);
        body.setTextColor(0xFF666666);
        body.setPadding(0, pad / 2, 0, pad / 2);
        card.addView(body);
        Button ok = new Button(context);
        ok.setText("知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        card.addView(ok);
        // The card fills the width minus the margins set below and is centred vertically in the
        // root.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.setMargins(pad * 2, 0, pad * 2, 0);
        root.addView(card, lp);
        setContentView(root);
    }
}
