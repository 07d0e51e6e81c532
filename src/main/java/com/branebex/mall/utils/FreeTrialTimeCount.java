/*
 * Counts down on a CountDownTimer, and on each tick writes the time left as two-digit hour, minute
 * and second strings into three TextViews. When time runs out it shows the free_trial_can_apply
 * string in the description view and hides the time layout. The views and Context come only
 * through the eight-argument constructor, and onTick and onFinish use them without null checks, so
 * that constructor must be used before start() is called.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.mall.R;

public class FreeTrialTimeCount extends CountDownTimer{
    public static long ONE_HOUR_OF_SECOND = 3600000; // 1小时的毫秒数
    public static long ONE_MINUTE_OF_SECOND = 60000; // 1分钟的毫秒数
    private TextView text_end_hour,text_end_minute,text_end_second;
    private TextView text_desc;
    private LinearLayout layout_time;
    private Context mContext;
    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.                    倒计时的总时间(毫秒ms)
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.  倒计时时间的步调(毫秒ms)
     */
    public FreeTrialTimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
    /**
     * The Context is kept only to resolve the string resource shown in onFinish.
     */
    public FreeTrialTimeCount(Context context, long millisInFuture, long countDownInterval,
                              LinearLayout layout_time, TextView text_desc, TextView text_end_hour,
                              TextView text_end_minute, TextView text_end_scond) {
        super(millisInFuture, countDownInterval);
        this.mContext = context;
        this.layout_time = layout_time;
        this.text_desc = text_desc;
        this.text_end_hour = text_end_hour;
        this.text_end_minute = text_end_minute;
        this.text_end_second = text_end_scond;
    }
    @Override
    public void onFinish() {
        // The description switches to the ready text and the whole time row goes away, so no
        // 00:00:00 is left on screen.
        text_desc.setText(mContext.getResources().getString(R.string.free_trial_can_apply));
        layout_time.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each field is derived from the same millisUntilFinished, so the three views always
        // agree. For example 3,725,000 ms shows 01, 02 and 05.
        text_end_hour.setText(getHour(millisUntilFinished));
        text_end_minute.setText(getMinute(millisUntilFinished));
        text_end_second.setText(getSecond(millisUntilFinished));
    }
    private String getHour(long millis){
        // Hours are not wrapped at 24, so 90,000,000 ms shows 25, and 100 hours or more gives
        // three digits.
        int hour = (int) (millis / ONE_HOUR_OF_SECOND);
        return parseNum(hour);
    }
    private String getMinute(long millis){
        // The remainder after whole hours is divided into whole minutes: 3,725,000 % 3,600,000 =
        // 125,000, and 125,000 / 60,000 = 2.
        int minute = (int) (millis % ONE_HOUR_OF_SECOND / ONE_MINUTE_OF_SECOND);
        return parseNum(minute);
    }
    private String getSecond(long millis){
        // Integer division truncates, so 59,999 ms left shows 59 seconds, not 60.
        int second = (int) ((millis % ONE_MINUTE_OF_SECOND) / 1000);
        return parseNum(second);
    }
    private static String parseNum(int num){
        // Values from 0 to 9 get a leading zero, so 5 becomes "05" and 12 stays "12".
        return num < 10 ? "0" + num : "" + num;
    }
}
