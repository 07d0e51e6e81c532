package com.branebex.mall.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager for a list nested in an item of another list. A vertical one never
 * scrolls by itself: it is measured to hold all its items and leaves vertical drags to the outer
 * list. A horizontal one scrolls sideways as usual.
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
