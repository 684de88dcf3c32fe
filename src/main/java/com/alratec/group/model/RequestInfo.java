/*
 * Reads the device identifiers once into a DevInfo held by one process-wide instance. getInstance
 * creates that instance with the first context it is given, init fills devInfo and sets isInit,
 * and getDevInfo returns null until init has run. The MAC is always passed as null.
 */
package com.alratec.group.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device facts the networks are handed, read once by init.
 */
public class RequestInfo {

    private static RequestInfo instance;

    public boolean isInit;

    private final Context context;
    private DevInfo devInfo;

    private RequestInfo(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; the contexts of later calls are ignored.
     */
    public static synchronized RequestInfo getInstance(Context context) {
        if (instance == null) {
            instance = new RequestInfo(context);
        }
        return instance;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public void init() {
        String imei = null;
        try {
            // getImei needs READ_PHONE_STATE. Any exception, including a missing permission or a
            // null manager, leaves imei null.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (Exception e) {
            // no READ_PHONE_STATE: the IMEI stays back
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        devInfo = new DevInfo(imei, androidId, null);
        // Set only after devInfo is assigned, so once isInit is true getDevInfo no longer returns
        // null.
        isInit = true;
    }

    public DevInfo getDevInfo() {
        return devInfo;
    }
}
