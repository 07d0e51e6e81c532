// Stand-in for the ProperRatingBar library's io.techery.properratingbar.ProperRatingBar (not served
// by any registry here): a row of five stars showing a rating; tapping a star sets the rating to
// that star's number. It starts at five.
package io.techery.properratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProperRatingBar extends LinearLayout {
    private static final int TOTAL = 5;
    private int rating = TOTAL;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TOTAL; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            star.setGravity(Gravity.CENTER);
            star.setIncludeFontPadding(false);
            final int value = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(value);
                }
            });
            addView(star);
        }
        setRating(rating);
    }

    /** Sets the size of each star, in pixels. */
    public void setImageViewHW(int width, int height) {
        for (int i = 0; i < TOTAL; i++) {
            TextView star = (TextView) getChildAt(i);
            star.setLayoutParams(new LayoutParams(width, height));
            star.setPadding(0, 0, 0, 0);
            star.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.9f);
        }
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(TOTAL, rating));
        for (int i = 0; i < TOTAL; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < this.rating ? 0xFFFFB400 : 0xFFDDDDDD);
        }
    }
}
