/*
 * Callback pair: one call when scrolling starts, one when it finishes.
 */
package com.branebex.mall.wheel;

public interface OnWheelScrollListener {
	
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
