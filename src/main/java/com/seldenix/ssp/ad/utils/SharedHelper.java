/*
 * Process-wide holder for the SDK's private preferences file; init must run with a context first,
 * because preferences stays null until then.
 */
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's shared preferences ("adalliancesdk").
 */
public class SharedHelper {
    public static SharedHelper instance;
    public SharedPreferences preferences;

    public static synchronized SharedHelper getInstance() {
        if (instance == null) {
            instance = new SharedHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Android caches preferences by name, so repeated init calls yield the same object.
        preferences = context.getSharedPreferences("adalliancesdk", Context.MODE_PRIVATE);
    }
}
