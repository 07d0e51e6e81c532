/*
 * Shows one store banner ad per page: createView inflates the page and caches its image view, then
 * UpdateUI loads the ad image with Glide and makes the whole page clickable. The scale type starts
 * as FIT_CENTER so the placeholder and error drawable are shown whole. It switches to CENTER_CROP
 * only when the real image is ready.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branebex.mall.R;
import com.branebex.mall.bean.StoreInfoBean;
import com.branebex.mall.utils.UrlJumpUtils;

/**
 * 店铺页面Banner广告
 */
public class StoreBannerHolderView implements Holder<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity>
{
    private ImageView bannerImage;
    private View view;

    @Override
    public View createView(final Context context)
    {
        view = LayoutInflater.from(context).inflate(R.layout.store_banner, null);
        bannerImage = (ImageView) view.findViewById(R.id.banner_img);
        return view;
    }


    @Override
    public void UpdateUI(final Context context, int position, final StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity bannerAd)
    {

        // Reset on every bind because a reused page may still be in CENTER_CROP from its previous
        // ad.
        bannerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(bannerAd.getImage()).placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo).listener(new RequestListener<String, GlideDrawable>()
        {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
            {
                // Returning false lets Glide go on to show the error drawable after a failed load.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
            {
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Returning false lets Glide still put the loaded drawable into the image view;
                // this callback only changes the scale type.
                return false;
            }
        }).into(bannerImage);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An ad with a null or empty URL still takes clicks, but they do nothing.
                if (!TextUtils.isEmpty(bannerAd.getUrl()))
                {
                    UrlJumpUtils.urlJump(context, bannerAd.getUrl());
                }
            }
        });
    }
}
