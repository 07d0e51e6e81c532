/*
 * Countdown for a code-resend label. Each tick disables the target view, shows the seconds left
 * with an "s" suffix in a fixed ARGB colour, and makes `text_send_again` visible. On finish it
 * re-enables the target, sets the retry text, hides `text_send_again` and takes the text colour
 * from a color resource.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.R;

public class TimeCount2 extends CountDownTimer {
    private TextView targetBtn, text_send_again;
    /**
     * Kept only so `onFinish` can resolve the color resource.
     */
    private Context context;

    public TimeCount2(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TimeCount2(Context context, long millisInFuture, long countDownInterval, TextView test_reget, TextView text_send_again) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        targetBtn = test_reget;
        this.text_send_again = text_send_again;
    }


    @Override public void onFinish() {//计时完毕
        targetBtn.setText("重新获取");
        targetBtn.setClickable(true);
        targetBtn.setEnabled(true);
        text_send_again.setVisibility(View.GONE);
        targetBtn.setTextColor(context.getResources().getColor(R.color.selector_jike_login_code_color));
    }

    @Override public void onTick(long millisUntilFinished) {//计时过程
        targetBtn.setEnabled(false);
        targetBtn.setClickable(false);
        text_send_again.setVisibility(View.VISIBLE);
        // Integer division drops the remainder: 4,500 ms left shows "4s".
        targetBtn.setText(millisUntilFinished / 1000 + "s");
        targetBtn.setTextColor(0xfff55127);
    }
}
