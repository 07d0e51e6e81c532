/*
 * Lets ImageView measure as usual, then sets the width equal to the measured height.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose width always equals its measured height.
 */
public class SquareHeightImageView extends ImageView {

    public SquareHeightImageView(Context context) {
        super(context);
    }

    public SquareHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any width limit from the parent is ignored; a measured height of 120 yields 120x120 even
        // when less width was offered.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
    }
}
