/*
 * Sets the item view as not clickable at construction. setData loads a URL into the image, showing
 * the default icon as the placeholder and on error.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;

public class HotShareImgHolder extends RecyclerView.ViewHolder {

    ImageView hot_share_img;

    public HotShareImgHolder(View view) {
        super(view);
        hot_share_img = (ImageView)view.findViewById(R.id.hot_share_img);

        view.setClickable(false);
    }

    public void setData(String url){
        Glide.with(itemView.getContext()).load(url).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(hot_share_img);
    }
}
