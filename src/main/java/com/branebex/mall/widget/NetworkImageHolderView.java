/*
 * ConvenientBanner page holder for DiscoverDataBean.Item. createView inflates a page once, and
 * UpdateUI binds the title, the arrow, the Glide-loaded image and the click behaviour. The first
 * page's image also sets the banner container's height from the image's aspect ratio. Taps open
 * either the app's URL handling or one of two web activities, depending on the item's url type.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.content.Intent;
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
import com.branebex.mall.ShareEarningWebViewActivity;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class NetworkImageHolderView implements Holder<DiscoverDataBean.Item> {

    private View view;
    private ImageView imageView;
    private DisplayImageOptions displayImageOptions;
    private TextView title;
    private ImageView arrowView;
    private int screenWidth;

    /**
     * The banner container whose height is changed once the first page's image loads.
     */
    private View parent;

    public NetworkImageHolderView(View parent) {
        this.parent = parent;
    }

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        imageView = (ImageView) view.findViewById(R.id.banner_img);
        title = (TextView) view.findViewById(R.id.title);
        arrowView = (ImageView) view.findViewById(R.id.arrow);

        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置为RGB565比起默认的ARGB_8888要省一半内存
                .showImageOnLoading(R.drawable.default_logo)
                .showImageOnFail(R.drawable.default_logo)
                .build();
        // The screen width in pixels, read once and used to scale the banner height.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return view;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final DiscoverDataBean.Item data) {

        // A null item returns early and leaves whatever this page last showed.
        if(data == null){
            return;
        }

        // An empty title hides the caption view instead of showing a blank bar.
        if(TextUtils.isEmpty(data.getTitle())){
            title.setVisibility(View.GONE);
        }else{
            title.setVisibility(View.VISIBLE);
            title.setText(data.getTitle());
        }

        if(data.is_cover_arrow_show()){
            arrowView.setVisibility(View.VISIBLE);
        }else {
            arrowView.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(data.getImage())
                .asBitmap()
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on and show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromCache, boolean isFirstResource) {
                        // Only page 0 resizes the container, so the banner height follows the
                        // first image. The width is multiplied before dividing to keep integer
                        // precision. For a 1080-pixel-wide screen and a 750 by 300 image, the
                        // height is 1080 * 300 / 750 = 432.
                        if (position == 0) {
                            int height = screenWidth * resource.getHeight() / resource.getWidth();
                            parent.getLayoutParams().height = height;
                            parent.requestLayout();
                        }
                        // Center crop is set only once a bitmap arrives, so the placeholder keeps
                        // its default scaling.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // Returning false lets Glide put the bitmap into imageView itself.
                        return false;
                    }
                })
                .into(imageView);



        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "h5" items with a URL are logged and passed to UrlJumpUtils with their title. If
                // that returns false, UrlWebViewActivity opens with spm appended after "?" or "&",
                // plus the title and a source of "app_home".
                if(TextUtils.equals("h5",data.getUrl_type())) {

                    if (!TextUtils.isEmpty(data.getUrl())) {
                        IncidentRecordUtils.recordIncidentNew(context, "2", data.getCoordinate());
                        if (!new UrlJumpUtils().jump(v.getContext(), data.getUrl(), data.getTitle())) {
                            Intent intent = new Intent(v.getContext(), UrlWebViewActivity.class);
                            intent.putExtra("url", data.getUrl() + (data.getUrl().contains("?") ? "&" : "?") + "spm=" + data.getCoordinate());
                            intent.putExtra("title", data.getTitle());
                            intent.putExtra("source", "app_home");
                            v.getContext().startActivity(intent);
                        }

                    }

                }else if(TextUtils.equals("h5_share",data.getUrl_type())) {

                    // "h5_share" items skip UrlJumpUtils and always open
                    // ShareEarningWebViewActivity with the spm-tagged URL under "shopUrl". Items
                    // of any other url type, or with an empty URL, do nothing when tapped.
                    if (!TextUtils.isEmpty(data.getUrl())) {
                        IncidentRecordUtils.recordIncidentNew(context, "2", data.getCoordinate());

                        Intent intent = new Intent(v.getContext(), ShareEarningWebViewActivity.class);
                        intent.putExtra("shopUrl", data.getUrl() + (data.getUrl().contains("?") ? "&" : "?") + "spm=" + data.getCoordinate());
                        intent.putExtra("source", "app_home");
                        v.getContext().startActivity(intent);
                    }

                }
            }
        });
    }
}
