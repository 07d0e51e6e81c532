/*
 * Builds and fills one banner page for the convenientbanner carousel. createView inflates
 * banner_item and caches its image, title and arrow views in fields. UpdateUI then binds a
 * BannerBean into those cached views, so createView must run first on the same instance. The image
 * loads through Glide with a placeholder. The first page also resizes the shared parent container
 * to the image's aspect ratio.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branebex.mall.R;
import com.branebex.mall.bean.BannerBean;
import com.branebex.mall.utils.UrlJumpUtils;

public class BannerItemHolder implements Holder<BannerBean> {
    private View view;
    private ImageView imageView;
    private TextView title;
    private ImageView arrowView;
    private View parent;

    /**
     * parent is the container whose height follows the first banner image.
     */
    public BannerItemHolder(View parent){
        this.parent = parent;
    }


    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.banner_item,null);
        imageView = (ImageView)view.findViewById(R.id.banner_img);
        title = (TextView)view.findViewById(R.id.title);
        arrowView = (ImageView)view.findViewById(R.id.arrow);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final BannerBean data) {
        //数据绑定
        if(data == null) return;
        if(TextUtils.isEmpty(data.title))
            title.setVisibility(View.GONE);
        else {
            title.setVisibility(View.VISIBLE);
            title.setText(data.title);
        }
        // CENTER keeps the placeholder unstretched until the real bitmap arrives and switches the
        // scale type to CENTER_CROP.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(context).load(data.image).asBitmap()
        .placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
        .listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide show the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // The height is derived only for position 0 and cached in data.height, so it runs
                // once per bean. For example, a 750x300 bitmap in a 1080-wide parent gives
                // 300*1080/750 = 432. Multiplying before dividing keeps integer precision.
                if(position == 0 && data.height <= 0) {
                    data.height = resource.getHeight() * parent.getWidth() / resource.getWidth();
                    parent.getLayoutParams().height = data.height;
                    parent.requestLayout();
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Returning false lets Glide still place the bitmap into imageView.
                return false;
            }
        })
        .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banners without a url ignore taps.
                if(!TextUtils.isEmpty(data.url))
                    UrlJumpUtils.urlJump(context, data.url);
            }
        });
    }
}
