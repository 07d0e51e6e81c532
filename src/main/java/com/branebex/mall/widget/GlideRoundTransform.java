package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds all four corners of the image. The radius is given in dp. When the width the image will
 * be shown at is given, the radius is scaled from that width to the bitmap's, so the corners look
 * the same whatever size the bitmap was decoded at.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;
    private final int viewWidth;

    public GlideRoundTransform(Context context, int dp) {
        this(context, dp, 0);
    }

    public GlideRoundTransform(Context context, int dp, int viewWidth) {
        super(context);
        this.radius = dp * context.getResources().getDisplayMetrics().density;
        this.viewWidth = viewWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        float r = viewWidth > 0 ? radius * toTransform.getWidth() / viewWidth : radius;
        return roundCorners(pool, toTransform, r, false);
    }

    /** Draws the bitmap with rounded corners; with onlyTop the bottom corners stay square. */
    static Bitmap roundCorners(BitmapPool pool, Bitmap source, float r, boolean onlyTop) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        if (onlyTop) {
            canvas.drawRect(0, h - r, w, h, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + Math.round(radius) + "_" + viewWidth;
    }
}
