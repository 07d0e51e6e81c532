/*
 * Bursts a view into coloured squares on a see-through layer that the constructor stretches over
 * the activity's content area. explode() draws the view into a bitmap and samples a 12 by 12 grid
 * of its colours. It places one particle per cell in this layer's own coordinates, then hides the
 * view. A 600 ms animator turns progress from 0 to 1 and redraws; onDraw moves and fades the
 * squares from that progress. When the animator ends, the particles are cleared, the view is shown
 * again and the listener gets it. A non-null particles array marks a burst in progress, so only
 * one runs at a time.
 */
package com.branebex.mall.anmi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Random;

/**
 * A see-through layer over the whole screen that bursts a view into coloured particles: the view
 * is hidden, squares of its own colours fly outwards and fall while fading out, then the view is
 * shown again and the callback runs with it.
 */
public class ExplosionField extends View {

    private static final int GRID = 12;
    private static final long DURATION = 600;

    private final Paint paint = new Paint();
    private final Random random = new Random();
    private float[][] particles;
    private int[] colors;
    private float progress;
    private float particleSize;

    public ExplosionField(Activity activity) {
        super(activity);
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void explode(final View view, final OnClickListener listener) {
        // A view with no size yet cannot be drawn, so the listener runs at once without animation.
        // While another burst is running, the call is dropped and its listener never runs.
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || particles != null) {
            if (particles == null && listener != null) {
                listener.onClick(view);
            }
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] viewPos = new int[2];
        int[] ownPos = new int[2];
        view.getLocationInWindow(viewPos);
        getLocationInWindow(ownPos);
        float cellW = view.getWidth() / (float) GRID;
        float cellH = view.getHeight() / (float) GRID;
        // For a 240×120 view, cellW is 20 and cellH is 10, so particleSize is 10; it never goes
        // below 2 px.
        particleSize = Math.max(2f, Math.min(cellW, cellH));
        float spread = Math.max(view.getWidth(), view.getHeight());
        // Each particle: start x, start y, speed x, speed y; its colour is in colors.
        particles = new float[GRID * GRID][];
        colors = new int[GRID * GRID];
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                colors[i * GRID + j] = bitmap.getPixel((int) ((i + 0.5f) * cellW), (int) ((j + 0.5f) * cellH));
                // Subtracting this layer's window position turns the view's cell centre into this
                // layer's canvas coordinates.
                float x = viewPos[0] - ownPos[0] + (i + 0.5f) * cellW;
                float y = viewPos[1] - ownPos[1] + (j + 0.5f) * cellH;
                // Speeds are in pixels per whole run. x ranges from -spread to +spread; y ranges
                // from -1.6 to +0.4 times spread, so most squares start upwards.
                particles[i * GRID + j] = new float[]{x, y, (random.nextFloat() - 0.5f) * spread * 2,
                        (random.nextFloat() - 0.8f) * spread * 2};
            }
        }
        // The colours are already copied into colors, so the snapshot is no longer needed.
        bitmap.recycle();
        view.setVisibility(INVISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing particles stops onDraw from painting and lets the next explode() start.
                particles = null;
                invalidate();
                view.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (particles == null) {
            return;
        }
        float t = progress;
        // With particleSize 10, gravity is 360, so a square has dropped an extra 360 px by t = 1.
        float gravity = 3 * particleSize * GRID;
        int alpha = (int) (255 * (1 - t));
        for (int i = 0; i < particles.length; i++) {
            float[] p = particles[i];
            int color = colors[i];
            paint.setColor(color);
            // The fade scales each pixel's own alpha; at t = 0.5 an opaque colour is drawn at 127.
            paint.setAlpha(Color.alpha(color) * alpha / 255);
            float x = p[0] + p[2] * t;
            float y = p[1] + p[3] * t + gravity * t * t;
            canvas.drawRect(x, y, x + particleSize, y + particleSize, paint);
        }
    }
}
