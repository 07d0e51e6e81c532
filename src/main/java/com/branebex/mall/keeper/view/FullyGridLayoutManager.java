package com.branebex.mall.keeper.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Vertical grid layout manager for a grid inside a scroll view or another list: given no height
 * limit it lays out and measures every row (the support library's auto-measure), so the grid
 * shows at full height and the outer view does the scrolling.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
