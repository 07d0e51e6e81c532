/*
 * Draws a sliding on/off switch itself instead of the platform's check mark, and keeps the knob's
 * place in position, from 0 to 1. setChecked animates position toward the new state over 150 ms,
 * or jumps there when the view is not attached to a window. onDraw reads position both to slide
 * the knob and to blend the track from grey to the tint colour. The default size is 51 by 31 dp,
 * and drawing keeps that ratio.
 */
package com.branebex.mall.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A sliding on/off switch: a rounded track with a white knob that slides right when checked. The
 * track takes the tint colour when on and grey when off; a disabled switch is drawn faded. A tap
 * toggles it and tells the CompoundButton.OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int tintColor = 0xFF4CD964;
    /** Knob position from 0 (off, left) to 1 (on, right). */
    private float position;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the background and button drawable removed, the track and knob drawn in onDraw are
        // the only visuals.
        setBackground(null);
        setButtonDrawable(null);
        setClickable(true);
        position = isChecked() ? 1 : 0;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // This is read before the super call, because afterwards isChecked already equals checked;
        // an unchanged state skips the animation.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (!changed) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // When not attached, the knob is placed at its end at once, with no animation.
        if (!isAttachedToWindow()) {
            position = checked ? 1 : 0;
            invalidate();
            return;
        }
        // Starting from the current position rather than 0 or 1 lets a toggle during a running
        // slide reverse from where the knob is.
        animator = ValueAnimator.ofFloat(position, checked ? 1 : 0);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fits the largest 51:31 track into the padded area and centres it. For a 102 by 100 px
        // area, height is min(100, 62) = 62 and width is 102, which leaves (100 - 62) / 2 = 19 px
        // above it.
        float height = Math.min(h, w * 31 / 51);
        float width = height * 51 / 31;
        float left = getPaddingLeft() + (w - width) / 2;
        float top = getPaddingTop() + (h - height) / 2;
        int alpha = isEnabled() ? 255 : 110;
        rect.set(left, top, left + width, top + height);
        paint.setColor(blend(0xFFE5E5E5, tintColor, position));
        // setColor also replaces the alpha, so the faded alpha for a disabled switch is set again
        // after each colour.
        paint.setAlpha(alpha);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        float inset = height * 0.06f;
        float radius = height / 2 - inset;
        // The knob centre runs from left + height/2 at position 0 to left + width - height/2 at
        // position 1.
        float cx = left + height / 2 + (width - height) * position;
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, top + height / 2, radius, paint);
    }

    /**
     * Mixes each channel linearly, with alpha fixed at 255; t = 0.25 from a red of 200 to 100
     * gives 200 + (-100) * 0.25 = 175.
     */
    private static int blend(int from, int to, float t) {
        return Color.argb(255,
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
