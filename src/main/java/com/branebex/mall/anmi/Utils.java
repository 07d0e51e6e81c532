package com.branebex.mall.anmi;

import android.content.res.Resources;

public class Utils {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /** dp to pixels with the system's screen density. */
    public static int dp2px(int dp) {
        return Math.round(dp * DENSITY);
    }
}
