/*
 * A price banner that shows a current price, an optional struck-through original price and a
 * countdown, and restyles itself for each activity phase reported by CountDownUtil. The (Context,
 * boolean) constructor inflates one of two layouts, binds its views, and creates a CountDownUtil
 * that writes into tvHopeNext and calls back with a status code. That callback refills both prices
 * from particularEntity, forwards the code to an optional outside listener, then sets texts,
 * colours, a background and the time block's right margin for the phase. setParticularData has to
 * run before CountDownUtil reports a status, because the callback parses prices from
 * particularEntity.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branebex.mall.R;
import com.branebex.mall.utils.BitmapUtils;
import com.branebex.mall.utils.CountDownUtil;
import com.branebex.mall.utils.DateUtils;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.Utils;

public class ParticularPriceTimerView extends RelativeLayout {

    private Context context;
    @BindView(R.id.tv_now_price)
    TextView tvNowPrice;
    /**
     * Not bound by annotation because only the two-price layout contains it; the one-price layout
     * gets a detached TextView so the callback's setText still has a target.
     */
    TextView tvOriginPrice;
    @BindView(R.id.tv_activity_end)
    TextView tvActivityEnd;
    @BindView(R.id.tv_hope_next)
    TextView tvHopeNext;
    @BindView(R.id.tv_preferentinal_limit)
    TextView tvPreferentinal;
    @BindView(R.id.rl_bg)
    RelativeLayout rlLimitBg;
    @BindView(R.id.rl_time_2)
    RelativeLayout rlTimeInfo;
    private View contentView;
    private CountDownUtil countDownUtil;
    /**
     * Times parsed by DateUtils from the entity's strings; startAt is also shown as text when the
     * phase is WAIT.
     */
    private long startAt;
    private long currentAt;
    private long endAt;
    private ParticularPriceRefresh particularPriceRefresh;
    /**
     * Read only when a background is applied, so changing it affects only later phase callbacks.
     */
    private boolean isHaveRoundCorner;
    private ParticularEntity particularEntity;

    /**
     * The only constructor that builds content; views and countDownUtil stay null with the
     * attribute constructors.
     */
    public ParticularPriceTimerView(Context context, boolean isTwoPrice) {
        super(context);
        initData(context, isTwoPrice);
    }

    public ParticularPriceTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticularPriceTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initData(Context context, boolean isTwoPrice) {
        this.context = context;
        if (isTwoPrice) {
            // Inflating against this without attaching gives the content layout params from its
            // root, and addView attaches it below.
            contentView = LayoutInflater.from(context).inflate(R.layout.particular_twoprice_view, this, false);
            tvOriginPrice = (TextView) contentView.findViewById(R.id.tv_origin_price); //原价
            // setFlags replaces the paint's whole flag set with just the strike-through flag.
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.particular_price_view, this, false);
            tvOriginPrice = new TextView(context);
        }
        addView(contentView);
        // Binding must come before the CountDownUtil is created, since it receives tvHopeNext and
        // would otherwise get null.
        ButterKnife.bind(this, contentView);
        countDownUtil = new CountDownUtil(context, tvHopeNext);
        countDownUtil.setParticularPriceRefresh(new CountDownUtil.ParticularPriceRefresh() {
            @Override
            public void particularActivityGoing(int code) {
                // White is the default text colour for every phase; the WAIT branch overrides it
                // with black.
                tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
                // The params object is changed inside the switch and set back at the end so the
                // new margin takes effect.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) rlTimeInfo.getLayoutParams();
                // Float.parseFloat throws on a null or non-numeric price, so the entity must hold
                // numeric price strings.
                tvNowPrice.setText(Utils.getPrice(Float.parseFloat(particularEntity.particular_price)));
                tvOriginPrice.setText("¥" + Utils.getPrice(Float.parseFloat(particularEntity.origin_price)));
                // The outside listener is told about the phase before this view restyles itself.
                if (particularPriceRefresh != null) {
                    particularPriceRefresh.particularActivityGoing(code);
                }
                // An unknown code still refreshes prices and reassigns the unchanged layout
                // params.
                switch (code) {
                    case CountDownUtil.PARTICULAR_STATUS_WAIT:
                        // Date and time strings are joined with no separator.
                        String startTime = DateUtils.getDate(startAt) + DateUtils.getTime(startAt);  //开始时间
                        tvActivityEnd.setText(startTime);
                        tvHopeNext.setText(R.string.start_really);
                        tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.black));
                        setBackground(context, CountDownUtil.PARTICULAR_STATUS_WAIT);
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));
                        // WAIT and END use a 16 dp right margin, GOING and WILL use 21 dp.
                        layoutParams.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 16);
                        break;
                    case CountDownUtil.PARTICULAR_STATUS_GOING: //进行中
                        tvActivityEnd.setText("距离结束仅剩");
                        setBackground(context, CountDownUtil.PARTICULAR_STATUS_GOING);
                        tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.e72646));
                        layoutParams.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 21);
                        break;
                    case CountDownUtil.PARTICULAR_STATUS_WILL: //预热中
                        tvActivityEnd.setText("距离开始仅剩");
                        tvHopeNext.setText("");
                        setBackground(context, CountDownUtil.PARTICULAR_STATUS_WILL);
                        tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));
                        layoutParams.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 21);
                        break;
                    case CountDownUtil.PARTICULAR_STATUS_END: //结束
                        tvHopeNext.setText(R.string.activity_end);
                        rlLimitBg.setBackgroundColor(rlLimitBg.getContext().getResources().getColor(R.color.gray_other));
                        // No other branch makes this text visible again, so it stays hidden after
                        // the END phase.
                        tvActivityEnd.setVisibility(View.GONE);
                        setBackground(context, CountDownUtil.PARTICULAR_STATUS_END);
                        tvHopeNext.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
                        tvPreferentinal.setBackgroundResource(R.drawable.round_rect_gray);
                        layoutParams.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 16);
                        break;
                }
                rlTimeInfo.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Overloads View.setBackground with a status code: WAIT and WILL use the green image, GOING
     * red and END gray. With round corners the resource is decoded to a new bitmap on every call
     * and passed through BitmapUtils.createRoundConerImage with arguments 0, 0, 10, 10; otherwise
     * the resource is set directly.
     */
    private void setBackground(Context context, int code) {
        switch (code) {
            case CountDownUtil.PARTICULAR_STATUS_WAIT:
                if (isHaveRoundCorner) {
                    rlLimitBg.setBackground(new BitmapDrawable(BitmapUtils.createRoundConerImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.price_bg_green), 0, 0, 10, 10)));
                } else {
                    rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
                }
                break;
            case CountDownUtil.PARTICULAR_STATUS_GOING: //进行中
                if (isHaveRoundCorner) {
                    rlLimitBg.setBackground(new BitmapDrawable(BitmapUtils.createRoundConerImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.price_bg_red), 0, 0, 10, 10)));
                } else {
                    rlLimitBg.setBackgroundResource(R.drawable.price_bg_red);
                }
                break;
            case CountDownUtil.PARTICULAR_STATUS_WILL: //预热中
                if (isHaveRoundCorner) {
                    rlLimitBg.setBackground(new BitmapDrawable(BitmapUtils.createRoundConerImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.price_bg_green), 0, 0, 10, 10)));
                } else {
                    rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
                }
                break;
            case CountDownUtil.PARTICULAR_STATUS_END: //结束
                if (isHaveRoundCorner) {
                    rlLimitBg.setBackground(new BitmapDrawable(BitmapUtils.createRoundConerImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.price_bg_gray), 0, 0, 10, 10)));
                } else {
                    rlLimitBg.setBackgroundResource(R.drawable.price_bg_gray);
                }
                break;
        }
    }

    /**
     * Parses the start, end and current time strings and passes each to countDownUtil;
     * countDownUtil exists only when the (Context, boolean) constructor was used. The entity is
     * kept for the phase callback's price refresh.
     */
    public void setParticularData(ParticularEntity particularEntity) {
        this.particularEntity = particularEntity;
        //开始时间
        startAt = DateUtils.getTime(particularEntity.started_at);
        countDownUtil.setStartAt(startAt);
        endAt = DateUtils.getTime(particularEntity.expired_at);
        countDownUtil.setEndAt(endAt);
        currentAt = DateUtils.getTime(particularEntity.currentTime);
        countDownUtil.setCurrentAt(currentAt);
    }

    public boolean isHaveRoundCorner() {
        return isHaveRoundCorner;
    }

    public void setIsHaveRoundCorner(boolean isHaveRoundCorner) {
        this.isHaveRoundCorner = isHaveRoundCorner;
    }

    /**
     * Optional; the callback checks for null before forwarding.
     */
    public void setParticularPriceRefresh(ParticularPriceRefresh particularPriceRefresh) {
        this.particularPriceRefresh = particularPriceRefresh;
    }

    public interface ParticularPriceRefresh {
        void particularActivityGoing(int code);
    }

    /**
     * Raw strings: the two prices are parsed as floats in the callback and the three times by
     * DateUtils.getTime.
     */
    public static class ParticularEntity {
        public String origin_price;
        public String particular_price;
        public String started_at;
        public String expired_at;
        public String currentTime;

        public ParticularEntity(String origin_price, String particular_price, String started_at, String expired_at, String currentTime) {
            this.origin_price = origin_price;
            this.particular_price = particular_price;
            this.started_at = started_at;
            this.expired_at = expired_at;
            this.currentTime = currentTime;
        }
    }
}
