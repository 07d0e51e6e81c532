package com.branebex.mall.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

public class ColorUtils {

    /**
     * Gives the view a ripple on touch (Android 5.0 and later), drawn over its own background.
     * A view that already has the ripple keeps it, so calling this on every bind is harmless.
     */
    public static void setTextRipple(Context context, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Drawable background = view.getBackground();
        if (background instanceof RippleDrawable) return;
        Drawable mask = background == null ? new ColorDrawable(Color.WHITE) : null;
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(0x33000000), background, mask));
    }
}
