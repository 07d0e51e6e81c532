/*
 * Each smoothScrollToPosition call builds a new LinearSmoothScroller that takes its direction from
 * this manager and its speed from millisecondsPerInch, then starts it on the target position.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Vertical linear layout manager whose smooth scrolls run at a set speed (milliseconds per inch,
 * 25 by default as in the platform; a larger value scrolls slower).
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Time to scroll one inch of screen; larger values give slower scrolls.
     */
    private float millisecondsPerInch = 25f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    public void setMillisecondsPerInch(float millisecondsPerInch) {
        this.millisecondsPerInch = millisecondsPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Lets the manager decide the direction, which follows its orientation and reverse
                // setting.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // For example, 25 ms per inch at 480 dpi gives about 0.052 ms per pixel, so 1000
                // pixels take about 52 ms.
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
