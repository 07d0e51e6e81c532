/*
 * Binds an image Card, optionally with a countdown row, and refreshes that countdown on time
 * ticks. setData reports an exposure, sizes the row and image to the screen width and a height
 * cached per card, loads the image, and remembers the card. update receives the current time,
 * writes it to the card and redraws the countdown. setData decides whether the countdown row is
 * visible, while the countdown texts are filled only by update.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.adapter.DiscoverAdapter;
import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.LoadImgUtils;
import com.branebex.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;

public class ImageHolder extends BaseHolder implements DiscoverAdapter.TimeUpdateListener {

    ImageView iv_img;

    private WeakReference<Context> context;

    Fragment fragment;

    String pageUrl;

    private LinearLayout ll_count_down;
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondsView;
    private TextView tipsView;

    /**
     * This is the card from the last setData, read by update; update does nothing until a card has
     * been bound.
     */
    private Card card;



    public static ImageHolder getHolder(Context context, ViewGroup parent,String url,Fragment fragment){
        View view = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
        return new ImageHolder(view,context,url,fragment);
    }

    public ImageHolder(View itemView,Context context,String url,Fragment fragment) {
        super(itemView);
        this.context = new WeakReference<Context>(context);
        this.fragment = fragment;

        this.pageUrl = url;

        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);

        ll_count_down = (LinearLayout) itemView.findViewById(R.id.ll_count_down);
        dayView = (TextView) itemView.findViewById(R.id.tv_day);
        hourView = (TextView) itemView.findViewById(R.id.tv_hour);
        minuteView = (TextView) itemView.findViewById(R.id.tv_minute);
        secondsView = (TextView) itemView.findViewById(R.id.tv_seconds);
        tipsView = (TextView) itemView.findViewById(R.id.tv_tips);
    }

    public void setData(final Card card){
        //上报曝光事件
        reportShow(context.get(), card, pageUrl);
        this.card = card;

        // The height is computed once per card through LoadImgUtils and cached on the card, then
        // applied to both the row and the image.
        if(card.height <= 0) {
            card.height = new LoadImgUtils(context.get(), itemView).updataImageView(iv_img, card.config.height, card.config.width,0,0);
        }
        itemView.getLayoutParams().height = card.height;
        iv_img.getLayoutParams().width = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        iv_img.getLayoutParams().height = card.height;
        itemView.requestLayout();

        Glide.with(fragment).load(card.image).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).fitCenter().into(iv_img);

        iv_img.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // When the url is empty, tapping the image does nothing.
                if(!TextUtils.isEmpty(card.url)) {
                    UrlJumpUtils.urlJump(pageUrl, context.get(), card.url);
                }
            }
        });
        //activity card 倒计时
        if (card.started_at > 0 && card.now_time <= card.expired_at) {
            ll_count_down.setVisibility(View.VISIBLE);
        } else {
            ll_count_down.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(long nowTime) {
        if (card != null) {
            // Writing the time onto the card means a later setData of the same card uses the
            // latest time in its visibility check.
            card.now_time = nowTime;
            updateCountDown(card);
        }
    }

    private void updateCountDown(Card card) {
        long time;
        String tips;
        // The phase is chosen from now_time: up to started_at it counts down to the start, up to
        // expired_at it counts down to the end, and after that it shows the ended text and hides
        // the row.
        if (card.now_time <= card.started_at) {
            time = card.started_at - card.now_time;
            tips = "距离活动开始仅剩";

        } else if (card.now_time <= card.expired_at) {
            time = card.expired_at - card.now_time;
            tips = "距离活动结束仅剩";

        } else {
            tipsView.setText("活动已结束");
            ll_count_down.setVisibility(View.GONE);
            return;
        }
        tipsView.setText(tips);
        // The gap is split as seconds. For example, 90061 gives 90061 / 86400 = 1 day, then 3661 /
        // 3600 = 1 hour, then 61 / 60 = 1 minute and 61 % 60 = 1 second.
        dayView.setText(itemView.getContext().getString(R.string.str_time_format, time / (24 * 3600)));
        hourView.setText(itemView.getContext().getString(R.string.str_time_format, time % (24 * 3600) / 3600));
        minuteView.setText(itemView.getContext().getString(R.string.str_time_format, time % 3600 / 60));
        secondsView.setText(itemView.getContext().getString(R.string.str_time_format, time % 60));
    }

}
