/*
 * Shows the first item of a discover block as a timed promotion card. initData stores the block
 * and fills the fixed parts: image height, prices, title, picture and tap target. As a
 * DiscoverAdapter.TimeUpdateListener, update receives the current time in seconds and picks one of
 * four looks: start date, countdown to start, countdown to end, or ended. It switches visibility
 * and colors on each call. update reads the block stored by initData, so it does nothing until a
 * non-empty block has been bound.
 */
package com.branebex.mall.adapter.holder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.adapter.DiscoverAdapter;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.UrlJumpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PromotionGoodsHolder extends BaseHolder implements DiscoverAdapter.TimeUpdateListener{


    private TextView tv_seconds;
    private TextView tv_minute;
    private TextView tv_hour;
    private LinearLayout ll_down_count;
    private LinearLayout ll_start_time;
    private TextView tv_start_time;
    private TextView tv_tips;
    private ImageView iv_logo;
    private TextView tv_title;
    private LinearLayout ll_price;
    private TextView tv_price;
    private TextView tv_market_price;
    private LinearLayout ll_end;
    private DiscoverDataBean.Block block;
    private TextView tv_start_tips;

    public PromotionGoodsHolder(View itemView) {
        super(itemView);

        tv_seconds = itemView.findViewById(R.id.tv_seconds);
        tv_minute = itemView.findViewById(R.id.tv_minute);
        tv_hour = itemView.findViewById(R.id.tv_hour);

        ll_down_count = itemView.findViewById(R.id.ll_down_count);
        ll_start_time = itemView.findViewById(R.id.ll_start_time);

        tv_start_time = itemView.findViewById(R.id.tv_start_time);

        iv_logo = itemView.findViewById(R.id.iv_logo);

        tv_title = itemView.findViewById(R.id.tv_title);

        ll_price = itemView.findViewById(R.id.ll_price);

        tv_price = itemView.findViewById(R.id.tv_price);
        tv_market_price = itemView.findViewById(R.id.tv_market_price);

        tv_tips = itemView.findViewById(R.id.tv_tips);


        ll_end = itemView.findViewById(R.id.ll_end);


        tv_start_tips = itemView.findViewById(R.id.tv_start_tips);

    }

    public void initData(final DiscoverDataBean.Block block) {

        // Stored before the checks, so a null or empty block also silences later update calls.
        this.block = block;

        if (block == null || block.items.size()<=0)
            return;


        // Image height follows the configured proportions at full screen width: a 750x400 config
        // on a 1080px screen gives 400*1080/750 = 576px.
        int h = block.items.get(0).config.height * DensityUtil.getDisplyaMetrics(iv_logo.getContext()).widthPixels/block.items.get(0).config.width;
        iv_logo.getLayoutParams().height = h;
        iv_logo.requestLayout();

        if (TextUtils.isEmpty(block.items.get(0).promotion_price))
            tv_price.setText("¥0.00");
        else
            tv_price.setText("¥" + block.items.get(0).promotion_price);

        tv_market_price.setText("¥" + block.items.get(0).origin_price);
        // setFlags replaces every paint flag with strike-through, which clears anti-aliasing, so
        // the next line turns it back on.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_market_price.getPaint().setAntiAlias(true);//抗锯齿

        tv_title.setText(block.items.get(0).title);

        Glide.with(iv_logo.getContext()).load(block.items.get(0).image).into(iv_logo);

        // The tap reads the bound block at click time and does nothing when its first item has no
        // url.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(block.items.get(0).url))
                    UrlJumpUtils.urlJump(v.getContext(),block.items.get(0).url);
            }
        });

    }

    @Override
    public void update(long timeLong) {


        if (block == null || block.items.size()<=0)
            return;

        LogUtils.e("TAG","update "+timeLong);

        // Month and day without a year, then 24-hour time.
        SimpleDateFormat formatter = new SimpleDateFormat("M月d日 HH:mm:ss");

        // started_at is in seconds; multiplying by 1000L gives the milliseconds that Date expects.
        String date = formatter.format(new Date(block.items.get(0).started_at * 1000L));

        // Reset on each update because the ended state blanks it.
        tv_market_price.setText("¥" + block.items.get(0).origin_price);

        // More than 12 hours (43200 s) before the start, the card shows the start date instead of
        // a countdown. For example, with started_at 100000, any timeLong below 56800 takes this
        // branch.
        if (timeLong < block.items.get(0).started_at-12*60*60){//距离开始12小时之前

            ll_down_count.setVisibility(View.GONE);

            ll_start_time.setVisibility(View.VISIBLE);

            ll_end.setVisibility(View.GONE);
            tv_start_time.setText(date);

            ll_price.setBackgroundResource(R.color.c_76a505);
            tv_tips.setBackgroundResource(R.drawable.shape_green_button);

            tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.c_76a505));

        }else{
            // Seconds until expiry; zero or less means the sale has ended.
            long until = block.items.get(0).expired_at - timeLong;


            if (until<=0){

                ll_end.setVisibility(View.VISIBLE);
                ll_down_count.setVisibility(View.GONE);
                ll_start_time.setVisibility(View.GONE);

                tv_market_price.setText("");
                ll_price.setBackgroundResource(R.color.b2b2b2);

                tv_tips.setBackgroundResource(R.drawable.shape_gray_button);


                tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.c_b3b3b3));



            }else{

                // Before the start, the countdown targets started_at instead of expired_at.
                if (timeLong<block.items.get(0).started_at){//未开始

                    tv_start_tips.setText("距离开始仅剩");

                    until = block.items.get(0).started_at - timeLong;

                    ll_price.setBackgroundResource(R.color.c_76a505);
                    tv_tips.setBackgroundResource(R.drawable.shape_green_button);
                    tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.c_76a505));


                }else{//开抢
                    tv_start_tips.setText("距离结束仅剩");

                    ll_price.setBackgroundResource(R.color.background_red);

                    tv_tips.setBackgroundResource(R.drawable.shape_green_button);

                    tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.background_red));
                }


                ll_down_count.setVisibility(View.VISIBLE);

                ll_start_time.setVisibility(View.GONE);

                ll_end.setVisibility(View.GONE);


                // until splits into hours, minutes and seconds: 3725 s gives 1, 2 and 5. Hours are
                // not capped at 24, so 90000 s shows 25 hours.
                long seconds = until % 60;


                tv_seconds.setText(itemView.getContext().getString(R.string.str_time_format,seconds));
                tv_minute.setText(itemView.getContext().getString(R.string.str_time_format,until%3600/60));
                tv_hour.setText(itemView.getContext().getString(R.string.str_time_format,until/3600));

            }


        }
    }
}
