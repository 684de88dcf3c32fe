// Stand-in: the KS ad network, as the group SDK's KS adapters call it; the ad comes from standin.PlainAdNetwork.
package com.kwad.sdk.api;

import android.content.Context;

import java.util.Map;

import standin.PlainAdNetwork;

public final class KsAds {

    public static void load(Context context, String appId, String slotId, Map<String, Object> options,
                            PlainAdNetwork.Listener listener) {
        PlainAdNetwork.load("KS", 0xFFEF6C00, context, appId, slotId, options, listener);
    }
}
