package com.branebex.mall.widget;

import android.content.Context;

/**
 * dp to pixel conversion for the home-page adapters.
 */
public class DensityUtil {

    /** Rounds to the nearest pixel: 24dp at density 1.5 gives 36 px. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
