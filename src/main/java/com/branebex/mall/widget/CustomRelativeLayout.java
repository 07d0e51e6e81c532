/*
 * Same behaviour as CustomLinearLayout: a RelativeLayout that on KitKat and later zeroes the left,
 * top and right system window insets. Only the bottom inset is left for the superclass to apply as
 * padding.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {


        public CustomRelativeLayout(Context context) {
            super(context);
        }

        public CustomRelativeLayout(Context context, AttributeSet attrs) {
            super(context, attrs );
        }

        public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        protected boolean fitSystemWindows(Rect insets) {
            // Changes the caller's Rect before super reads it, so a top inset of 72 ends up as 0
            // while the bottom value passes through untouched.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                insets.left = 0;
                insets.top = 0;
                insets.right = 0;
            }
            return super.fitSystemWindows(insets);
        }

        @Override
        public WindowInsets onApplyWindowInsets(WindowInsets insets) {
            // replaceSystemWindowInsets returns a new WindowInsets. Only the bottom value is
            // copied across before the superclass applies it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // 只保留底部的系统窗口边距
                insets = insets.replaceSystemWindowInsets(0,
                        0,
                        0, insets.getSystemWindowInsetBottom());
                return super.onApplyWindowInsets(insets);
            }
            // Older versions get their insets back unchanged, without a call to super.
            return insets;
        }


}
