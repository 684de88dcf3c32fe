// Stand-in: the JD ad network, as the group SDK's JD adapters call it; the ad comes from standin.PlainAdNetwork.
package com.jd.ad.sdk;

import android.content.Context;

import java.util.Map;

import standin.PlainAdNetwork;

public final class JdAds {

    public static void load(Context context, String appId, String slotId, Map<String, Object> options,
                            PlainAdNetwork.Listener listener) {
        PlainAdNetwork.load("JD", 0xFFC62828, context, appId, slotId, options, listener);
    }
}
