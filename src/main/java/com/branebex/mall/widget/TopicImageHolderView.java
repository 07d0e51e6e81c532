/*
 * Binds a TopicItem to one banner page with the same split as the other holders: views and Image
 * Loader options are cached once in createView, then filled for each item in UpdateUI. The first
 * page is loaded through LoadImgUtils with the parent view and shown unscaled in the centre. Every
 * other page is loaded by Glide with center crop. A click on the image passes the page URL and the
 * item URL to UrlJumpUtils.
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
import com.branebex.mall.R;
import com.branebex.mall.bean.TopicItem;
import com.branebex.mall.utils.LoadImgUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TopicImageHolderView implements Holder<TopicItem>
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
    Context context;

    /**
     * The context stored here is kept in a field, but UpdateUI uses its own context parameter,
     * which shadows that field.
     */
    public TopicImageHolderView(View parent, String pageUrl, Context context)
    {
        this.parent = parent;
        this.pageUrl = pageUrl;
        this.context = context;

    }

    @Override
    public View createView(final Context context)
    {
        view = LayoutInflater.from(context).inflate(R.layout.banner_topic_item, null);
        imageView = (ImageView) view.findViewById(R.id.banner_img);
        fl_img = view.findViewById(R.id.fl_img);
        title = (TextView) view.findViewById(R.id.title);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        // These options skip the memory cache, keep images on disk and decode as RGB_565. That
        // format takes half the bytes per pixel of ARGB_8888 but has no alpha.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)//不缓存到内存
                .cacheOnDisk(true)//缓存到硬盘
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .showImageOnLoading(R.drawable.default_icon) // 下载时显示的图片
                .showImageOnFail(R.drawable.default_icon)
                        // 加载失败显示的图片
                .build();//构建完成
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return view;
    }


    @Override
    public void UpdateUI(final Context context, int position, final TopicItem data)
    {

        if (data == null)
        {
            return;
        }
        if (TextUtils.isEmpty(data.title))
        {
            title.setVisibility(View.GONE);
        } else
        {
            title.setVisibility(View.VISIBLE);
        }
        // Position is the page index, so only index 0 takes the LoadImgUtils path. A new
        // LoadImgUtils is created on each such bind.
        if (position == 0)
        {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            new LoadImgUtils(context, parent).loadImgAndUpdateImageView(data.image, imageView);
        } else
        {
            // default_logo is shown while the image loads and again if the load fails.
            Glide.with(context).load(data.image).placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo).centerCrop().into(imageView);
        }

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
