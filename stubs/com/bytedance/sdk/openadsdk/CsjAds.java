// Stand-in: the CSJ ad network, as the group SDK's CSJ adapters call it; the ad comes from standin.PlainAdNetwork.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Map;

import standin.PlainAdNetwork;

public final class CsjAds {

    public static void load(Context context, String appId, String slotId, Map<String, Object> options,
                            PlainAdNetwork.Listener listener) {
        PlainAdNetwork.load("CSJ", 0xFF1565C0, context, appId, slotId, options, listener);
    }
}
