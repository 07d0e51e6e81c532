/*
 * Keeps a clear icon in the right compound drawable slot only while the field is focused and holds
 * text. The icon is updated on focus changes, after each text change and once at construction. An
 * up event over the icon's strip empties the text.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An edit text with a clear icon at its right end. The icon shows while the field has focus and
 * holds text; tapping it empties the field. The icon is the layout's drawableRight, or the
 * platform's clear icon when the layout gives none.
 */
public class CleanableEditText extends EditText {

    private Drawable clearIcon;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of getCompoundDrawables is the right slot, where a layout's drawableRight
        // appears.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            int size = (int) (getTextSize() * 1.2f);
            // setCompoundDrawables draws with the bounds as given, so the fallback icon gets a
            // square 1.2 times the text size, for example 48 px for 40 px text.
            clearIcon.setBounds(0, 0, size, size);
        }
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearIcon();
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // Keeps the left, top and bottom drawables and swaps only the right slot.
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the horizontal position is tested. An up event at or right of the icon's width,
        // measured in from the right padding, counts at any height. It is consumed, so the field
        // does not also handle it.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
