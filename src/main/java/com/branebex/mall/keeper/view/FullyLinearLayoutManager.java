package com.branebex.mall.keeper.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical linear layout manager for a list inside a scroll view or another list: given no height
 * limit it lays out and measures every item (the support library's auto-measure), so the list
 * shows at full height and the outer view does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
