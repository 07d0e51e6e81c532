package com.branebex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The time-slot tabs of the panic-buying screen: a TestTrip strip, whose tabs the adapter builds
 * as a CustomTabProvider.
 */
public class PaincBuyingTabIndicator extends TestTrip {

    public PaincBuyingTabIndicator(Context context) {
        super(context);
    }

    public PaincBuyingTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
