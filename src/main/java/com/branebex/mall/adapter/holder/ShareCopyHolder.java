/*
 * Holds one image row and loads a URL into it with Glide, showing default_icon while loading and
 * when the load fails.
 */
package com.branebex.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;

public class ShareCopyHolder extends BaseHolder {
    ImageView imageView;

    public ShareCopyHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }

    public void initData(String url, int width) {
        // The load is bound to the item view's context, not to a fragment.
        Glide.with(itemView.getContext()).load(url)
                .placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
                .into(imageView);
    }




}
