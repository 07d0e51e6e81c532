package com.branebex.mall.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A vertical recycler view that takes over a touch only when it moves more vertically than
 * horizontally, so horizontal pagers in its items keep their sideways swipes.
 */
public class CustomRecyclerView extends RecyclerView {

    private float downX, downY;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
