/*
 * Draws a span's text on a filled rounded rectangle, like a small tag, with white text over the
 * chosen background color. getSize reports the plain text width measured with the incoming paint.
 * draw then paints the rectangle and the text, and shrinks the text to 80% of textSize, or to 9dp
 * when textSize is 0. Every dp offset goes through dip2px, which uses the screen density stored at
 * construction.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.branebex.mall.R;

/**
 * Custom TextView tags
 */
public class RoundedTimeBackgroundSpan extends ReplacementSpan {

    private int backgroundColor = 0;
    private int textColor = 0;
    private float scale = 0;
    private int CORNER_RADIUS;

    public float textSize = 0;
    public int paddingRight = 0;
    public int paddingLeft = 0;

    // @params: Background color
    public RoundedTimeBackgroundSpan(Context mContext, int backgroundColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = mContext.getResources().getColor(R.color.white);
        this.scale =mContext.getResources().getDisplayMetrics().density;
        // The corner radius is 2dp truncated to whole pixels: at density 1.5 it is (int) 3.0 =
        // 3px.
        CORNER_RADIUS = (int) (2 * scale);
    }

    // @params: Background color
    public RoundedTimeBackgroundSpan(Context mContext, String backgroundColor) {
        super();
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for text it cannot parse.
        this.backgroundColor = Color.parseColor(backgroundColor);
        this.textColor = mContext.getResources().getColor(R.color.white);
        this.scale =mContext.getResources().getDisplayMetrics().density;
        CORNER_RADIUS = (int) (2 * scale);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        // The rectangle runs from 1dp right of x to the text width minus 5 * scale plus 4dp, and
        // from 4dp below top to 1dp above bottom. At density 2 with text 40px wide, left is x+2
        // and right is x+40-10+8 = x+38.
        RectF oval = new RectF(x + dip2px(1), (top + dip2px(4)), (x
                + measureText(paint, text, start, end) - 5 * scale + dip2px(4)),
                (bottom -dip2px(1)));

        paint.setColor(this.backgroundColor);
        canvas.drawRoundRect(oval, CORNER_RADIUS, CORNER_RADIUS, paint);

        paint.setColor(this.textColor);
        if (this.textSize!=0){
            paint.setTextSize(0.8f*this.textSize);
        }else{
            paint.setTextSize(9*scale);
        }
        canvas.drawText(text, start, end, (x + dip2px(2)), y , paint);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end));
    }

    private float measureText(Paint paint, CharSequence text, int start,
                              int end) {
        return paint.measureText(text, start, end);

    }
    /**
     * Rounds to the nearest pixel for positive values: 1dp at density 1.5 gives (int) 2.0 = 2.
     */
    public int dip2px(float dpValue) {
        return (int) (dpValue * scale + 0.5f);
    }

}
