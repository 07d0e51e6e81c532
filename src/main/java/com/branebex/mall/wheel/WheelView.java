/*
 * Holds a current item plus a scrollOffset in pixels, and draws the adapter's items around them
 * with one reused item view. Drags, flings and settling scrolls all feed scrollBy. It folds whole
 * rows of offset into currentItem, reports each change and caps the offset half a row past either
 * end. computeScroll drives the Scroller; when the Scroller stops or hits an end, justify slides
 * the nearest row onto the centre. Item height is measured from item 0 and kept until the adapter
 * or its data changes.
 */
package com.branebex.mall.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the adapter's items in a vertical column that is dragged or flung up and down,
 * always settling with one item on the centre line between two thin rules. Items further from the
 * centre fade. The wheel shows visibleItems rows (when that is less than 1, as many as fit in its
 * height). Every change of the centred item is reported to the changing listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem;
    /** How far (px) the column has been moved up from the current item being centred. */
    private int scrollOffset;
    private int itemHeight;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Scroller scroller;
    private final Paint linePaint = new Paint();
    private final int minFling;
    private VelocityTracker velocityTracker;
    private float lastY;
    /**
     * The Scroller position already applied. computeScroll passes only the difference to scrollBy,
     * so this is reset to 0 whenever a new scroll or fling starts at 0.
     */
    private int lastScrollerY;
    /**
     * The last view the adapter returned, handed back as convertView, so one view is rebound for
     * every row drawn.
     */
    private View itemCache;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Zeroing itemHeight makes getItemHeight measure again; setCurrentItem clamps the
            // current item to the new count and drops any scroll in progress.
            itemHeight = 0;
            setCurrentItem(currentItem);
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemCache = null;
        itemHeight = 0;
        scroller.forceFinished(true);
        scrollOffset = 0;
        // With no items this gives 0, because min(current, -1) is raised back to 0; no change is
        // reported to listeners here.
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Centres the item at the given index (clamped to the items there are). */
    public void setCurrentItem(int index) {
        int count = count();
        // Clamps into range: index 9 with 5 items becomes 4, and -3 becomes 0. Listeners hear only
        // a real change of item.
        index = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        scroller.forceFinished(true);
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int count() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private View itemView(int index) {
        View view = index >= 0 && index < count() ? viewAdapter.getItem(index, itemCache, null)
                : viewAdapter.getEmptyItem(itemCache, null);
        if (view != null) {
            itemCache = view;
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            View view = viewAdapter == null ? null : itemView(0);
            if (view != null) {
                // Before layout getWidth() may be 0, so at least 1 px is offered. With no adapter,
                // or a view that measures 0 or less, the height falls back to 40 dp.
                view.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
            if (itemHeight <= 0) {
                itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    private int rows() {
        if (visibleItems >= 1) {
            return visibleItems;
        }
        // When visibleItems is below 1, the row count is how many whole items fit, at least 1: a
        // 200 px view with 40 px items gives 5.
        return Math.max(1, getHeight() / getItemHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // rows() needs the laid-out height, so while measuring, an automatic row count asks for 5
        // rows of height.
        int rows = visibleItems >= 1 ? visibleItems : DEFAULT_VISIBLE_ITEMS;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getItemHeight() * rows, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null || count() == 0) {
            return;
        }
        int h = getItemHeight();
        // One extra row on each side covers rows that are partly scrolled into view. With 5 rows,
        // half is 3, so items currentItem - 3 through currentItem + 3 are drawn; indexes outside
        // the items get the adapter's empty item.
        int half = rows() / 2 + 1;
        float centreTop = (getHeight() - h) / 2f;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = itemView(i);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), h);
            float top = centreTop + (i - currentItem) * h - scrollOffset;
            // distance is 0 on the centre line and 1 at half the view's height away; alpha falls
            // from 1 to 0.2 there and stays at 0.2 beyond.
            float distance = Math.abs(top - centreTop) / (getHeight() / 2f);
            canvas.save();
            canvas.translate(0, top);
            view.setAlpha(Math.max(0.2f, 1f - distance * 0.8f));
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centreTop, getWidth(), centreTop, linePaint);
        canvas.drawLine(0, centreTop + h, getWidth(), centreTop + h, linePaint);
    }

    /** Moves the column by dy px (positive: up), stepping the current item as rows pass the centre. */
    private void scrollBy(int dy) {
        int h = getItemHeight();
        int count = count();
        scrollOffset += dy;
        // Integer division truncates toward zero, so only whole rows move the item. With 40 px
        // rows, an offset of 95 steps 2 items ahead and leaves 15; -50 steps back 1 and leaves
        // -10. Near an end the target is clamped and the extra offset is kept for the caps below.
        int steps = scrollOffset / h;
        int target = Math.max(0, Math.min(count - 1, currentItem + steps));
        if (target != currentItem) {
            scrollOffset -= (target - currentItem) * h;
            int old = currentItem;
            currentItem = target;
            notifyChanged(old, target);
        }
        // At the ends the column stops half a row beyond the first or last item.
        if (currentItem == 0) {
            scrollOffset = Math.max(scrollOffset, -h / 2);
        }
        if (currentItem == count - 1) {
            scrollOffset = Math.min(scrollOffset, h / 2);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Stops parent scrolling views from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (lastY - event.getY()));
                // Only the whole pixels already applied are taken off lastY, so fractional finger
                // motion builds up instead of being lost between events.
                lastY -= (int) (lastY - event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                if (Math.abs(velocity) > minFling) {
                    // A finger moving down gives a positive velocity but must lower the offset,
                    // hence -velocity. The bounds are so wide that computeScroll's end check, not
                    // the Scroller, stops the fling at the first or last item.
                    scroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                } else {
                    justify();
                }
                invalidate();
                break;
        }
        return true;
    }

    /** Slides the nearest item onto the centre line. */
    private void justify() {
        int h = getItemHeight();
        int offset = scrollOffset;
        // Past half a row, the neighbouring item is nearer. With 40 px rows, an offset of 25
        // becomes -15, and scrolling 15 px up brings scrollOffset to 40, which scrollBy turns into
        // the next item at 0. An offset of 15 is scrolled back 15 px instead.
        if (Math.abs(offset) > h / 2) {
            offset = offset > 0 ? offset - h : offset + h;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, -offset, 200);
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        scrollBy(y - lastScrollerY);
        lastScrollerY = y;
        // A fling that has reached the half-row cap at either end is stopped here and the wheel
        // settles, rather than pressing against the cap.
        boolean atEnd = (currentItem == 0 && scrollOffset <= -getItemHeight() / 2)
                || (currentItem == count() - 1 && scrollOffset >= getItemHeight() / 2);
        if (scroller.isFinished() || atEnd) {
            scroller.forceFinished(true);
            // Settles only when the row is off centre; justify starts a new 200 ms scroll, which
            // later calls to this method run.
            if (scrollOffset != 0) {
                justify();
            }
        }
        postInvalidateOnAnimation();
    }
}
