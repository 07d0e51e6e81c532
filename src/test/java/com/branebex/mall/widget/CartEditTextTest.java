package com.branebex.mall.widget;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.TextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartEditTextTest {
    private int calls;

    @Test
    public void clearedWatchersNoLongerHearEdits() {
        CartEditText text = new CartEditText(RuntimeEnvironment.getApplication());
        text.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { calls++; }
        });
        text.setText("1");
        assertEquals(1, calls);
        text.clearTextChangerListener();
        text.setText("2");
        assertEquals(1, calls);
    }
}
