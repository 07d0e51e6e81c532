/*
 * Binds a list of topic items to an auto-turning image banner. getHolder inflates the banner
 * layout and builds the holder, and setData then installs one page view per item. For more than
 * one item it starts turning and enables dots and swiping; for one or none it stops turning and
 * locks the banner on its page.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.branebex.mall.R;
import com.branebex.mall.bean.TopicItem;
import com.branebex.mall.widget.TopicImageHolderView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopicBannerHolder extends BaseHolder {
    private ConvenientBanner sightBanner;
    private boolean isTurning;
    /**
     * Held weakly, so get() may return null once the context has been collected, and page views
     * are built with whatever it returns.
     */
    private WeakReference<Context> context;
    String pageUrl;
    Fragment fragment;
    int height;
    int statusBarHeight = -1;

    public static TopicBannerHolder getHolder(Context context, ViewGroup parent, String pageUrl){
        // Inflated against the parent so layout params apply, but not attached; the RecyclerView
        // attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.sight_banner, parent, false);
        return new TopicBannerHolder(view, context, pageUrl);
    }

    public TopicBannerHolder(View itemView, Context context, String pageUrl) {
        super(itemView);
        this.pageUrl = pageUrl;
        this.context = new WeakReference<Context>(context);
        sightBanner = (ConvenientBanner) itemView.findViewById(R.id.sightBanner);
    }

    public void setData(List<TopicItem> datas) {
        // The banner gets its own copy, so later changes to the caller's list do not reach it
        // without another setData call.
        List<TopicItem> temporaryDatas = new ArrayList<>();
        temporaryDatas.addAll(datas);
        sightBanner.setPages
                (new CBViewHolderCreator<TopicImageHolderView>() {
                     @Override
                     public TopicImageHolderView createHolder() {
                         return new TopicImageHolderView(itemView, pageUrl, context.get());
                     }
                 }, temporaryDatas)
                .setPageIndicator
                        (new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});

        if (temporaryDatas.size() > 1) {
            // The isTurning flag keeps a repeated setData from restarting the timer; pages advance
            // every 5000 ms.
            if (!isTurning) {
                sightBanner.startTurning(5000);
                isTurning = true;
            }
            sightBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            sightBanner.setPointViewVisible(true);
            sightBanner.setManualPageable(true);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
            mParams.setMargins(0, 0, 0, 0);
        } else {
            // With one or zero pages there is nothing to cycle, so turning stops and the flag is
            // cleared for a later multi-page bind.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
            sightBanner.setLayoutParams(mParams);
            sightBanner.stopTurning();
            isTurning = false;
            sightBanner.setPointViewVisible(false);
            sightBanner.setManualPageable(false);
        }
        sightBanner.notifyDataSetChanged();
    }
}
