/*
 * Countdown that drives a resend button. Each tick disables the button, gives it a fixed grey
 * background and shows the whole seconds left. On finish it re-enables the button, sets the retry
 * label and restores the selector background.
 */
package com.branebex.mall.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.branebex.mall.R;

public class TimeCount extends CountDownTimer {
    private Button targetBtn;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TimeCount(long millisInFuture, long countDownInterval, Button test_reget) {
        super(millisInFuture, countDownInterval);
        targetBtn = test_reget;
    }


    @Override public void onFinish() {//计时完毕
        targetBtn.setText("重新验证");
        targetBtn.setClickable(true);
        targetBtn.setEnabled(true);
        targetBtn.setBackgroundResource(R.drawable.selector_setting_item);
    }

    @Override public void onTick(long millisUntilFinished) {//计时过程
        targetBtn.setEnabled(false);
        targetBtn.setClickable(false);
        targetBtn.setBackgroundColor(0xfff0f0f0);
        // Integer division drops the remainder: 59,999 ms left shows 59.
        targetBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }
}
