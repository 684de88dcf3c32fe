package com.alratec.group.ad;

import android.content.Context;

/**
 * The group SDK's settings, set by OctopusGroup.init.
 */
public class SdkInfo {

    /** The group server's address, e.g. "http://127.0.0.1:8090": slot configurations and event reports. */
    public static String serverUrl = "";

    /**
     * The application context from init. It is null before init.
     */
    public static Context appContext;

    /**
     * One shared Config, so the id set by init is seen everywhere.
     */
    private static final Config config = new Config();

    public static Config getConfig() {
        return config;
    }

    public static class Config {
        /**
         * Null until init sets it.
         */
        private String id;

        /** The host's app id on the group server. */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
