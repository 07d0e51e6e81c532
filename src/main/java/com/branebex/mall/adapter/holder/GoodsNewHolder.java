/*
 * Binds a Card to a goods row in a RecyclerView. The constructor looks up the child views once and
 * strikes through the market price, and setData fills them on each bind. setData first sizes the
 * main image from the card's configured aspect ratio and caches that height on the card. It then
 * loads the real bitmap through a custom Glide target, which resizes the view again to the
 * bitmap's own ratio. The Glide request is kept in a holder field that the target reads and
 * writes, and a click on the content area jumps to the card's url.
 */
package com.branebex.mall.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;

public class GoodsNewHolder extends RecyclerView.ViewHolder{
    ImageView iv_img;
    TextView tv_name;
    TextView tv_money_count;
    TextView tv_market_price;
    String pageUrl;
    RelativeLayout rl_imgs;
    View ll_content;
    ImageView xiangView;
    ImageView corner_ico;
    TextView tv_rebate;
    TextView tv_group_count;
    private Request imgRequest;


    public GoodsNewHolder(View itemView) {
        super(itemView);
        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_money_count = (TextView) itemView.findViewById(R.id.tv_money_count);
        tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
        rl_imgs = (RelativeLayout) itemView.findViewById(R.id.rl_imgs);

        ll_content = itemView.findViewById(R.id.ll_content);
        // setFlags replaces all of the paint's flags, so anti-aliasing has to be switched back on
        // in the next step.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_market_price.getPaint().setAntiAlias(true);
        xiangView = (ImageView)itemView.findViewById(R.id.xiangView);
        corner_ico = (ImageView) itemView.findViewById(R.id.corner_ico);
        tv_rebate = (TextView) itemView.findViewById(R.id.tv_rebate);
        tv_group_count = (TextView) itemView.findViewById(R.id.tv_group_count);
    }

    public void setData(final Card card) {
        // The icon address is read from shared preferences under the key "zhuan", with a built-in
        // default, and is loaded only when the value is non-empty.
        String zhuanUrl = SPHelper.getStringValue("zhuan", "http://img.mall.example/assets/img/mine/zhuan.png?v=0.2");
        if (!TextUtils.isEmpty(zhuanUrl)) {
            Glide.with(xiangView.getContext()).load(zhuanUrl).into(xiangView);
        }
        // The height is computed once per card and stored on it, so later binds of the same card
        // skip this step. For example, a 750x500 config on a 1080-pixel-wide screen gives 500 *
        // 1080 / 750 = 720.
        if (card.height <= 0) {
            DisplayMetrics dm = DensityUtil.getDisplyaMetrics(itemView.getContext());
            int width = dm.widthPixels;
            card.height = card.config.height * width / card.config.width;

        }

        // Sizing the view now reserves the row's space before the bitmap arrives.
        iv_img.getLayoutParams().height = card.height;
        iv_img.requestLayout();

        Glide.with(iv_img.getContext())
                .load(card.image)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        int width = resource.getWidth();
                        int height = resource.getHeight();

                        LogUtils.e("width:",width+"");
                        LogUtils.e("height:",height+"");

                        // newHeight scales the bitmap to the full screen width: a 600x400 bitmap
                        // on a 1080-pixel screen gives 400 * 1080 / 600 = 720. If either side is
                        // 0, the division is skipped and newHeight stays 0.
                        int newHeight = 0;
                        if(width!=0 && height!=0) {
                            DisplayMetrics dm = DensityUtil.getDisplyaMetrics(itemView.getContext());
                            int newWidth = dm.widthPixels;
                            newHeight = height * newWidth / width;
                        }

                        LogUtils.e("newHeight:",newHeight+"");

                        // This replaces the height taken from card.config, so the view follows the
                        // downloaded bitmap's ratio, while card.height keeps the configured value.
                        iv_img.getLayoutParams().height = newHeight;

                        iv_img.setImageBitmap(resource);
                        iv_img.requestLayout();
                    }

                    // The empty callbacks leave the view as it was on start, stop, clear and
                    // failure, so a failed load keeps whatever the view showed before.
                    @Override
                    public void onStop() {
                    }

                    // When the request is destroyed, the view falls back to the default logo.
                    @Override
                    public void onDestroy() {
                        iv_img.setImageResource(R.drawable.default_logo);
                    }

                    // The request is kept by the holder so a rebind clears the previous one.
                    @Override
                    public Request getRequest() {
                        return imgRequest;
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void setRequest(Request request) {
                        // A new target object is built on every bind, so the request has to live
                        // in the holder's imgRequest field for getRequest to hand back the earlier
                        // one.
                        imgRequest = request;
                    }

                });


        tv_name.setText(card.title);

        tv_money_count.setText(card.price);

        // The market price and the rebate get a "¥" prefix here, while the current price is shown
        // exactly as the card gives it.
        tv_market_price.setText("¥"+card.market_price);

        tv_rebate.setText("¥"+card.rebate);

        tv_group_count.setText(card.group_size);

        // The listener captures this bind's card and is replaced on each rebind, so a recycled row
        // jumps to the url of the card it currently shows.
        ll_content.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(pageUrl,itemView.getContext(),card.url);
            }
        });

    }
}
