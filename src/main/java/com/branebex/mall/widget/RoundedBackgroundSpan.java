package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws a goods label as a chip: white text at 9dp on a background of the label's colour with 2dp
 * rounded corners. Callers put two spaces before the label, which end up inside the chip as
 * padding; the chip takes the width the text needs at the line's own text size.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor = Color.WHITE;
    private final float density;

    /** color is a string Color.parseColor reads, such as "#FF3366". */
    public RoundedBackgroundSpan(Context context, String color) {
        this.backgroundColor = Color.parseColor(color);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end);
        float labelSize = 9 * density;
        RectF rect = new RectF(x, y - labelSize - 3 * density, x + width - 2 * density, y + 3 * density);
        int oldColor = paint.getColor();
        float oldSize = paint.getTextSize();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, 2 * density, 2 * density, paint);
        paint.setColor(textColor);
        paint.setTextSize(labelSize);
        canvas.drawText(text, start, end, x, y, paint);
        paint.setColor(oldColor);
        paint.setTextSize(oldSize);
    }
}
