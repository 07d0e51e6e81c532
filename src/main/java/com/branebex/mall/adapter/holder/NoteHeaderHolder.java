/*
 * Binds a note's header, a cover image and an optional title, into a list row. The title shows
 * only when it is non-empty, and the cover is loaded with Glide. Once the bitmap is ready, the
 * listener resets both the row height and the cover height so the image keeps its aspect ratio at
 * the cover's current width.
 */
package com.branebex.mall.adapter.holder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branebex.mall.R;
import com.branebex.mall.bean.NoteInfoBean;

/**
 * 笔记头部
 */

public class NoteHeaderHolder extends RecyclerView.ViewHolder {


    private ImageView noteCoverView;
    private TextView noteTitleView;

    public NoteHeaderHolder(View itemView) {
        super(itemView);
        noteCoverView = itemView.findViewById(R.id.noteCoverView);
        noteTitleView = itemView.findViewById(R.id.noteTitleView);

    }

    public void initData(final NoteInfoBean data) {

        // With no data both views are hidden, so a recycled row shows no stale header.
        if (data == null)
        {
            noteCoverView.setVisibility(View.GONE);
            noteTitleView.setVisibility(View.GONE);
            return;
        }

        noteCoverView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(data.title_desc))
        {
            noteTitleView.setVisibility(View.VISIBLE);
            noteTitleView.setText(data.title_desc);
        }
        else
            noteTitleView.setVisibility(View.GONE);

        Glide.with(noteCoverView.getContext())
                .load(data.cover)
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its default failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Height scales with the bitmap's proportions: an 800x600 bitmap in a
                        // 400px-wide cover gives 600*400/800 = 300px. Multiplying before dividing
                        // keeps integer precision.
                        int h = resource.getHeight() * noteCoverView.getWidth() / resource.getWidth();
                        itemView.getLayoutParams().height = h;
                        noteCoverView.getLayoutParams().height = h;
                        itemView.requestLayout();
                        // Returning false lets Glide still put the bitmap into the cover view
                        // after the resize.
                        return false;
                    }
                })
                .into(noteCoverView);
    }
}
