package com.branebex.mall.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the rows of a recycler view slide left to uncover a button at their right end. The row's
 * item view is scrolled by up to the callback's horizontal range. A release past half the range
 * (or a quick leftward fling) leaves the row open, otherwise it closes; only one row is open at a
 * time, and a touch anywhere else first closes the open row.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {

    public interface Callback {
        /** How far (px) the holder's row may slide; 0 for rows that do not slide. */
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        View findTargetView(float x, float y);
    }

    private final Callback callback;
    private final int touchSlop;
    private final int minFling;
    private View target;
    private int range;
    private float downX, downY, lastX;
    private long downTime;
    private boolean sliding;
    private ValueAnimator animator;

    public ItemSlideHelper(Context context, Callback callback) {
        this.callback = callback;
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = y;
                downTime = e.getEventTime();
                sliding = false;
                if (isOpen()) {
                    if (target != callback.findTargetView(x, y)) {
                        close();
                        return true;
                    }
                    return false;
                }
                target = callback.findTargetView(x, y);
                range = target == null ? 0 : callback.getHorizontalRange(callback.getChildViewHolder(target));
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                if (target != null && range > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY)) {
                    sliding = true;
                    lastX = x;
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                // A tap on the open row's content closes it; a tap on its button goes through.
                if (isOpen() && target != null && x < target.getWidth() - range) {
                    close();
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!sliding || target == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int scroll = (int) (target.getScrollX() + lastX - e.getX());
                target.scrollTo(Math.max(0, Math.min(range, scroll)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                long time = Math.max(1, e.getEventTime() - downTime);
                float velocity = (e.getX() - downX) * 1000f / time;
                if (velocity < -minFling * 10 || target.getScrollX() > range / 2) {
                    open();
                } else {
                    close();
                }
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean isOpen() {
        return target != null && target.getScrollX() != 0;
    }

    /** Opens the row last touched, or the first row when none was touched yet. */
    public void open() {
        if (target == null) {
            target = callback.findTargetView(0, 0);
            if (target == null) {
                return;
            }
            range = callback.getHorizontalRange(callback.getChildViewHolder(target));
        }
        smoothScrollTo(range);
    }

    /** Closes the open row. */
    public void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        if (target == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        final View view = target;
        animator = ValueAnimator.ofInt(view.getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
