/*
 * Decodes a GIF resource into an android.graphics.Movie and redraws it every animation frame,
 * choosing the frame from the uptime elapsed since the first draw. Measuring and drawing both read
 * the current movie.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop, scaled to fit the view and centred. Wrapping sizes
 * take the GIF's own size.
 */
public class GifView extends View {

    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Shows the GIF in the given raw or drawable resource; an unreadable one shows nothing. */
    public void setMovieResource(int resId) {
        InputStream in = getResources().openRawResource(resId);
        // A failed decode leaves movie null: onMeasure falls back to the default size and onDraw
        // draws nothing.
        movie = Movie.decodeStream(in);
        try {
            in.close();
        } catch (java.io.IOException ignored) {
        }
        // Zero means not started; the next onDraw stamps the start time.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A zero duration would make the modulo divide by zero, so one second is used; e.g. 2500
        // ms elapsed on a 1000 ms GIF gives frame time 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fits the padded area keeping the aspect ratio: a 100x50 GIF in 300x300 scales by 3,
        // leaving 75 px above and below.
        float scale = Math.min((float) w / movie.width(), (float) h / movie.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (w - movie.width() * scale) / 2, getPaddingTop() + (h - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Invalidating from onDraw keeps the loop running while the view is VISIBLE.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
