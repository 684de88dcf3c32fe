// Stand-in: the Mintegral SDK's init for an app id (an empty one fails), told to its listener.
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

public class MBridgeSDK {
    public static void init(Context context, String appId, SDKInitStatusListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onInitFail("empty app id");
        } else {
            listener.onInitSuccess();
        }
    }
}
