/*
 * Exposes four static entry points for fetching configuration, reporting an event and submitting
 * an AdRequest, but none of them does any work in Java. Each one packs its arguments into an
 * Object array from index 1 onward and leaves index 0 null. It then appends an int and a long and
 * passes the array to Utils.rL, returning whatever comes back, cast where needed.
 */
package com.tb.tb_lib.network;

import android.content.Context;

import com.netease.nis.sdkwrapper.Utils;
import com.tb.tb_lib.ad.AdRequest;

import java.util.Map;

public class NetworkHelper {
    /**
     * Returns the Utils.rL result cast to String, so a result of any other non-null type throws
     * ClassCastException here.
     */
    public static String queryConfig(Context context, String posId, String appId, String adp, String version, String token) {
        Object[] args = new Object[9];
        args[1] = context;
        args[2] = posId;
        args[3] = appId;
        args[4] = adp;
        args[5] = version;
        args[6] = token;
        args[7] = 444;
        args[8] = 1686196047827L;
        return (String) Utils.rL(args);
    }

    public static void report(Context context, String type, String appId, String posId, String reqId) {
        Object[] args = new Object[8];
        args[1] = context;
        args[2] = type;
        args[3] = appId;
        args[4] = posId;
        args[5] = reqId;
        args[6] = 445;
        args[7] = 1686196047828L;
        Utils.rL(args);
    }

    public static void submit(AdRequest request) {
        Object[] args = new Object[4];
        args[1] = request;
        args[2] = 446;
        args[3] = 1686196047829L;
        Utils.rL(args);
    }

    /**
     * Takes the same six inputs as queryConfig but casts the result to Map, and that generic cast
     * is unchecked, so key and value types are not verified at this point.
     */
    public static Map<String, Object> fetchConfigMap(Context context, String posId, String appId, String adp, String version, String token) {
        Object[] args = new Object[9];
        args[1] = context;
        args[2] = posId;
        args[3] = appId;
        args[4] = adp;
        args[5] = version;
        args[6] = token;
        args[7] = 447;
        args[8] = 1686196047830L;
        return (Map<String, Object>) Utils.rL(args);
    }
}
