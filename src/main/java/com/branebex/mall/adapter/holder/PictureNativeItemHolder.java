/*
 * Shows one card image through Glide with GlideRoundTransform and centerCrop, using default_logo
 * while loading and on error. A tap opens the card's url.
 */
package com.branebex.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.CardConfigItem;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.GlideRoundTransform;

public class PictureNativeItemHolder extends BaseHolder {


    private ImageView imageView;

    public PictureNativeItemHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView);

    }


    public void initData(final CardConfigItem item, int position) {

        if (item == null)
            return;

        itemView.requestLayout();

        Glide.with(itemView.getContext()).load(item.image)
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .transform(new GlideRoundTransform(itemView.getContext(),4))
                .centerCrop()
                .into(imageView);

        // Setting a new listener on each bind replaces the previous one, so a recycled view opens
        // the current item's url.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(itemView.getContext(),item.url);
            }
        });

        // Only position 1 gets a 10dp left inset. Every other position is reset to zero, since
        // views are recycled.
        if (position==1)
            itemView.setPadding(DensityUtil.dip2px(itemView.getContext(),10),0,0,0);
        else
            itemView.setPadding(0,0,0,0);

    }
}
