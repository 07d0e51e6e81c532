package com.branebex.mall.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.branebex.mall.widget.RefreshLayout;

/**
 * A RefreshLayout that also refreshes from the footer: dragging upwards when the content can
 * scroll no further down lifts the content, shows a spinner under it and calls
 * onFooterRefresh once; onFooterRefreshComplete() lowers it again. The header pull is the
 * RefreshLayout's own and can be switched off with setHeaderRefrush(false).
 */
public class PullToRefreshView extends RefreshLayout {

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private final FrameLayout footerView;
    private final int footerHeight;
    private final int touchSlop;
    private OnFooterRefreshListener onFooterRefreshListener;
    private boolean footerRefreshing;
    private float downY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        footerView = new FrameLayout(context);
        int size = footerHeight * 3 / 5;
        footerView.addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM));
        footerView.setTranslationY(footerHeight);
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
        this.onFooterRefreshListener = onFooterRefreshListener;
    }

    /** Whether pulling down from the top refreshes (the header). */
    public void setHeaderRefrush(boolean enable) {
        setRefreshEnable(enable);
    }

    /** Ends the footer refresh: the content drops back and the spinner hides. */
    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(200);
        }
        footerView.animate().translationY(footerHeight).setDuration(200);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContent();
                if (!footerRefreshing && !isRefreshing() && onFooterRefreshListener != null && content != null
                        && downY - ev.getY() > touchSlop && !canChildScroll(content, 1)) {
                    footerRefreshing = true;
                    content.animate().translationY(-footerHeight).setDuration(200);
                    footerView.animate().translationY(0).setDuration(200);
                    onFooterRefreshListener.onFooterRefresh(this);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
