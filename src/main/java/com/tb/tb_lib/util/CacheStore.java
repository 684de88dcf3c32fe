/*
 * Thin wrapper over the private tb_lib_cache SharedPreferences; each call looks the file up again,
 * and writes use apply, so saves finish in the background.
 */
package com.tb.tb_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地缓存: 应用ID, 初始化数据及其获取时间, 域名序号
 */
public class CacheStore {
    private static final String NAME = "tb_lib_cache";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveAppId(Context context, String appId) {
        sp(context).edit().putString("appId", appId).apply();
    }

    /**
     * Empty string until saveAppId has run; the TbManager load methods pass this value on.
     */
    public static String getAppId(Context context) {
        return sp(context).getString("appId", "");
    }

    public static void saveInitData(Context context, String data) {
        sp(context).edit().putString("initData", data).apply();
    }

    public static String getInitData(Context context) {
        return sp(context).getString("initData", "");
    }

    /**
     * The key is chosen by the caller, unlike the fixed keys of the other setters.
     */
    public static void saveInitTime(Context context, long time, String key) {
        sp(context).edit().putLong(key, time).apply();
    }

    /**
     * Both index getters return 0 when nothing is stored.
     */
    public static int getHostIndex(Context context) {
        return sp(context).getInt("hostIndex", 0);
    }

    public static int getDefaultHostIndex(Context context) {
        return sp(context).getInt("defaultHostIndex", 0);
    }
}
