// Stand-in: the Octopus ad network, as OctopusSdkInitializer and the group SDK's Octopus adapters call it;
// the ad comes from standin.PlainAdNetwork, for the app id given to init (an empty one fails the init).
package com.alratec.ad;

import android.content.Context;

import java.util.Map;

import standin.PlainAdNetwork;

public final class Octopus {

    private static String appId;
    private static boolean downloadDirect;

    public static void init(Context context, String appId, OctopusAdSdkController controller, String channel) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("Octopus: empty app id");
        }
        Octopus.appId = appId;
        PlainAdNetwork.init("OCTOPUS", appId);
    }

    public static void setIsDownloadDirect(boolean direct) {
        downloadDirect = direct;
    }

    public static void load(Context context, String slotId, Map<String, Object> options, PlainAdNetwork.Listener listener) {
        PlainAdNetwork.load("OCTOPUS", 0xFF6A1B9A, context, appId, slotId, options, listener);
    }
}
