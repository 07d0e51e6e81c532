/*
 * Binds a Card to one banner page: createView inflates the page once and caches its views and
 * Universal Image Loader options, then UpdateUI fills those views for each card. Because UpdateUI
 * reads the cached views, createView must have run on the same instance first. The image height is
 * a fixed 710:312 ratio of the screen width minus padding, and a click on the image passes the
 * page URL and the card URL to UrlJumpUtils.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.UrlJumpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SightImageHolderView implements Holder<Card>
{
    private ImageView imageView;
    private View view;
    View fl_img;
    private TextView title;
    private ImageView arrowView;
    private DisplayImageOptions displayImageOptions;
    private int screenWidth;
    private View parent;
    String pageUrl;
    Fragment fragment;

    public SightImageHolderView(View parent, String pageUrl, Fragment fragment)
    {
        this.parent = parent;
        this.pageUrl = pageUrl;
        this.fragment = fragment;

    }

    @Override
    public View createView(final Context context)
    {
        // Inflated with a null root, so the XML root's layout params are not applied until the
        // banner attaches the view.
        view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        imageView = (ImageView) view.findViewById(R.id.banner_img);
        fl_img = view.findViewById(R.id.fl_img);
        title = (TextView) view.findViewById(R.id.title);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        // Built once for each page view and reused on every later bind. ImageScaleType.NONE
        // decodes at full size, and the two drawables cover loading and failure.
        displayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE) // 缩放类型
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
                .showImageOnLoading(R.drawable.default_logo) // 下载时显示的图片

                .showImageOnFail(R.drawable.default_icon)
                        // 加载失败显示的图片
                .build();//构建完成
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return view;
    }


    @Override
    public void UpdateUI(final Context context, int position, final Card data)
    {

        // A null card returns before anything is reset, so the page keeps whatever it showed last.
        if (data == null)
        {
            return;
        }
        // Only the title's visibility depends on the card here; its text is not set in this
        // method.
        if (TextUtils.isEmpty(data.title))
        {
            title.setVisibility(View.GONE);
        } else
        {
            title.setVisibility(View.VISIBLE);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int paddingWidth = DensityUtil.dip2px(context, 20);
        // Multiplying before dividing keeps the integer result close. With a 1080px screen and
        // 20dp resolving to 60px, (1080 - 60) * 312 / 710 = 318240 / 710 = 448px.
        int height = (width - paddingWidth) * 312 / 710;
        imageView.getLayoutParams().height = height;
        //判断是否是gif图
        String imagePath = Uri.parse(data.image).getPath();
        // Only the URI path is tested, so a query string does not hide the extension:
        // ".../a.gif?w=300" has the path ".../a.gif" and goes to Glide. An upper-case ".GIF" fails
        // endsWith and goes to Image Loader.
        if (imagePath != null && imagePath.endsWith(".gif"))
        {
            // Any URL whose path ends in ".gif" goes through Glide as an animated GIF. All others use
            // Universal Image Loader with the options built in createView.
            Glide.with(imageView.getContext()).load(data.image).asGif().centerCrop().into(imageView);
        } else
        {
            ImageLoader.getInstance().displayImage(data.image, imageView, displayImageOptions);
        }
        // Each bind replaces the previous listener, so a click always uses the card bound last.
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UrlJumpUtils.urlJump(pageUrl, context, data.url);
            }
        });
    }
}
