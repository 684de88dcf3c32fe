// Stand-in: the FinalLink ad network, as the group SDK's FinalLink adapters call it; the ad comes from standin.PlainAdNetwork.
package com.finallink.ad;

import android.content.Context;

import java.util.Map;

import standin.PlainAdNetwork;

public final class FinalLinkAds {

    public static void load(Context context, String appId, String slotId, Map<String, Object> options,
                            PlainAdNetwork.Listener listener) {
        PlainAdNetwork.load("FinalLink", 0xFF00838F, context, appId, slotId, options, listener);
    }
}
