package com.branebex.mall.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

/**
 * A SwipeRefreshLayout that also reports load-more: when its content can scroll no further down,
 * either because a scroll or fling just reached the end or because the user drags upwards at the
 * end, LoadMoreListener.loadMore runs once and the layout counts as loading until setLoadMore(false).
 * Pull-to-refresh stays the SwipeRefreshLayout's own (setOnRefreshListener / setRefreshing).
 */
public class SwipeRefreshLoadLayout extends SwipeRefreshLayout {

    public interface LoadMoreListener {
        void loadMore();
    }

    private final int touchSlop;
    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean atBottom;
    private boolean askedThisTouch;
    private float downY;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            if (content == null) {
                return;
            }
            boolean bottom = RefreshLayout.canChildScroll(content, -1) && !RefreshLayout.canChildScroll(content, 1);
            if (bottom && !atBottom) {
                requestLoadMore();
            }
            atBottom = bottom;
        }
    };

    public SwipeRefreshLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** Marks a load-more as running (true) or finished (false). */
    public void setLoadMore(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoadMore() {
        return loading;
    }

    private View getContent() {
        // The refresh circle is the layout's own first child; the content is the other one.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!(child instanceof android.widget.ImageView)) {
                return child;
            }
        }
        return null;
    }

    private void requestLoadMore() {
        if (loading || isRefreshing() || loadMoreListener == null) {
            return;
        }
        loading = true;
        loadMoreListener.loadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                askedThisTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContent();
                if (!askedThisTouch && content != null && downY - ev.getY() > touchSlop
                        && !RefreshLayout.canChildScroll(content, 1)) {
                    askedThisTouch = true;
                    requestLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }
}
