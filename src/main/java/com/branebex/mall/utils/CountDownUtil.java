/*
 * Shows a once-per-second countdown in a TextView for a timed price event. A Timer posts message 1
 * to a Handler every second; handleMessage recomputes the state from startAt, endAt and the
 * estimated current time. It restarts when the state has changed, and otherwise writes the time
 * left until the end or the start as styled text. Counting starts when the view attaches to a
 * window or startTime is called, and it stops on detach or destory. setParticularPriceRefresh must
 * be called before either start path runs, because start calls that callback directly.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.widget.RoundedTimeBackgroundSpan;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownUtil implements Handler.Callback {
    private Context context;
    private TextView tvTime;
    public static final int PARTICULAR_STATUS_WAIT = 1;//特价未开始，不显示时间
    public static final int PARTICULAR_STATUS_GOING = 2;//特价正在进行中，显示距离终点的时间
    public static final int PARTICULAR_STATUS_WILL = 3;//特价即将开始，显示距离开始的时间
    public static final int PARTICULAR_STATUS_END = 4;
    /**
     * Window before startAt in which the WILL countdown is shown; 1000*60*60*12 ms is 12 hours.
     */
    private long particularBeforeDuration = 1000 * 60 * 60 * 12;//特价活动之前的时长
    /**
     * colorBg fills the rounded background behind each digit group, and colorTimePoint colours the
     * colon separators.
     */
    private int colorBg = Color.BLACK;
    private int colorTimePoint = Color.BLACK;

    private Timer timer;
    private TimerTask task;
    private Handler handler;
    /**
     * Stays -1 until start first computes a state.
     */
    public int particularStatus = -1;
    private long endAt;
    /**
     * systemAt is the device clock at construction, and currentAt is a reference time at that
     * moment; only the constructor with the currentAt string sets it, so the others leave it 0
     * until setCurrentAt is called.
     */
    long systemAt;
    long currentAt;
    private long startAt;



    private ParticularPriceRefresh particularPriceRefresh;

    public CountDownUtil(Context context, long startAt, long endAt, TextView tv) {
        this.context = context;
        this.startAt = startAt;
        this.endAt = endAt;
        this.tvTime = tv;
        this.systemAt = System.currentTimeMillis();
        initData();
    }

    /**
     * Leaves startAt and endAt at 0 until their setters are called.
     */
    public CountDownUtil(Context context, TextView tv) {
        this.context = context;
        this.tvTime = tv;
        this.systemAt = System.currentTimeMillis();
        initData();
    }


    public CountDownUtil(Context context, String startAt, String endAt, TextView tv) {
        this.context = context;
        // Strings are converted with DateUtils.getTime, and the results are compared against
        // millisecond clocks below.
        this.startAt = DateUtils.getTime(startAt);
        this.endAt = DateUtils.getTime(endAt);
        this.tvTime = tv;
        this.systemAt = System.currentTimeMillis();
        initData();
    }


    public CountDownUtil(Context context, String startAt, String endAt, String currentAt, TextView tv) {
        this.context = context;
        this.startAt = DateUtils.getTime(startAt);
        this.endAt = DateUtils.getTime(endAt);
        this.currentAt = DateUtils.getTime(currentAt);
        this.tvTime = tv;
        this.systemAt = System.currentTimeMillis();
        initData();
    }

    private void initData() {
        // The Handler binds to the constructing thread's Looper, so handleMessage and the text
        // updates run on that thread.
        handler = new Handler(this);
        // Attaching starts ticking; detaching cancels the task, the timer and any queued ticks, so
        // a removed view stops updating.
        tvTime.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (task != null) {
                    task.cancel();
                }
                if (timer != null) {
                    timer.cancel();
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }


    /**
     * 销毁所有定时器
     */
    public void destory() {
        // Does the same cleanup as a window detach.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) timer.cancel();
        if (task != null) task.cancel();
    }

    public void startTime() {
        start();
    }

    private void start() {
        LogUtils.d("CountDownUtil", "endAt:"+endAt);
        LogUtils.d("CountDownUtil", "System.currentTimeMillis():"+System.currentTimeMillis());
        // The state is computed and reported before the timer starts, so the callback learns the
        // initial state at once.
        particularStatus = getNowState(startAt);
        particularPriceRefresh.particularActivityGoing(particularStatus);
        // The old timer and task are cancelled before being replaced, so only one tick source is
        // ever live; a cancelled Timer cannot be reused, so a new one is made.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        // Drops ticks still queued from the previous timer.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new Handler(this);
        }
        // The first tick fires immediately and then every 1000 ms on the Timer's thread; the
        // message carries it over to the handler's thread.
        timer.schedule(task, 0, 1000);
    }


    /**
     * Example: systemAt 1,000,000, currentAt 5,000,000 and a device time of 1,003,000 give
     * 5,003,000.
     */
    private long getCurrentTrueTime() {
        long differLastTime = System.currentTimeMillis() - systemAt;
        return (currentAt + differLastTime);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            //处理TimerTask发来的消息
            Log.d("CountDownUtil", "msg");
            // A missing context or callback stops the timer instead of updating the view.
            if (null == context || particularPriceRefresh == null) {  //页面销毁
                timer.cancel();
            } else {
                // A state change re-runs start, which reports the new state and replaces the
                // timer.
                if (getNowState(startAt) != particularStatus) {
                    start();
                } else {
                    switch (particularStatus) {
                        case PARTICULAR_STATUS_WAIT://等待中
                            break;
                        case PARTICULAR_STATUS_GOING://正在进行中
                            // GOING counts down to endAt, and WILL counts down to startAt.
                            String s = DateUtils.getTimeDuration( endAt - getCurrentTrueTime());
                            tvTime.setText(getSpannableString(s));

                            break;
                        case PARTICULAR_STATUS_WILL://即将开始
                            String t = DateUtils.getTimeDuration(startAt - getCurrentTrueTime());
                            tvTime.setText(getSpannableString(t));
                            break;
                        case PARTICULAR_STATUS_END://结束
                            // END stops ticking; the END state was already reported when start
                            // ran.
                            timer.cancel();
                            break;
                    }
                }
            }

        }
        // Every message is marked as handled, including messages whose what is not 1.
        return true;
    }

    /**
     * Example with the 12-hour window: a start 3 h ahead gives WILL and 13 h ahead gives WAIT; a
     * start already passed with the end still ahead gives GOING, and an end already passed gives
     * END.
     */
    private int getNowState(long startAt) {
        int status = PARTICULAR_STATUS_WAIT;
        long bAt = startAt - getCurrentTrueTime();
        if (bAt <= particularBeforeDuration && bAt > 0) {//距开始不超过 particularBeforeDuration
            status = PARTICULAR_STATUS_WILL;
        } else if (bAt <= 0 && endAt - getCurrentTrueTime() >= 0) {
            status = PARTICULAR_STATUS_GOING;
        } else if (endAt - getCurrentTrueTime() < 0) {
            status = PARTICULAR_STATUS_END;
        }
        return status;
    }

    public int getColorTime() {
        return colorBg;
    }

    public void setColorTime(int colorBg) {
        this.colorBg = colorBg;
    }

    public int getColorTimePoint() {
        return colorTimePoint;
    }

    public void setColorTimePoint(int colorTimePoint) {
        this.colorTimePoint = colorTimePoint;
    }

    public long getParticularBeforeDuration() {
        return particularBeforeDuration;
    }

    public void setParticularBeforeDuration(long particularBeforeDuration) {
        this.particularBeforeDuration = particularBeforeDuration;
    }

    public long getEndAt() {
        return endAt;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setCurrentAt(long currentAt) {
        this.currentAt = currentAt;
    }

    public long getCurrentAt() {
        return currentAt;
    }

    public long getStartAt() {
        return startAt;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }


    @NonNull
    private SpannableString getSpannableString(String s) {
        // index is the length before the first colon; for "05:07:09" it is 2, so digits [0,2),
        // [3,5) and [6,8) get backgrounds and colons 2 and 5 get colour, assuming two-digit later
        // groups.
        int index = s.split(":")[0].length();
        SpannableString spanStr = new SpannableString(s);
        RoundedTimeBackgroundSpan span = new RoundedTimeBackgroundSpan(context, colorBg);
        span.textSize = tvTime.getTextSize();
        spanStr.setSpan(span, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        RoundedTimeBackgroundSpan span1 = new RoundedTimeBackgroundSpan(context, colorBg);
        span1.textSize = tvTime.getTextSize();
        spanStr.setSpan(span1, index + 1, index + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        RoundedTimeBackgroundSpan span2 = new RoundedTimeBackgroundSpan(context, colorBg);
        span2.textSize = tvTime.getTextSize();
        spanStr.setSpan(span2, index + 4, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan conloSpan = new ForegroundColorSpan(colorTimePoint);
        spanStr.setSpan(conloSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan conloSpan2 = new ForegroundColorSpan(colorTimePoint);
        spanStr.setSpan(conloSpan2, index + 3, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Receives each state from start, both initially and after every state change.
     */
    public interface ParticularPriceRefresh {
        void particularActivityGoing(int status);
    }

    public void setParticularPriceRefresh(ParticularPriceRefresh particularPriceRefresh) {
        this.particularPriceRefresh = particularPriceRefresh;
    }
}
