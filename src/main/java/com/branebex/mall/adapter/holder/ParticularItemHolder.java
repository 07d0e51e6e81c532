/*
 * Renders a TopicParam as a LinearLayout row holding one inflated cell per TopicItem. setData
 * rebuilds the cells only when it is given a different TopicParam instance. Each cell binds its
 * views with ButterKnife, loads its background through Glide and resizes it to the image's
 * proportions. It also runs a CountDownUtil whose status callback switches the labels between
 * waiting, about-to-start, running and ended looks. The holder's context is shared by every cell
 * for inflation, image loading and unit conversion.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.branebex.mall.R;
import com.branebex.mall.bean.TopicItem;
import com.branebex.mall.bean.TopicParam;
import com.branebex.mall.utils.CountDownUtil;
import com.branebex.mall.utils.DateUtils;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.UIResize;

public class ParticularItemHolder extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * Last TopicParam laid out, compared by reference so that an unchanged instance is not
     * rebuilt.
     */
    private TopicParam curTopicParam;

    public ParticularItemHolder(View itemView,Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this,itemView);
    }

    public void setData(TopicParam params){
        // The same instance means the cells already match. A new instance rebuilds even when its
        // content is identical, and a null first call returns here because both values are null.
        if (params == curTopicParam){
            return;
        }
        // The row view must be a LinearLayout, or this cast throws. Old cells are dropped before
        // one new cell per item is appended.
        LinearLayout contentView = (LinearLayout) itemView;
        contentView.removeAllViews();
        //循环控制
        for (int i=0;i<params.items.size();i++){
            TopicItem item = params.items.get(i);
            ParticularItemCell cell = new ParticularItemCell(item,contentView);
            contentView.addView(cell.contentView);
        }
        this.curTopicParam = params;
    }

    /**
     * One inflated item_particular view per TopicItem. As an inner class it uses the holder's
     * context for inflation, image loading and dp conversion.
     */
    class ParticularItemCell{
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.tv_description2)
        TextView tvDescription2;
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.iv_bg_gone)
        ImageView ivBgGone;
        View contentView;
        private Handler handler;

        public ParticularItemCell(TopicItem item,LinearLayout layout) {
            // Created on the constructing thread, so the resize posted from Glide's transform runs
            // there rather than on Glide's worker thread.
            handler = new Handler();
            long startTime = DateUtils.getTime(item.start_at);

            // Inflated against the row for its layout params but not attached; setData adds it.
            contentView = LayoutInflater.from(context).inflate(R.layout.item_particular,layout,false);
            ButterKnife.bind(this,contentView);
            // Glide is started only on the main thread. Off it, ivBg keeps its layout default and
            // only the text setup below runs.
            if (Util.isOnMainThread()) {
                Glide.with(context).load(item.image).placeholder(R.drawable.default_logo).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new BitmapTransformation(context) {
                    @Override
                    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int width = toTransform.getWidth();
                                int height = toTransform.getHeight();
                                UIResize.resetViewHeight(context, ivBg, width, height, 0, 0);
                            }
                        });
                        LogUtils.d("ParticularItemCell", "come_in2");

                        // The bitmap is returned unchanged; the transformation exists only to
                        // learn the image's size.
                        return toTransform;
                    }

                    @Override
                    public String getId() {
                        // Identifies this transformation in Glide's cache keys, per image URL.
                        return item.image + "bg";
                    }
                }).into(ivBg);
            }
            // Starts with no right margin; only the ended state widens it to 50dp.
            setTvDescriptionMarginRight(0);
            CountDownUtil countDownUtil = new CountDownUtil(context,item.start_at,item.expired_at,tvTime);
            countDownUtil.setCurrentAt(item.current_time);
            // 43200*1000L is 12 hours in milliseconds; the L suffix keeps the product a long.
            countDownUtil.setParticularBeforeDuration(43200*1000L);
            countDownUtil.setParticularPriceRefresh(new CountDownUtil.ParticularPriceRefresh() {
                @Override
                public void particularActivityGoing(int status) {
                    // WAIT shows the start date and time with a second label and hides the
                    // countdown. WILL and GOING show the countdown under different captions. END
                    // hides the countdown and adds a right margin to the caption. Any other value
                    // changes nothing.
                    switch (status){
                        case CountDownUtil.PARTICULAR_STATUS_WAIT:
                            tvDescription.setTextSize(15);
                            String date = DateUtils.getDate(startTime);
                            String time = DateUtils.getTime(startTime);
                            String describe = date + time;
                            tvDescription.setText(describe);
                            tvDescription2.setText("开抢");
                            tvDescription2.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.GONE);
                            tvDescription2.setVisibility(View.VISIBLE);
                            break;
                        case CountDownUtil.PARTICULAR_STATUS_GOING:
                            tvDescription.setTextSize(24);
                            tvTime.setVisibility(View.VISIBLE);
                            tvDescription.setVisibility(View.VISIBLE);
                            tvDescription.setText("结束倒计时");
                            tvDescription2.setVisibility(View.GONE);

                            break;
                        case CountDownUtil.PARTICULAR_STATUS_WILL:
                            tvDescription.setTextSize(24);
                            tvTime.setVisibility(View.VISIBLE);
                            tvDescription.setVisibility(View.VISIBLE);
                            tvDescription.setText("开抢倒计时");
                            tvDescription2.setVisibility(View.GONE);

                            break;
                        case CountDownUtil.PARTICULAR_STATUS_END:
                            tvDescription.setTextSize(24);
                            tvTime.setVisibility(View.GONE);
                            tvDescription.setVisibility(View.VISIBLE);
                            tvDescription.setText("抢购结束");
                            setTvDescriptionMarginRight(50);
                            tvDescription2.setVisibility(View.GONE);
                            break;
                    }
                    LogUtils.d("ParticularItemCell", "status:"+status);
                }
            });
        }

        /**
         * Converts dp to px and applies it as the right margin. tvDescription must carry
         * RelativeLayout params, or the cast throws.
         */
        private void setTvDescriptionMarginRight(int dp) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvDescription.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dip2px(context,dp);
            tvDescription.setLayoutParams(layoutParams);
        }
    }


    class Item{
        String width;
        String height;
        String start_at;
        String end_at;
    }
}
