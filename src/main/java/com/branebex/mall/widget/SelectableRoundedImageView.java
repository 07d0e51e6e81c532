package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose four corners can each get their own radius.
 */
public class SelectableRoundedImageView extends ImageView {

    /** Radii in pixels as Path wants them: x and y for top-left, top-right, bottom-right, bottom-left. */
    private final float[] radii = new float[8];
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the corner radii in dp, clockwise from the top left. */
    public void setCornerRadiiDP(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        float density = getResources().getDisplayMetrics().density;
        float[] dp = {leftTop, rightTop, rightBottom, leftBottom};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = radii[2 * i + 1] = dp[i] * density;
        }
        invalidate();
    }

    void setAllRadii(float px) {
        for (int i = 0; i < 8; i++) {
            radii[i] = px;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
