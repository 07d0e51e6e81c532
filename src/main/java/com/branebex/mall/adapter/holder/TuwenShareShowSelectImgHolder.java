/*
 * Shows one chosen image thumbnail with a delete button that asks TuWenShareActivity to remove the
 * image at this row's position.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.TuWenShareActivity;

public class TuwenShareShowSelectImgHolder extends RecyclerView.ViewHolder {
    ImageView iv_img;
    View delete_img;
    public TuwenShareShowSelectImgHolder(final View itemView) {
        super(itemView);
        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        delete_img = itemView.findViewById(R.id.delete_img);
        // getAdapterPosition is read at tap time, so it matches the row's current place after
        // earlier deletions; it can be NO_POSITION (-1) while the row is being removed.
        delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TuWenShareActivity)itemView.getContext()).deleteSelectImg(getAdapterPosition());
            }
        });
    }

    public void setData(String url){
        // default_icon shows while loading and on failure.
        Glide.with(itemView.getContext()).load(url)
                .placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon)
                .into(iv_img);
    }
}
