/*
 * Zoom state lives in zoomMatrix and scale, which the two gesture detectors change through zoomBy
 * and init. onTouchEvent feeds them every event. The first zoom switches the view to the MATRIX
 * scale type and saves the old one, and init restores it. onMeasure works independently of the
 * zoom.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that takes the height its picture needs at the measured width (so a wide banner
 * keeps its aspect ratio), and that can be zoomed with two fingers (1x to 4x), moved while zoomed
 * and zoomed in or out by a double tap. init() puts the picture back to its unzoomed state.
 */
public class ResizableImageView extends ImageView {

    /**
     * The lower limit is 1, so the picture never shrinks below its unzoomed size.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Copied from the current image matrix at the first zoom, then accumulates every scale and pan
     * step.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Holds the scale type in use before zooming; it is null while unzoomed and is restored by
     * init.
     */
    private ScaleType baseScaleType;
    /**
     * The current zoom relative to the unzoomed picture, always kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ResizableImageView(Context context) {
        this(context, null);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning only applies while zoomed; at 1x the scroll is left unhandled.
                if (scale > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(zoomMatrix);
                }
                return scale > 1f;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles between unzoomed and 2x centred on the tapped point.
                if (scale > 1f) {
                    init();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // Start from what is on screen now, then draw through our own matrix.
            baseScaleType = getScaleType();
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Clamps the total zoom, then scales by only the remaining step; at scale 3 a factor of 2
        // yields target 4, not 6, so the matrix gets 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(zoomMatrix);
        // Reaching 1x resets everything, which also drops any pan offset left in the matrix.
        if (scale == 1f) {
            init();
        }
    }

    /** Shows the picture unzoomed again, as first laid out. */
    public void init() {
        scale = 1f;
        zoomMatrix.reset();
        if (baseScaleType != null) {
            setScaleType(baseScaleType);
            baseScaleType = null;
        }
        setImageMatrix(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed or touched with two fingers, the parent is asked not to intercept, so it
        // cannot take over pans and pinches.
        if (scale > 1f || event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        // Unzoomed single-finger touches still get normal view handling, but returning true keeps
        // the detectors receiving the rest of the gesture.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // Sizes from the picture only when it has a known size, the height is not fixed by the
        // parent and the width has a bound.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 1080 and a 750x300 picture give 1080 * 300 / 750 = 432.
            int height = (int) Math.ceil(width * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
