package com.seldenix.ssp.ad.utils;

import android.util.Log;

/**
 * Log with the caller (an object or a tag string) as the tag.
 */
public class LogX {
    public static String tag(Object caller) {
        // A String is the tag itself and null becomes "SSP". Anything else gives its class's
        // simple name, which is empty for anonymous classes.
        return caller instanceof String ? (String) caller : caller == null ? "SSP" : caller.getClass().getSimpleName();
    }

    public static void d(Object caller, String msg) {
        Log.d(tag(caller), msg);
    }

    public static void i(Object caller, String msg) {
        Log.i(tag(caller), msg);
    }

    public static void e(Object caller, String msg) {
        Log.e(tag(caller), msg);
    }
}
