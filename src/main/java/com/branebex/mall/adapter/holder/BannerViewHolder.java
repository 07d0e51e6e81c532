/*
 * Shows an auto-turning ConvenientBanner inside a list row. The constructor sets the page
 * indicator drawables and starts turning, and setData replaces the banner pages with a list of
 * BannerBean.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.branebex.mall.R;
import com.branebex.mall.bean.BannerBean;
import com.branebex.mall.widget.BannerItemHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    ConvenientBanner convenientBanner;

    List<BannerBean> bannerBeanList = new ArrayList<>();

    public BannerViewHolder(View view) {
        super(view);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        // Turning starts at construction with a 5000 millisecond interval, before any pages have
        // been set.
        convenientBanner.startTurning(5000);
    }

    public void setData(List<BannerBean> list) {
        bannerBeanList.clear();
        // The list is cleared and refilled rather than replaced, so the same list instance is
        // always the one handed to setPages below.
        bannerBeanList.addAll(list);
        // Only a positive height on the first bean resizes the row. An empty list or a height of 0
        // leaves the layout height as it was.
        if (list.size() > 0 && list.get(0).height > 0) {
            itemView.getLayoutParams().height = list.get(0).height;

        }
        convenientBanner.setPages(
                new CBViewHolderCreator<BannerItemHolder>() {
                    @Override
                    public BannerItemHolder createHolder() {
                        return new BannerItemHolder(BannerViewHolder.this.itemView);
                    }
                }, bannerBeanList);
        convenientBanner.notifyDataSetChanged();
    }
}
