package com.branebex.mall.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AnimatorUtils {

    /**
     * Lets the view jump in: it grows from half size past its full size and settles back,
     * over duration milliseconds.
     */
    public static void jumpAnimation(View view, long duration) {
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, x, y).setDuration(duration);
        animator.setInterpolator(new OvershootInterpolator(3f));
        animator.start();
    }
}
