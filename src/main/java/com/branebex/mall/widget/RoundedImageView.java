package com.branebex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view with all four corners rounded by 4dp, for card backgrounds.
 */
public class RoundedImageView extends SelectableRoundedImageView {

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllRadii(4 * getResources().getDisplayMetrics().density);
    }
}
