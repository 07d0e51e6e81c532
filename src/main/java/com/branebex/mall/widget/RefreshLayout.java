package com.branebex.mall.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-down-to-refresh container for one content view. When the content is at its top, a downward
 * drag moves it down (at half the finger's speed, at most pullMaxHeight) and uncovers the header
 * above it. Let go past headerHeight and it settles there and starts a refresh; let go earlier and
 * it springs back. finishRefreshing() closes it again.
 *
 * PullToRefreshListener hears onStart when a pull first moves the content, onRefresh when a
 * refresh starts and onEnd when the content is back at the top. PullWaveListener hears the pull
 * as a fraction of headerHeight, while dragging and while settling.
 */
public class RefreshLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;

    protected final FrameLayout headerView;
    protected final int headerHeight;
    protected final int pullMaxHeight;
    private final int touchSlop;
    private View content;
    private PullToRefreshListener pullToRefreshListener;
    private PullWaveListener pullWaveListener;
    private boolean refreshing;
    private boolean refreshEnable = true;
    private boolean dragging;
    private boolean started;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (70 * density);
        pullMaxHeight = (int) (140 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new FrameLayout(context);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pullMaxHeight));
        headerView.setTranslationY(-pullMaxHeight);
    }

    public void setPullToRefreshListener(PullToRefreshListener pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    public void setPullWaveListener(PullWaveListener pullWaveListener) {
        this.pullWaveListener = pullWaveListener;
    }

    /** While false, pulls are ignored; a refresh already running goes on. */
    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh: the content slides back to the top. */
    public void finishRefreshing() {
        refreshing = false;
        animateTo(0, false);
    }

    /** The content view: the last child, as children added by the layout file come last. */
    protected View getContent() {
        if (content == null) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i) != headerView) {
                    content = getChildAt(i);
                    break;
                }
            }
        }
        return content;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getContent();
        if (!isEnabled() || !refreshEnable || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !canChildScroll(target, -1)) {
                    dragging = true;
                    if (animator != null) {
                        animator.cancel();
                    }
                    downY = ev.getY() - offset / DRAG_RATE;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Reached when no child took the touch: watch it from here.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onInterceptTouchEvent(ev);
                return true;
            }
            if (!onInterceptTouchEvent(ev)) {
                return super.onTouchEvent(ev);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float pulled = Math.max(0, Math.min(pullMaxHeight, (ev.getY() - downY) * DRAG_RATE));
                if (pulled > 0 && !started) {
                    started = true;
                    if (pullToRefreshListener != null) {
                        pullToRefreshListener.onStart();
                    }
                }
                setOffset(pulled);
                if (pullWaveListener != null) {
                    pullWaveListener.onPulling(this, pulled / headerHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= headerHeight) {
                    refreshing = true;
                    animateTo(headerHeight, true);
                } else {
                    animateTo(0, false);
                }
                break;
        }
        return true;
    }

    private void setOffset(float value) {
        offset = value;
        getContent().setTranslationY(value);
        headerView.setTranslationY(value - pullMaxHeight);
    }

    private void animateTo(float target, final boolean startRefresh) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setOffset(value);
                if (pullWaveListener != null) {
                    pullWaveListener.onPullReleasing(RefreshLayout.this, value / headerHeight);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || getContent() == null) {
                    return;
                }
                if (startRefresh) {
                    if (pullToRefreshListener != null) {
                        pullToRefreshListener.onRefresh(RefreshLayout.this);
                    }
                } else if (started) {
                    started = false;
                    if (pullToRefreshListener != null) {
                        pullToRefreshListener.onEnd();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Whether the view, or any visible view inside it, can still scroll in the given vertical
     * direction (negative: towards the top, positive: towards the bottom).
     */
    public static boolean canChildScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (ViewCompat.canScrollVertically(view, direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canChildScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
