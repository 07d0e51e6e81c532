/*
 * Shows a timed promotion card in a list row and keeps its countdown current. initData binds the
 * prices, title and click target, and loads the image, sizing the ImageView to the screen width
 * while keeping the image's aspect ratio. The adapter then calls update through TimeUpdateListener
 * with the current time in seconds. Each call picks one of three panels (start time, countdown or
 * ended) and recolours the price bar and tips button. update does nothing until initData has
 * stored a non-null card.
 */
package com.branebex.mall.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.branebex.mall.R;
import com.branebex.mall.adapter.DiscoverAdapter;
import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.UrlJumpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PromotionStoreHolder extends BaseHolder implements DiscoverAdapter.TimeUpdateListener {


    private TextView tv_seconds, tv_minute, tv_hour;
    private LinearLayout ll_down_count, ll_start_time;
    private TextView tv_start_time;
    private ImageView iv_logo;
    private TextView tv_title;
    private LinearLayout ll_price;
    private TextView tv_price;
    private TextView tv_market_price;
    private TextView tv_tips;
    private LinearLayout ll_end;
    private TextView tv_start_tips;

    /**
     * Card stored by initData and read on every update tick. It stays null until a non-null card
     * is bound, which makes update a no-op.
     */
    private Card card;
    /**
     * Glide request for the logo, read and written by the SimpleTarget's getRequest and setRequest
     * below.
     */
    private Request logoRequest;

    public PromotionStoreHolder(View itemView) {
        super(itemView);
        tv_seconds = (TextView) itemView.findViewById(R.id.tv_seconds);
        tv_minute = (TextView) itemView.findViewById(R.id.tv_minute);
        tv_hour = (TextView) itemView.findViewById(R.id.tv_hour);
        ll_down_count = (LinearLayout) itemView.findViewById(R.id.ll_down_count);
        ll_start_time = (LinearLayout) itemView.findViewById(R.id.ll_start_time);
        tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
        iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        ll_price = (LinearLayout) itemView.findViewById(R.id.ll_price);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
        tv_tips = (TextView) itemView.findViewById(R.id.tv_tips);
        ll_end = (LinearLayout) itemView.findViewById(R.id.ll_end);
        tv_start_tips = (TextView) itemView.findViewById(R.id.tv_start_tips);
    }

    public void initData(Card card) {
        this.card = card;
        if (card != null) {
            // An empty or null promotion_price shows ¥0.00 rather than a bare currency sign.
            if (!TextUtils.isEmpty(card.promotion_price)) {
                tv_price.setText("¥" + card.promotion_price);
            }else{
                tv_price.setText("¥0.00");
            }
            tv_market_price.setText("¥" + card.origin_price);
            // Strike-through marks the original price as the pre-promotion price.
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_title.setText(card.title);


            // The image is loaded as a Bitmap into a custom target, so its real pixel size is
            // known before the view is sized.
            Glide.with(iv_logo.getContext()).load(card.image).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    LogUtils.e("width:", width + "");
                    LogUtils.e("height:", height + "");
                    int newHeight = 0;
                    if (width != 0 && height != 0) {
                        // Height is scaled to the screen width, keeping the aspect ratio. A
                        // 400×200 image on a 1080-pixel screen gives 200*1080/400 = 540. A zero
                        // width or height leaves newHeight at 0 and collapses the view instead of
                        // dividing by zero.
                        newHeight = height * DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels / width;
                    }
                    LogUtils.e("newHeight:", newHeight + "");
                    iv_logo.getLayoutParams().height = newHeight;
                    iv_logo.setImageBitmap(resource);
                    // requestLayout makes the new height in the existing layout params take effect
                    // on the next measure.
                    iv_logo.requestLayout();
                }

                @Override
                public void onStop() {
                    super.onStop();
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // When the target is destroyed, the view falls back to default_logo.
                    iv_logo.setImageResource(R.drawable.default_logo);
                }

                // The request is kept by the holder so a rebind clears the previous one
                @Override
                public Request getRequest() {
                    return logoRequest;
                }

                @Override
                public void setRequest(Request request) {
                    logoRequest = request;
                }
            });

            // The listener reads card at click time. Rows without a goods_url do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(card.goods_url))
                        UrlJumpUtils.urlJump(view.getContext(), card.goods_url);
                }
            });
        }
    }


    @Override
    public void update(long time/*秒*/) {
        if (card != null) {
            LogUtils.e("TAG", "update " + time);
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm:ss");

            String startTime = sdf.format(new Date(card.started_at * 1000L));

            // This is restored on every tick because the ended branch clears it, and a recycled
            // row may next show a live card.
            tv_market_price.setText("¥" + card.origin_price);
            // The start-time panel shows when time is more than 12 hours (43200 s) before start.
            // For example, started_at=100000 and time=50000 falls here because 50000 < 56800.
            if (time < card.started_at - 43200/*12Hour*/) {
                ll_down_count.setVisibility(View.GONE);
                ll_start_time.setVisibility(View.VISIBLE);
                ll_end.setVisibility(View.GONE);

                tv_start_time.setText(startTime);
                ll_price.setBackgroundResource(R.color.c_76a505);
                tv_tips.setBackgroundResource(R.drawable.shape_green_button);
                tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.c_76a505));
            } else {
                // Expiry is checked before the start time. A card whose expired_at has passed
                // therefore shows as ended, even if time is still before started_at.
                long countTime = card.expired_at - time;
                if (countTime <= 0) {
                    ll_end.setVisibility(View.VISIBLE);
                    ll_down_count.setVisibility(View.GONE);
                    ll_start_time.setVisibility(View.GONE);

                    tv_market_price.setText("");
                    ll_price.setBackgroundResource(R.color.b2b2b2);
                    tv_tips.setBackgroundResource(R.drawable.shape_gray_button);
                    tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.c_b3b3b3));
                } else {
                    // Within 12 hours of the start, the countdown targets started_at with the
                    // green styling. After the start, it targets expired_at with the red styling.
                    if (time < card.started_at) {
                        countTime = card.started_at - time;
                        tv_start_tips.setText("距离开始仅剩");

                        ll_price.setBackgroundResource(R.color.c_76a505);
                        tv_tips.setBackgroundResource(R.drawable.shape_green_button);
                        tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.c_76a505));
                    } else {
                        tv_start_tips.setText("距离结束仅剩");
                        ll_price.setBackgroundResource(R.color.background_red);
                        tv_tips.setBackgroundResource(R.drawable.shape_green_button);
                        tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.background_red));
                    }
                    ll_down_count.setVisibility(View.VISIBLE);
                    ll_start_time.setVisibility(View.GONE);
                    ll_end.setVisibility(View.GONE);

                    // Seconds are split into fields: countTime 3725 gives 3725%60 = 5 seconds,
                    // (3725%3600)/60 = 2 minutes and 3725/3600 = 1 hour. Hours are not wrapped, so
                    // 90000 s shows 25.
                    tv_seconds.setText(itemView.getContext().getString(R.string.str_time_format, countTime % 60));
                    tv_minute.setText(itemView.getContext().getString(R.string.str_time_format, (countTime % 3600) / 60));
                    tv_hour.setText(itemView.getContext().getString(R.string.str_time_format, countTime / 3600));
                }
            }
        }
    }


}
