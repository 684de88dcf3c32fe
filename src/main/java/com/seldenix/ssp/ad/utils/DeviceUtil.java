package com.seldenix.ssp.ad.utils;

/**
 * The app key the SDK was initialised with.
 */
public class DeviceUtil {
    /**
     * Empty until setSSPAppId runs; requests and reports send whatever it holds at that moment.
     */
    public static String sspAppId = "";

    public static void setSSPAppId(String appId) {
        sspAppId = appId;
    }

    public static String getSSPAppId() {
        return sspAppId;
    }
}
