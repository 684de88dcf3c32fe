/*
 * Shows short toasts through an application context set once by init.
 */
package com.tb.mob.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * SDK 的提示
 */
public class TToast {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * Does nothing before init, or for null or empty text.
     */
    public static void show(String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
