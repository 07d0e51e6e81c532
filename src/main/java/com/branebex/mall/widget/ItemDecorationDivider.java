package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as a line under every item but the last, as wide as the item less the
 * inset (pixels) on its left. The line is as high as the drawable's intrinsic height, at least 1px.
 */
public class ItemDecorationDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int inset;
    private final int height;

    public ItemDecorationDivider(Context context, int drawableRes, int inset) {
        this.divider = context.getResources().getDrawable(drawableRes);
        this.inset = inset;
        this.height = Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(child.getLeft() + inset, top, child.getRight(), top + height);
            divider.draw(c);
        }
    }
}
