package com.branebex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button for attribute tags: it keeps its text as written (no all caps) and has no minimum
 * size, so it wraps its text and padding like a tag.
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
        setMinWidth(0);
        setMinimumWidth(0);
        setMinHeight(0);
        setMinimumHeight(0);
    }
}
