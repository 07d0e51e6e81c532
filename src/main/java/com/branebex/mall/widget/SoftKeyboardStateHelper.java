/*
 * The constructor registers the helper on the view's tree observer at once. Each layout pass then
 * measures the visible frame and notifies listeners only when the open or closed state changes.
 */
package com.branebex.mall.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a view's window and reports the soft keyboard opening and closing: the keyboard counts
 * as open while the visible part of the window is more than 150dp shorter than the root view.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View activityRootView;
    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final Rect visible = new Rect();
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        activityRootView.getWindowVisibleDisplayFrame(visible);
        // For example, a root of 2340px with a visible frame of 1500px gives 840; at density 3 the
        // threshold is 450, so the keyboard counts as open and listeners get 840. The value also
        // counts anything else outside the visible frame.
        int heightDiff = activityRootView.getRootView().getHeight() - (visible.bottom - visible.top);
        boolean open = heightDiff > 150 * activityRootView.getResources().getDisplayMetrics().density;
        // Only changes of state notify; repeated layouts in the same state stay silent.
        if (open && !isSoftKeyboardOpened) {
            isSoftKeyboardOpened = true;
            // Iterating over a copy lets a listener add listeners during the callback without
            // breaking the loop.
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!open && isSoftKeyboardOpened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * The same listener added twice is called twice, and added listeners stay for the helper's
     * life.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
