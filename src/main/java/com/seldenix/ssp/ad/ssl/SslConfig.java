package com.seldenix.ssp.ad.ssl;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Makes https connections use a TLS context with the system's trust store (once).
 */
public class SslConfig {
    public static boolean initialized = false;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null managers and a null random source mean the platform defaults, so trust comes
            // from the system store.
            context.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            // Set only on success, so a failed attempt is tried again on the next init().
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
