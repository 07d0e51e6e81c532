/*
 * Builds one tab view per adapter page inside a horizontal LinearLayout held by the scroll view,
 * and draws a line under the current tab. setViewPager registers a page listener that copies the
 * pager's position and offset into currentPosition and currentOffset, scrolls the strip to keep
 * the tab centred and redraws. onDraw then slides the line between the current tab and the next
 * one by that offset. select keeps each tab's selected state in step with the pager. Tabs are
 * built only in notifyDataSetChanged, so it must run again whenever the adapter's pages change.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip of tabs for a ViewPager, one tab per page, with a line under the current tab
 * that follows the pager while it scrolls. Tabs share out spare width and scroll when they do not
 * fit. A tab shows the page title: in a plain text tab, or, when the adapter is a
 * CustomTabProvider, in the first text view of the tab view it builds. Tapping a tab shows its
 * page; the current tab is marked selected (and the provider told of each change).
 */
public class TestTrip extends HorizontalScrollView {

    /**
     * Implemented by the adapter itself. getCustomTabView builds each tab, and the first TextView
     * found in it gets the page title. The two callbacks fire only when a tab's selection actually
     * changes.
     */
    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup container, int position);

        void tabSelected(View tab);

        void tabUnselected(View tab);
    }

    /**
     * The sole child of the scroll view. Child i is the tab of page i, which onDraw, select and
     * the page listener all rely on.
     */
    protected final LinearLayout tabsContainer;
    /**
     * When false, lineBounds narrows the line to the width of the title text, centred on the tab.
     */
    protected boolean tabFillWidth = true;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    /**
     * The page index and the fraction, from 0 up to just under 1, towards the next page, as last
     * reported by onPageScrolled.
     */
    private int currentPosition;
    private float currentOffset;
    /**
     * The index last passed to select, where -1 means none. After a rebuild every tab therefore
     * counts as unselected, and the current tab gets tabSelected again.
     */
    private int selectedPosition = -1;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Puts the tab's offset point at the middle of the strip. Example: a tab at left
                // 300 and 100 wide, in a strip 500 wide at offset 0, gives 300 - 200 = 100, so the
                // tab shows at 200..300, centred.
                smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
            }
            // Redraws so that onDraw moves the line to the new offset.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public TestTrip(Context context) {
        this(context, null);
    }

    public TestTrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels. At density 2.0 the line is 4 px tall and the side padding 24 px.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        indicatorPaint.setColor(0xFFEF072E);
        // Lets the container stretch to the scroll view's width when the tabs are narrower, so
        // weighted tabs can share the spare room.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Makes sure onDraw runs, since that is the only place the line is drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Unhooks the old pager first so it stops moving this strip's line.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Clears the selection memory along with the tabs, so the select call at the end reports
        // the current tab as newly selected.
        selectedPosition = -1;
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        // With no pager or no adapter, the strip stays empty.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) adapter).getCustomTabView(tabsContainer, i);
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setPadding(tabPadding, 0, tabPadding, 0);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // The selected state takes the indicator colour and any other state a fixed
                // colour. select switches between them through setSelected.
                text.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                        new int[]{indicatorPaint.getColor(), 0xFF333333}));
                tab = text;
            }
            // The title goes into the first TextView found. A custom tab view with none keeps
            // whatever it was built with.
            TextView title = findTitle(tab);
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only moves the pager. The tab is marked when the listener's
                    // onPageSelected calls select.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, tabLayoutParams());
        }
        // Starts the line on the pager's current page with no offset, since no scroll event has
        // arrived yet.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        select(currentPosition);
    }

    /** How each tab is laid out in the strip: as wide as it needs, sharing out spare width. */
    protected LinearLayout.LayoutParams tabLayoutParams() {
        // Weight 1 with wrap width means each tab gets its own width plus an equal share of any
        // room left when fillViewport stretches the container.
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
    }

    /**
     * Searches depth-first in child order. It returns the view itself if it is a TextView,
     * otherwise the first TextView among its descendants, otherwise null.
     */
    private static TextView findTitle(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTitle(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void select(int position) {
        CustomTabProvider provider = pager != null && pager.getAdapter() instanceof CustomTabProvider
                ? (CustomTabProvider) pager.getAdapter() : null;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            // The provider is told only when a tab's state differs from the last select. Going
            // from page 1 to 3, tab 1 gets tabUnselected and tab 3 gets tabSelected, while
            // reselecting the same page fires nothing.
            if (provider != null && selected != (i == selectedPosition)) {
                if (selected) {
                    provider.tabSelected(tab);
                } else {
                    provider.tabUnselected(tab);
                }
            }
        }
        selectedPosition = position;
    }

    /** Left and right edge of the line under the given tab. */
    private float[] lineBounds(View tab) {
        float left = tab.getLeft();
        float right = tab.getRight();
        TextView title = tabFillWidth ? null : findTitle(tab);
        if (title != null) {
            // Only the title's first line is measured. Example: a tab spanning 200..400 with text
            // 60 px wide gives centre 300 and a line from 270 to 330.
            float textWidth = title.getPaint().measureText(title.getText().toString().split("\n")[0]);
            float centre = (left + right) / 2;
            left = centre - textWidth / 2;
            right = centre + textWidth / 2;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float[] line = lineBounds(tab);
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Moves each edge towards the next tab's line by the offset. At offset 0.25, left edges 0
        // and 100 give 25.
        if (next != null && currentOffset > 0) {
            float[] nextLine = lineBounds(next);
            line[0] += (nextLine[0] - line[0]) * currentOffset;
            line[1] += (nextLine[1] - line[1]) * currentOffset;
        }
        int bottom = getHeight();
        // Drawn at the strip's bottom, indicatorHeight pixels tall.
        canvas.drawRect(line[0], bottom - indicatorHeight, line[1], bottom, indicatorPaint);
    }
}
