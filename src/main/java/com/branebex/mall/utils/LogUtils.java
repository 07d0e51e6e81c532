/*
 * Each method passes tag and message straight to the matching Log level: e to error, d to debug, i
 * to info.
 */
package com.branebex.mall.utils;

import android.util.Log;

/** Thin wrappers around android.util.Log. */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
