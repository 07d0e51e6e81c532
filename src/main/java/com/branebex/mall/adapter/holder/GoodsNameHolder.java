/*
 * Shows a goods item's name row: label chips before the name, the collect state, a member or
 * regular price layout, and, when the item has a special-sale price, a countdown panel. initData
 * classifies the sale against a server-supplied clock as waiting, about to start or going, styles
 * the panel and starts a one-second Timer. Each tick posts to a Handler on the thread that ran
 * initData, and handleMessage there re-derives the status from server time plus elapsed device
 * time. When the status differs from the one initData chose, ticking stops and
 * ParticularPriceRefresh receives the new status; once the sale has ended, ticking stops and the
 * ended text is shown. While the row is detached, ticking is paused.
 */
package com.branebex.mall.adapter.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.bean.GoodsNewDataBean;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.utils.DateUtils;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.Utils;
import com.branebex.mall.widget.RoundedBackgroundSpan;
import com.branebex.mall.widget.RoundedTimeBackgroundSpan;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class GoodsNameHolder extends BaseHolder implements Handler.Callback {
    @BindView(R.id.goodsNameView)
    TextView goodsNameView;
    @BindView(R.id.rl_particular_top)
    RelativeLayout rlparticularTop;
    /**
     * Inflated once per holder with attachToRoot false, then removed and re-added to
     * rlparticularTop on every initData.
     */
    private final View particular_view;
    private TextView tvActivityEnd;
    private TextView tvHopeNext;
    private TextView tvPreferentinal;
    private RelativeLayout rlLimitBg;
    RelativeLayout rlTimeInfo;
    /**
     * Stays -1 until initData has seen sale data; afterwards it holds one of the
     * PARTICULAR_STATUS_* values, and each tick compares its fresh result against it.
     */
    public int particularStatus = -1;
    /**
     * 专场未开始等待时间
     */
    private long PARTICULAR_TIME_DUR = 12 * 60 * 60 * 1000;
    /**
     * startTime, endTime and currentTime are parsed from the server's sale strings and treated as
     * milliseconds; systemTime is the device clock at the moment of parsing.
     */
    private long startTime;
    private long endTime;
    private long currentTime;
    private long systemTime;

    private WeakReference<Context> context;
    public GoodsNewDataBean goodsNewDataBean;
    private Handler handler;
    private Timer timer;
    private TimerTask task;
    private ClipboardManager mClipboard;
    /**
     * timerActive is true from startTimer until any cancel. pausedOnDetach is set only when a
     * running timer was stopped by detaching, so that reattaching restarts that timer and no
     * other.
     */
    private boolean timerActive;
    private boolean pausedOnDetach;
    /**
     * The tag's background as it was inflated. The ended-sale branch replaces it with a gray
     * shape, so initData puts this one back on every bind.
     */
    private final Drawable preferentinalBackground;

    ParticularPriceRefresh particularPriceRefresh;

    public interface ParticularPriceRefresh {
        void particularActivityGoing(int particularStatus);
    }

    public GoodsNameHolder(View view, WeakReference<Context> context, GoodsNewDataBean newData, ParticularPriceRefresh particularPriceRefresh) {
        super(view);
        this.context = context;
        this.goodsNewDataBean = newData;
        this.particularPriceRefresh = particularPriceRefresh;
        // Fills the @BindView fields; this must run before goodsNameView gets its listener below.
        ButterKnife.bind(this, view);
        particular_view = LayoutInflater.from(context.get()).inflate(R.layout.particular_price_view, (ViewGroup) view, false);
        preferentinalBackground = particular_view.findViewById(R.id.tv_preferentinal_limit).getBackground();

        goodsNameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The toast appears before the copy is made. The copied text is the whole
                // displayed name, label chips included.
                Toast.makeText(v.getContext(), "文字已复制到粘贴板", Toast.LENGTH_SHORT).show();
                // The ClipboardManager is looked up on the first long click and cached for later
                // ones.
                if (mClipboard == null) {
                    mClipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                }
                ClipData mClip = ClipData.newPlainText("", goodsNameView.getText());
                mClipboard.setPrimaryClip(mClip);

                return true;
            }
        });

        // Ticks stop while the row is off the window and start again when it returns.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Restarts only a timer that detaching stopped. A timer that stopped itself, on a
                // status change or at the end, stays stopped.
                if (pausedOnDetach) {
                    pausedOnDetach = false;
                    startTimer();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Nothing is cancelled unless a timer is running, so a row with no sale data never
                // sets pausedOnDetach.
                if (timerActive) {
                    timer.cancel();
                    timerActive = false;
                    pausedOnDetach = true;
                }
            }
        });
    }

    public void initData(GoodsNewDataBean goodsNewDataBean) {
        // particular_view is one reused instance and cannot be added while it still has a parent,
        // so the container is emptied before any branch adds it back.
        rlparticularTop.removeAllViews();
        // Any countdown from the previous item is stopped first; if the new item has no sale data,
        // no timer runs afterwards.
        if (timer != null)
            timer.cancel();
        timerActive = false;
        pausedOnDetach = false;

        if (goodsNewDataBean.particular != null && goodsNewDataBean.particular.price != null) {
            TextView tvNowPrice = particular_view.findViewById(R.id.tv_now_price);
            tvActivityEnd = particular_view.findViewById(R.id.tv_activity_end);
            tvHopeNext = particular_view.findViewById(R.id.tv_hope_next);
            tvPreferentinal = particular_view.findViewById(R.id.tv_preferentinal_limit);
            rlLimitBg = particular_view.findViewById(R.id.rl_bg);
            rlTimeInfo = particular_view.findViewById(R.id.rl_time_2);
            tvActivityEnd.setVisibility(View.VISIBLE);
            // Resets the styling the previous item's branch may have changed (background,
            // visibility, text color), because particular_view is shared across binds.
            tvPreferentinal.setBackgroundDrawable(preferentinalBackground);

            tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
            RelativeLayout.LayoutParams lpTime = (RelativeLayout.LayoutParams) rlTimeInfo.getLayoutParams();

            startTime = DateUtils.getTime(goodsNewDataBean.particular.started_at);
            endTime = DateUtils.getTime(goodsNewDataBean.particular.expired_at);
            currentTime = DateUtils.getTime(goodsNewDataBean.particular.current_time);
            systemTime = System.currentTimeMillis();

            // The Handler is bound to the current thread's Looper, so the Timer thread's messages
            // are handled there, where views may be touched.
            handler = new Handler(this);

            // price must parse as a float; a non-numeric value throws NumberFormatException here.
            tvNowPrice.setText(Utils.getPrice(Float.parseFloat(goodsNewDataBean.particular.price)));

            // Both distances are measured from the server's current_time, not the device clock.
            // PARTICULAR_TIME_DUR is 43,200,000 ms, which is twelve hours.
            long dStartTime = startTime - currentTime;
            long dEndTime = endTime - currentTime;

            // Example: a start 13 hours after current_time gives dStartTime = 46,800,000 >
            // 43,200,000, so the sale is WAIT and the start moment is shown. A start 2 hours ahead
            // gives 7,200,000, which is WILL. A start in the past is GOING if endTime is still
            // ahead, and WAIT with the gray ended styling otherwise.
            if (dStartTime > PARTICULAR_TIME_DUR) {
                //活动未开始12小时外
                particularStatus = PARTICULAR_STATUS_WAIT;
                rlparticularTop.addView(particular_view);
                String startCountTime = DateUtils.getDate(startTime) + DateUtils.getTime(startTime);
                tvActivityEnd.setText(startCountTime);
                tvHopeNext.setText(R.string.start_really);
                tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.black));
                rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
                tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));
                lpTime.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 16);
            } else if (dStartTime <= PARTICULAR_TIME_DUR && dStartTime > 0) {
                //已经进入距离活动开始12小时内
                particularStatus = PARTICULAR_STATUS_WILL;
                rlparticularTop.addView(particular_view);
                tvActivityEnd.setText("距离开始仅剩");
                tvHopeNext.setText("");
                rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
                tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
                tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));
                lpTime.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 21);
            } else {
                if (dEndTime <= 0) {
                    //活动已经结束
                    particularStatus = PARTICULAR_STATUS_WAIT;
                    rlparticularTop.addView(particular_view);
                    tvHopeNext.setText(R.string.activity_end);
                    rlLimitBg.setBackgroundColor(rlLimitBg.getContext().getResources()
                            .getColor(R.color.gray_other));
                    tvActivityEnd.setVisibility(View.GONE);
                    rlLimitBg.setBackgroundResource(R.drawable.price_bg_gray);
                    tvHopeNext.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
                    tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
                    tvPreferentinal.setBackgroundResource(R.drawable.round_rect_gray);
                    lpTime.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 16);
                } else {
                    //活动已经开始结束时间以内
                    particularStatus = PARTICULAR_STATUS_GOING;
                    rlparticularTop.addView(particular_view);
                    tvActivityEnd.setText("距离结束仅剩");
                    rlLimitBg.setBackgroundResource(R.drawable.price_bg_red);
                    tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
                    tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.e72646));
                    lpTime.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 21);
                }
            }
            // The right margin chosen by each branch only takes effect once the updated params are
            // set back on the view.
            rlTimeInfo.setLayoutParams(lpTime);
            // Runs for all four branches; in the ended case the first tick stops the timer again.
            startTimer();
        }


        // Cleared first because the labels and the name below are appended.
        goodsNameView.setText("");

        if (goodsNewDataBean.label_details != null) {
            for (int i = 0; i < goodsNewDataBean.label_details.size(); i++) {
                String content = goodsNewDataBean.label_details.get(i).label;
                if (!TextUtils.isEmpty(content)) {
                    // Two leading spaces are added, and the span covers them too. For labels "new"
                    // and "hot" and the name "Tea", the text becomes "  new" + " " + "  hot" + " "
                    // + "Tea", with one span per label. Empty labels are skipped.
                    content = "  " + content;
                    SpannableString spannableString = new SpannableString(content);
                    spannableString.setSpan(
                            new RoundedBackgroundSpan(itemView.getContext(),
                                    goodsNewDataBean.label_details.get(i).color),
                            0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goodsNameView.append(spannableString);
                    goodsNameView.append(" ");
                }
            }
        }
        goodsNameView.append(goodsNewDataBean.name);
        if (goodsNewDataBean.is_collect) {
            collectionView.setSelected(true);
            collectionView.setText("已收藏");
        } else {
            collectionView.setSelected(false);
            collectionView.setText("收藏");
        }


        if (goodsNewDataBean.user != null) {
            // Only a user with a shopkeeper record gets the second price layout; a user without
            // one and a null user both get the first layout.
            if (goodsNewDataBean.user.shopkeeper != null) {//是店主
                layout_not_vip.setVisibility(View.GONE);
                layout_vip.setVisibility(View.VISIBLE);
                text_goods_price2.setText(goodsNewDataBean.price);
                text_old_price2.setText("¥" + goodsNewDataBean.market_price);

                // When shopkeeper_price is empty, the member price falls back to the plain price.
                text_vip_price2.setText(TextUtils.isEmpty(goodsNewDataBean.shopkeeper_price) ? goodsNewDataBean.price : goodsNewDataBean.shopkeeper_price);
                // setFlags replaces every paint flag with strike-through alone, so anti-aliasing
                // has to be turned back on afterwards.
                text_old_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                text_old_price2.getPaint().setAntiAlias(true);
            } else {//不是店主
                layout_not_vip.setVisibility(View.VISIBLE);
                layout_vip.setVisibility(View.GONE);
                text_goods_price1.setText(goodsNewDataBean.price);
                text_old_price1.setText("¥" + goodsNewDataBean.market_price);
                text_old_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                text_old_price1.getPaint().setAntiAlias(true);
                text_vip_price1.setText(TextUtils.isEmpty(goodsNewDataBean.shopkeeper_price) ? goodsNewDataBean.price : goodsNewDataBean.shopkeeper_price);
            }
        } else {//未登入
            layout_not_vip.setVisibility(View.VISIBLE);
            layout_vip.setVisibility(View.GONE);
            text_goods_price1.setText(goodsNewDataBean.price);
            text_old_price1.setText("¥" + goodsNewDataBean.market_price);
            text_old_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            text_old_price1.getPaint().setAntiAlias(true);
            text_vip_price1.setText(TextUtils.isEmpty(goodsNewDataBean.shopkeeper_price) ? goodsNewDataBean.price : goodsNewDataBean.shopkeeper_price);
        }

        // Replaces the previous item's listener on each bind. An auth_type of 1 in SPHelper counts
        // as a keeper and opens MainActivity; any other value starts login with request code 1111.
        layout_not_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPHelper.getIntValue("auth_type", 0) == 1) {
                    ConfigManager.ISKEEPER = true;
                    Intent intent = new Intent(context.get(), MainActivity.class);
                    //FLAG_ACTIVITY_CLEAR_TOP 如果栈中包含相同的activity实例，则总是销毁它以上的所有activity
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.get().startActivity(intent);
                } else {
                    //未登录，跳到登陆页面
                    JumpLoginUtils.jumpLoginForResult(context.get(), 1111);
                }
            }
        });
    }

    public void setParticularPriceRefresh(ParticularPriceRefresh particularPriceRefresh) {
        this.particularPriceRefresh = particularPriceRefresh;
    }

    /**
     * Server time advanced by the device time elapsed since initData. Example: current_time
     * 1,000,000 with 5,000 ms elapsed gives 1,005,000. A wrong device clock therefore does not
     * shift the countdown, though changing the clock during a bind does.
     */
    private long getCurrentTrueTime() {
        long dTime = System.currentTimeMillis() - systemTime;
        return currentTime + dTime;
    }

    /**
     * Starts a new Timer; a cancelled one cannot be scheduled again.
     */
    private void startTimer() {
        // Delay 0 and period 1000 mean the first tick is posted at once and then every second.
        // handler must already be set, which initData does before calling here.
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                // Runs on the Timer's own thread, so it only posts a message; every view change
                // waits for handleMessage.
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 0, 1000);
        timerActive = true;
    }

    /**
     * 刷新判断专场活动
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            //刷新判断专场活动
            if (tvHopeNext == null) {
                timer.cancel();
                timerActive = false;
                return true;
            }

            // Uses the same thresholds as initData, but on the advancing clock. Both the
            // far-future case and the ended case yield WAIT.
            int dateCompareStatus = PARTICULAR_STATUS_WAIT;
            long dStartTime = startTime - getCurrentTrueTime();
            if (dStartTime <= PARTICULAR_TIME_DUR && dStartTime > 0) {
                dateCompareStatus = PARTICULAR_STATUS_WILL;
            } else if (dStartTime <= 0 && (endTime - getCurrentTrueTime()) > 0) {
                dateCompareStatus = PARTICULAR_STATUS_GOING;
            } else {
                dateCompareStatus = PARTICULAR_STATUS_WAIT;
            }

            // Example: a sale bound as WAIT at 12 h 00 min 01 s before start becomes WILL about a
            // second later. The timer stops and the callback receives WILL, so
            // particularPriceRefresh must be set by then. This holder does not restyle itself.
            if (dateCompareStatus != particularStatus) {
                timer.cancel();
                timerActive = false;
                particularPriceRefresh.particularActivityGoing(dateCompareStatus);
                return true;
            }

            // Reached only when the status is unchanged. For an ended sale, this stops the timer
            // and shows the ended text.
            if ((endTime - getCurrentTrueTime()) <= 0) {
                timer.cancel();
                timerActive = false;
                tvHopeNext.setText(R.string.activity_end);
                return true;
            }

            String dateTime;
            // GOING counts down to endTime and WILL counts down to startTime. WAIT only keeps the
            // start notice.
            if (particularStatus == PARTICULAR_STATUS_GOING) {
                dateTime = DateUtils.getTimeDuration(endTime - getCurrentTrueTime());
                tvHopeNext.setText(getSpannableString(dateTime));
            } else if (particularStatus == PARTICULAR_STATUS_WAIT) {
                tvHopeNext.setText(R.string.start_really);
            } else {
                dateTime = DateUtils.getTimeDuration(dStartTime);
                tvHopeNext.setText(getSpannableString(dateTime));
            }
        }
        return true;
    }

    @NonNull
    private SpannableString getSpannableString(String dateTime) {
        // The offsets assume text shaped like hours, then ":", two digits, ":", two digits. For
        // "05:30:12", noStartLength is 2, so the spans cover 0–2, 3–5 and 6–8, and the colons at 2
        // and 5 are colored black. Hours of any width shift the other offsets with them.
        int noStartLength = dateTime.split(":")[0].length();
        SpannableString spStr = new SpannableString(dateTime);
        RoundedTimeBackgroundSpan roundSpan = new RoundedTimeBackgroundSpan(tvHopeNext.getContext(), tvHopeNext.getContext().getResources().getColor(R.color.black));
        roundSpan.textSize = DensityUtil.sp2px(tvHopeNext.getContext(), 15);
        spStr.setSpan(roundSpan, 0, noStartLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RoundedTimeBackgroundSpan roundSpan1 = new RoundedTimeBackgroundSpan(tvHopeNext.getContext(), tvHopeNext.getContext().getResources().getColor(R.color.black));
        roundSpan1.textSize = DensityUtil.sp2px(tvHopeNext.getContext(), 15);
        spStr.setSpan(roundSpan1, noStartLength + 1, noStartLength + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RoundedTimeBackgroundSpan roundSpan2 = new RoundedTimeBackgroundSpan(tvHopeNext.getContext(), tvHopeNext.getContext().getResources().getColor(R.color.black));
        roundSpan2.textSize = DensityUtil.sp2px(tvHopeNext.getContext(), 15);
        spStr.setSpan(roundSpan2, noStartLength + 4, noStartLength + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //文字颜色设置
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(tvHopeNext.getContext().getResources().getColor(R.color.black));
        spStr.setSpan(colorSpan1, noStartLength, noStartLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(tvHopeNext.getContext().getResources().getColor(R.color.black));
        spStr.setSpan(colorSpan2, noStartLength + 3, noStartLength + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spStr;
    }

    /**
     * 显示专场活动状态，由等待时间、活动正在进行、即将开始
     **/
    public static final int PARTICULAR_STATUS_WAIT = 1;
    /**
     * WAIT covers both more than twelve hours before the start and after the end; handleMessage
     * tells these apart by comparing against endTime.
     */
    public static final int PARTICULAR_STATUS_GOING = 2;
    public static final int PARTICULAR_STATUS_WILL = 3;

    @BindView(R.id.collectionView)
    public TextView collectionView;


    @BindView(R.id.layout_not_vip)
    LinearLayout layout_not_vip;
    @BindView(R.id.text_goods_price1)
    TextView text_goods_price1;
    @BindView(R.id.text_old_price1)
    TextView text_old_price1;
    @BindView(R.id.text_vip_price1)
    TextView text_vip_price1;
    @BindView(R.id.layout_vip)
    RelativeLayout layout_vip;
    @BindView(R.id.text_goods_price2)
    TextView text_goods_price2;
    @BindView(R.id.text_old_price2)
    TextView text_old_price2;
    @BindView(R.id.text_vip_price2)
    TextView text_vip_price2;

}
