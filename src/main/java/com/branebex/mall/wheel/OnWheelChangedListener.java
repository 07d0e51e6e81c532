/*
 * Callback receiving the wheel plus its old and new values.
 */
package com.branebex.mall.wheel;

public interface OnWheelChangedListener {
	
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
