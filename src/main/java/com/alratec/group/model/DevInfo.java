package com.alratec.group.model;

/**
 * The device's identifiers, as RequestInfo read them (null where the device keeps one back).
 */
public class DevInfo {

    /**
     * Fixed at construction. RequestInfo.init passes null for mac.
     */
    private final String imei;
    private final String androidID;
    private final String mac;

    public DevInfo(String imei, String androidID, String mac) {
        this.imei = imei;
        this.androidID = androidID;
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getMac() {
        return mac;
    }
}
