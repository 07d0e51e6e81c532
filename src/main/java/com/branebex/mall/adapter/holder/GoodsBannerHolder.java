/*
 * Shows goods images in a ConvenientBanner whose height equals the screen width. setData replaces
 * the pages from a BannerBean list and builds a parallel list of image urls. Every page holder
 * receives that url list together with the goods bean given at construction.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.branebex.mall.R;
import com.branebex.mall.bean.BannerBean;
import com.branebex.mall.bean.GoodsNewDataBean;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.widget.ShopImageHolderView;

import java.util.ArrayList;
import java.util.List;

public class GoodsBannerHolder extends RecyclerView.ViewHolder {

    ConvenientBanner convenientBanner;
    ArrayList<String> goodsImages = new ArrayList<>();
    List<BannerBean> bannerBeanList = new ArrayList<>();

    GoodsNewDataBean goodsNewDataBean;


    public GoodsBannerHolder(View itemView, GoodsNewDataBean goodsNewDataBean) {
        super(itemView);
        convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);

        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});

        // Height is set to the display width in pixels, for example 1080 on a screen 1080 pixels
        // wide.
        convenientBanner.getLayoutParams().height = DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels;

        this.goodsNewDataBean = goodsNewDataBean;
    }

    public void setData(List<BannerBean> list) {
        bannerBeanList.clear();
        bannerBeanList.addAll(list);

        goodsImages.clear();
        // The url list is rebuilt in bean order, so index i of goodsImages matches page i. Every
        // ShopImageHolderView created afterwards shares this one list instance.
        for (int i = 0; i < bannerBeanList.size(); i++) {
            goodsImages.add(bannerBeanList.get(i).image);
        }
        convenientBanner.setPages(
                new CBViewHolderCreator<ShopImageHolderView>() {
                    @Override
                    public ShopImageHolderView createHolder() {
                        return new ShopImageHolderView(goodsImages, goodsNewDataBean);
                    }
                }, bannerBeanList);
        convenientBanner.notifyDataSetChanged();
    }
}
