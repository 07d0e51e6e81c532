/*
 * A horizontal scroll view that moves its content by hand while the finger drags and, on release,
 * snaps fully left or right and tells a listener which of two images is showing. On press it
 * stores the touch x twice: currentx is updated on every move so each move scrolls only by the
 * step since the last one, while scrollPos keeps the press point to judge the swipe direction at
 * release. A listener must be set before the first release, since every release calls it.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.branebex.mall.utils.DensityUtil;

public class ObserveHorizontalScrollView extends HorizontalScrollView {

    public IsLoadTwoListener isLoadTwoInterface;

    public void setLoadTwoListener(IsLoadTwoListener isLoadTwoInterface) {
        this.isLoadTwoInterface = isLoadTwoInterface;
    }

    float currentx = 0f;
    float scrollPos = 0f;

    public ObserveHorizontalScrollView(Context context, AttributeSet set) {
        super(context, set);
    }

    public ObserveHorizontalScrollView(Context context) {
        super(context);
    }

    public ObserveHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            currentx = ev.getX();
            scrollPos = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float offset_x = currentx - ev.getX();
            // The finger moving left by 30 px gives an offset of 30, so the content scrolls 30 px
            // further right.
            scrollTo((int) (getScrollX() + offset_x), 0);
            currentx = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Positive when the finger was lifted to the left of where it went down, which counts
            // as a swipe towards the second image.
            if (scrollPos - ev.getX() > 0) {
                // The snap to the right needs scrollX above a quarter of the screen width, for
                // example 270 px on a 1080 px screen.
                if (getScrollX() > DensityUtil.getDisplyaMetrics(getContext()).widthPixels / 4) {
                    fullScroll(View.FOCUS_RIGHT);
                    isLoadTwoInterface.loadTwoImage();
                    isLoadTwoInterface.setSecondImage();
                } else {
                    fullScroll(View.FOCUS_LEFT);
                    isLoadTwoInterface.setFirstImage();
                }
            } else {
                // A swipe back snaps left unless scrollX is still at least 3/4 of the width, 810
                // px on a 1080 px screen.
                if (getScrollX() < DensityUtil.getDisplyaMetrics(getContext()).widthPixels * 3 / 4) {
                    fullScroll(View.FOCUS_LEFT);
                    isLoadTwoInterface.setFirstImage();
                } else {
                    fullScroll(View.FOCUS_RIGHT);
                    isLoadTwoInterface.setSecondImage();
                }
            }
        }
        // Every event is consumed and the base class never sees it, so its own dragging and
        // flinging never run.
        return true;
    }

    public interface IsLoadTwoListener {
        void setFirstImage(); //显示滚动第一张图片

        void setSecondImage(); //显示滚动第二张图片

        void loadTwoImage(); //加载第二张图片
    }
}
