/*
 * Wraps ViewPager with a flag that, when cleared, makes it refuse every touch, so swipes never
 * turn pages while code can still move them.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class StoreListViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes as usual until setCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public StoreListViewPager(Context context) {
        super(context);
    }

    public StoreListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off this returns false without asking super, so the pager never starts a
        // drag and touches go on to its children.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
