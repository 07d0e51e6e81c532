/*
 * Holds one banner page for the convenientbanner library. createView inflates the page layout and
 * keeps its ImageView. UpdateUI loads the page's BannerBean image into that view with Glide, using
 * the default icon as placeholder and on error. A tap opens ShowGoodsImageActivity with the page
 * position and a gallery of the goods images followed by any SKU images not yet in it. UpdateUI
 * uses the ImageView found in createView, so createView must run first on the same instance.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.ShowGoodsImageActivity;
import com.branebex.mall.bean.BannerBean;
import com.branebex.mall.bean.GoodsNewDataBean;
import com.branebex.mall.bean.SkuImage;

import java.util.ArrayList;

/**
 * Banner page for goods images; a tap opens the image gallery
 */

public class ShopImageHolderView implements Holder<BannerBean> {

    private View view;
    private ImageView imageView;
    private ArrayList<String> goodsImages;
    private final GoodsNewDataBean goodsNewDataBean;

    public ShopImageHolderView(ArrayList<String> goodsImages, GoodsNewDataBean goodsNewDataBean) {
        this.goodsImages = goodsImages;
        this.goodsNewDataBean = goodsNewDataBean;
    }

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.shop_banner, null);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int i, final BannerBean data) {
        Glide.with(imageView.getContext())
                .load(data.image)
                .placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon)
                .into(imageView);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list is built on every tap, so goodsImages itself is never changed. For
                // example, goods [a, b] and SKU images [b, c, c] give [a, b, c], because each
                // added image is checked against the growing list.
                ArrayList<String> images = new ArrayList<>();
                images.addAll(goodsImages);
                // append SKU images that are not already in the gallery
                if (goodsNewDataBean!=null && goodsNewDataBean.sku_images!=null){
                    for(SkuImage img : goodsNewDataBean.sku_images){
                        if (!images.contains(img.image)){
                            images.add(img.image);
                        }
                    }
                }
                Intent intent = new Intent(v.getContext(), ShowGoodsImageActivity.class);
                intent.putExtra("id",i);
                intent.putStringArrayListExtra("images",images);
                v.getContext().startActivity(intent);
            }
        });
    }
}
