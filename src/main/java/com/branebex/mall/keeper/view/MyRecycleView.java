/*
 * RecyclerView that never takes touches away from its children and consumes every touch that
 * reaches it.
 */
package com.branebex.mall.keeper.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecycleView extends RecyclerView {
    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }


    /**
     * Returns true without calling super, so RecyclerView's own touch scrolling never runs from
     * touches that reach this view.
     */
    public boolean onTouchEvent(MotionEvent e) {

        return true;

    }



}
