/*
 * An EditText that records every TextWatcher added through addTextChangedListener, so all of them
 * can later be detached in one call.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class CartEditText extends EditText {
    public CartEditText(Context context) {
        super(context);
    }

    public CartEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartEditText(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds watchers in the order they were added; a watcher added twice is recorded twice.
     */
    public ArrayList<TextWatcher> mCacheListeners = new ArrayList<>();


    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Recorded before delegating, so the list mirrors what has been attached to the view.
        mCacheListeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    /**
     * Detaches every recorded watcher, then empties the list so later calls start fresh.
     */
    public void clearTextChangerListener(){
        for (int i = 0; i < mCacheListeners.size(); i++) {
            removeTextChangedListener(mCacheListeners.get(i));
        }
        mCacheListeners.clear();
    }
}
