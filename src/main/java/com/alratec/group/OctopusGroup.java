package com.alratec.group;

import android.content.Context;

import com.alratec.group.ad.SdkInfo;

/**
 * The group SDK's entry: the host's app id and its say on what the networks may read.
 */
public class OctopusGroup {

    /** What the host lets the ad networks use. */
    public static class CustomController {
        /**
         * By default phone state is allowed; a subclass can return false.
         */
        public boolean isCanUsePhoneState() {
            return true;
        }
    }

    /**
     * Null until init, and it stays null if init is given null.
     */
    private static CustomController customController;

    /**
     * Only the application context is kept, so the static field never holds the given activity.
     */
    public static void init(Context context, String appId, CustomController controller) {
        SdkInfo.appContext = context.getApplicationContext();
        SdkInfo.getConfig().setId(appId);
        customController = controller;
    }

    public static CustomController getCustomController() {
        return customController;
    }
}
