/*
 * Renders one page of a ConvenientBanner from an image URL, stretched into a fixed-ratio frame.
 * createView inflates the page and builds the loading options. UpdateUI then sizes the frame and
 * hands the URL to Universal Image Loader. Null data leaves the page untouched.
 */
package com.branebex.mall.home.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.branebex.mall.R;
import com.branebex.mall.widget.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class LocalImageHolderView implements Holder<String> {
    private ImageView imageView;
    private View view;
    private DisplayImageOptions displayImageOptions;

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.home_banner_item, null);
        imageView = view.findViewById(R.id.banner_img);
        displayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.default_logo)
                .showImageOnFail(R.drawable.default_icon).build();
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        if (data == null) {
            return;
        }
        // FIT_XY stretches the image to fill the frame and ignores the image's own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The height follows a 710:312 width-to-height ratio over the screen width less 24 dp. For
        // example, a 1080 px screen at density 3.0 gives 1080 - 72 = 1008, then 1008 * 312 / 710 =
        // 442 after integer division. Only the height is set, so the width comes from the layout.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 24);
        int height = widthPixels * 312 / 710;
        imageView.getLayoutParams().height = height;
        ImageLoader.getInstance().displayImage(data, imageView, displayImageOptions);
    }
}
