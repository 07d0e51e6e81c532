/*
 * Shows one banner image in a RecyclerView row and opens its URL on click. The row height is
 * worked out from the first loaded bitmap and cached in the BannerBean, so later binds of the same
 * bean set the height before loading.
 */
package com.branebex.mall.adapter.holder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branebex.mall.R;
import com.branebex.mall.bean.BannerBean;
import com.branebex.mall.utils.UrlJumpUtils;

public class SingleImageViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;

    public SingleImageViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.banner_img);
    }

    public void setData(final BannerBean bannerBean) {
        // CENTER keeps the placeholder and error icons unscaled. The listener switches to
        // CENTER_CROP once the real bitmap arrives.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        if(bannerBean.height > 0){
            itemView.getLayoutParams().height = bannerBean.height;
            itemView.requestLayout();
        }
        Glide.with(imageView.getContext()).load(bannerBean.image).asBitmap().placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide show the error drawable as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if(bannerBean.height <= 0){
                    // Height is scaled to the view's width: a 750×300 bitmap in a 1080-pixel view
                    // gives 300*1080/750 = 432. Before layout, getWidth() is 0, so 0 is stored and
                    // the next bind computes the height again.
                    int height = resource.getHeight() * imageView.getWidth() / resource.getWidth();
                    bannerBean.height = height;
                    itemView.getLayoutParams().height = height;
                    itemView.requestLayout();
                }

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Returning false lets Glide still put the bitmap into imageView.
                return false;
            }
        }).into(imageView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null url makes the click do nothing.
                if(!TextUtils.isEmpty(bannerBean.url))
                    UrlJumpUtils.urlJump(v.getContext(), bannerBean.url);
            }
        });
    }
}
