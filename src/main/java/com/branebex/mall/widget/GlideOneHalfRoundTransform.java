package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds only the upper half of the image: the two top corners get the radius (in dp), the bottom
 * corners stay square so the picture joins the text under it.
 */
public class GlideOneHalfRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideOneHalfRoundTransform(Context context, int dp) {
        super(context);
        this.radius = dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return GlideRoundTransform.roundCorners(pool, toTransform, radius, true);
    }

    @Override
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }
}
