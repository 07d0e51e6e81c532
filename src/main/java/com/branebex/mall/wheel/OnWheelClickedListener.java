/*
 * Callback told which item index was clicked on a wheel.
 */
package com.branebex.mall.wheel;

public interface OnWheelClickedListener {
	
    void onItemClicked(WheelView wheel, int itemIndex);
}
