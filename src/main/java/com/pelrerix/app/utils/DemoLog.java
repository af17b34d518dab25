/*
 * Wraps android.util.Log and prefixes every tag with "Demo-", so the tag MainActivity becomes
 * Demo-MainActivity and the app's lines can be filtered together.
 */
package com.pelrerix.app.utils;

import android.util.Log;

public class DemoLog {
    private static final String PREFIX = "Demo-";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
