/*
 * WebView for goods pages nested inside a scrolling parent. It decides per gesture whether the
 * page keeps the touch or hands it to the parent. Pulling down from the top or swiping right far
 * enough releases the gesture to the parent.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.branebex.mall.utils.DensityUtil;

public class GoodsWebView extends WebView {
    public GoodsWebView(Context context) {
        super(context);
    }

    public GoodsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set on each ACTION_DOWN from the scroll position, so a pull-down is released only if the
     * gesture began at the top.
     */
    boolean allowDragTop = true;
    float downY = 0f, downX = 0f;
    boolean needConsumeTouch = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            this.downY = event.getRawY();
            this.downX = event.getRawX();
            this.needConsumeTouch = true;
            this.allowDragTop = isAtTop();
        }else if (event.getAction() == MotionEvent.ACTION_MOVE){
            // A rightward move of more than 80dp from the down point lets the parent intercept,
            // and returns true without passing the event to the WebView.
            if((event.getRawX() - downX) > DensityUtil.dip2px(getContext(), 80.0f)){
                this.getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            }else if (!needConsumeTouch){
                this.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }else if(allowDragTop && (event.getRawY() - downY) > 2.0f){
                //在顶部往下拉时不消费触摸
                this.needConsumeTouch = false;
                this.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }

        // In every other case the parent is told not to intercept while the WebView handles the
        // touch normally.
        this.getParent().requestDisallowInterceptTouchEvent(this.needConsumeTouch);
        return super.dispatchTouchEvent(event);
    }

    private boolean isAtTop(){
        return getScrollY()==0;
    }
}
