package com.branebex.mall.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Tabs for a ViewPager (a TestTrip strip) with the tab modes of the home screen: MODE_SCROLLABLE
 * (tabs as wide as they need, scrolling), MODE_FIXED (the width shared out equally) and
 * MODE_ONE_SCREEN (each tab a set fraction of the width: setOneScreenTabCount tabs fill one
 * screen). The line under the current tab spans the whole tab or, with tab fill width off, only
 * its title.
 */
public class TabLayout extends TestTrip {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int MODE_ONE_SCREEN = 3;

    private int tabMode = MODE_SCROLLABLE;
    private int oneScreenTabCount = 1;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setViewPager(viewPager);
    }

    public void setTabMode(int mode) {
        tabMode = mode;
        requestLayout();
    }

    public void setOneScreenTabCount(int count) {
        oneScreenTabCount = Math.max(1, count);
        requestLayout();
    }

    public void setTabFillWidth(boolean fill) {
        tabFillWidth = fill;
        invalidate();
    }

    public boolean IsTabFillWidth() {
        return tabFillWidth;
    }

    @Override
    protected LinearLayout.LayoutParams tabLayoutParams() {
        if (tabMode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
            if (tabMode == MODE_ONE_SCREEN) {
                lp.width = width / oneScreenTabCount;
                lp.weight = 0;
            } else if (tabMode == MODE_FIXED) {
                lp.width = 0;
                lp.weight = 1;
            } else {
                lp.width = LayoutParams.WRAP_CONTENT;
                lp.weight = 0;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
