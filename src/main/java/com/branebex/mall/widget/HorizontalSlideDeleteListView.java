package com.branebex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows slide sideways to show a delete button (the rows are horizontal scroll views,
 * see HorizontalSlideAdapter). The list takes over a touch only when it moves more vertically
 * than horizontally, so sideways slides stay with the row.
 */
public class HorizontalSlideDeleteListView extends ListView {

    private float downX, downY;

    public HorizontalSlideDeleteListView(Context context) {
        super(context);
    }

    public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
