package com.branebex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform's video view, except that it takes exactly the size its layout gives it instead of
 * shrinking to the video's aspect ratio: the screens size it to fit the video themselves.
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
