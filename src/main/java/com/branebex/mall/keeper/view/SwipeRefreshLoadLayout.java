package com.branebex.mall.keeper.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shop-keeper screens' name for widget.SwipeRefreshLoadLayout: pull-to-refresh plus
 * load-more, with the same listeners.
 */
public class SwipeRefreshLoadLayout extends com.branebex.mall.widget.SwipeRefreshLoadLayout {

    public SwipeRefreshLoadLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
