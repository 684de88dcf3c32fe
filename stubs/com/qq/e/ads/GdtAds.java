// Stand-in: the GDT ad network, as the group SDK's GDT adapters call it; the ad comes from standin.PlainAdNetwork.
package com.qq.e.ads;

import android.content.Context;

import java.util.Map;

import standin.PlainAdNetwork;

public final class GdtAds {

    public static void load(Context context, String appId, String slotId, Map<String, Object> options,
                            PlainAdNetwork.Listener listener) {
        PlainAdNetwork.load("GDT", 0xFF2E7D32, context, appId, slotId, options, listener);
    }
}
