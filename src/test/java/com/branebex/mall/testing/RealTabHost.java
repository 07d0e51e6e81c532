package com.branebex.mall.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own Android code under Robolectric, whose built-in shadow keeps tabs in a
 * list and puts their indicators outside the TabWidget (MainActivity reads them from the widget).
 * Registered in robolectric.properties.
 */
public final class RealTabHost {
    private RealTabHost() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
