/*
 * Renders one page of a ConvenientBanner on the goods-detail screen: a square product image plus a
 * row of label icons. createView inflates the page, stores the context and builds the image
 * options. It must run before UpdateUI, which reads those fields. UpdateUI sizes the image to the
 * screen width, loads the URL through Universal Image Loader and rebuilds the label row from the
 * list given to the constructor.
 */
package com.branebex.mall.home.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.home.bean.HomeGoodsDetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class GoodsDetailBannerHolderView implements Holder<String> {
    private ImageView imageView;
    private View view;
    private DisplayImageOptions displayImageOptions;
    private LinearLayout goodsIdentify;
    /**
     * The same list is drawn on every page this holder updates.
     */
    private List<HomeGoodsDetailBean.LabelBean> label_details;
    private Context mContext;

    public GoodsDetailBannerHolderView(List<HomeGoodsDetailBean.LabelBean> label_details) {
        this.label_details = label_details;
    }

    @Override
    public View createView(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.home_goods_detailbanner_item, null);
        imageView = view.findViewById(R.id.banner_img);
        goodsIdentify = view.findViewById(R.id.goodsIdentify);
        // Shows default_logo while loading and default_icon on failure. ImageScaleType.NONE
        // decodes without downscaling.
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
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both dimensions take the screen width, so the image is square. On a 1080-pixel-wide
        // screen it becomes 1080 by 1080, and CENTER_CROP trims whatever overflows.
        imageView.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels;
        imageView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
        ImageLoader.getInstance().displayImage(data, imageView, displayImageOptions);

        // Runs on every UpdateUI call for this page, rebuilding the row with one icon per label.
        setLabelData(label_details, goodsIdentify);
    }

    private void setLabelData(List<HomeGoodsDetailBean.LabelBean> label_details, LinearLayout goodsIdentify) {
        // Clearing first keeps repeated calls from stacking duplicate icons.
        goodsIdentify.removeAllViews();
        if (label_details != null) {
            for (int i = 0; i < label_details.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                Glide.with(mContext).load(label_details.get(i).image).centerCrop().into(imageView);
                // Each icon is 15 dp wide and 30 dp tall with a 5 dp right gap. At density 3.0
                // that is 45 by 90 pixels with a 15-pixel gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
                params.setMargins(0, 0, dp2px(5), 0);
                imageView.setLayoutParams(params);
                goodsIdentify.addView(imageView);
                // Gravity applies to the whole row, so with several labels the last one whose
                // align is "right" or "left" decides it. Any other value leaves the earlier
                // gravity in place.
                if (label_details.get(i).align.equals("right")) {
                    goodsIdentify.setGravity(Gravity.RIGHT);
                } else if (label_details.get(i).align.equals("left")) {
                    goodsIdentify.setGravity(Gravity.LEFT);
                }
            }
        }
    }
    /**
     * Truncates instead of rounding, so 15 dp at density 2.625 gives 39.375, returned as 39. It
     * reads mContext, so it is only usable after createView.
     */
    public int dp2px(float dp) {
        return (int)(dp * mContext.getResources().getDisplayMetrics().density);
    }
}
