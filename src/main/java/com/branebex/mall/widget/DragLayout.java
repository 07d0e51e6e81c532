package com.branebex.mall.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two full-height pages stacked vertically (its first two children), as on a goods screen: the
 * goods page and, under it, the details page. When the first page is scrolled to its end, dragging
 * up pulls the second page in; when the second is at its top, dragging down brings the first back.
 * A release past a fifth of the height, or a fling faster than 100 px/s, changes page; otherwise
 * the pages spring back. ShowNextPageNotifier hears each change of page.
 */
public class DragLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragNext();

        void onDragFirst();
    }

    private static final int VEL_THRESHOLD = 100;

    private final ViewDragHelper dragHelper;
    private View frameView1, frameView2;
    private int viewHeight;
    private int distanceThreshold;
    private int downTop1;
    private float downY;
    private ShowNextPageNotifier nextPageListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 10f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == frameView1 || child == frameView2;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Both pages move together; the pair never passes its two resting places.
                int pairTop = child == frameView1 ? top : top - viewHeight;
                return Math.max(-viewHeight, Math.min(0, pairTop)) + (child == frameView1 ? 0 : viewHeight);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return viewHeight;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                View other = changedView == frameView1 ? frameView2 : frameView1;
                other.offsetTopAndBottom(dy);
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                animTopOrBottom(releasedChild, yvel);
            }
        });
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    /**
     * Settles the pages after the given page was let go with the given vertical speed: letting go
     * of the first page while going up (speed below -100) moves to the second page, letting go of
     * the second while going down (above 100) moves back to the first.
     */
    public void animTopOrBottom(View releasedChild, float yvel) {
        int finalTop = 0;
        if (releasedChild == frameView1) {
            if (yvel < -VEL_THRESHOLD || (downTop1 == 0 && frameView1.getTop() < -distanceThreshold)) {
                finalTop = -viewHeight;
                if (nextPageListener != null) {
                    nextPageListener.onDragNext();
                }
            }
        } else if (yvel > VEL_THRESHOLD || (downTop1 == -viewHeight && releasedChild.getTop() > distanceThreshold)) {
            finalTop = viewHeight;
            if (nextPageListener != null) {
                nextPageListener.onDragFirst();
            }
        }
        if (dragHelper.smoothSlideViewTo(releasedChild, 0, finalTop)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (frameView1 == null || frameView2 == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downTop1 = frameView1.getTop();
            dragHelper.shouldInterceptTouchEvent(ev);
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Only a drag past the end of the shown page's content turns the page.
            float dy = ev.getY() - downY;
            boolean pull = frameView1.getTop() == 0 ? dy < 0 && !RefreshLayout.canChildScroll(frameView1, 1)
                    : dy > 0 && !RefreshLayout.canChildScroll(frameView2, -1);
            return pull && dragHelper.shouldInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragHelper.cancel();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each page is exactly as large as the layout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        frameView1 = getChildAt(0);
        frameView2 = getChildAt(1);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (frameView1 == null || frameView2 == null) {
            return;
        }
        // Pages keep their place across layouts; a new height snaps them to the page shown.
        int top1 = frameView1.getTop();
        if (b - t != viewHeight) {
            top1 = top1 < 0 ? -(b - t) : 0;
            viewHeight = b - t;
            distanceThreshold = viewHeight / 5;
        }
        frameView1.layout(0, top1, r - l, top1 + viewHeight);
        frameView2.layout(0, top1 + viewHeight, r - l, top1 + 2 * viewHeight);
    }
}
