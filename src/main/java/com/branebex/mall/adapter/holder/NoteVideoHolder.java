/*
 * Sizes a video block's preview image from the first entry of the block's item list and loads it
 * with Glide. It then writes the computed size back onto that entry as videoWidth and videoHeight.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.NoteBlockBean;
import com.branebex.mall.utils.DensityUtil;

public class NoteVideoHolder extends RecyclerView.ViewHolder {


    private ImageView videoBgView;

    public NoteVideoHolder(View itemView) {
        super(itemView);
        videoBgView = itemView.findViewById(R.id.iv_video_bg);

    }


    public void initData(NoteBlockBean item) {
        if (item!=null){
            int width = DensityUtil.getDisplyaMetrics(videoBgView.getContext()).widthPixels - DensityUtil.dip2px( videoBgView.getContext(), 24);
            // Keeps the entry's aspect ratio at the available width: with a width of 1008px, a
            // 1920x1080 entry gives 1080*1008/1920 = 567px. The list must hold at least one entry
            // with a non-zero width.
            int height = item.item.get(0).height * width / item.item.get(0).width;
            videoBgView.getLayoutParams().height = height;

            Glide.with(videoBgView.getContext()).load(item.item.get(0).image).into(videoBgView);
            itemView.requestLayout();
            item.item.get(0).videoWidth = width;
            item.item.get(0).videoHeight = height;
        }
    }
}
