package com.branebex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.swipe.SwipeLayout;

/**
 * The swipe layout of the cart rows: the library's SwipeLayout (its surface slides to uncover the
 * buttons laid out under it; open, close, setClickToClose and the per-edge switches come from
 * there).
 */
public class SwipeLayout2 extends SwipeLayout {

    public SwipeLayout2(Context context) {
        super(context);
    }

    public SwipeLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
