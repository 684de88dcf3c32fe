/*
 * Keeps, in one process-wide instance, the request id last set for each of splash, native and
 * rewarded-video requests. Each setter overwrites only its own kind's id.
 */
package com.alratec.group.model;

import android.content.Context;

/**
 * The request id of the latest request of each ad kind.
 */
public class AppEventId {

    private static AppEventId instance;

    private String appSplashRequest;
    private String appNativeRequest;
    private String appRewardedVideoRequest;

    /**
     * Creates the single instance lazily under the class lock. The context is never used, so every
     * call returns the same object.
     */
    public static synchronized AppEventId getInstance(Context context) {
        if (instance == null) {
            instance = new AppEventId();
        }
        return instance;
    }

    public void setAppSplashRequest(String requestId) {
        appSplashRequest = requestId;
    }

    public void setAppNativeRequest(String requestId) {
        appNativeRequest = requestId;
    }

    public void setAppRewardedVideoRequest(String requestId) {
        appRewardedVideoRequest = requestId;
    }
}
