// Stand-in: the QM ad network, as QMSdkInitializer and the group SDK's QM adapters call it; the ad comes
// from standin.PlainAdNetwork, and only after init.
package com.qumeng.advlib.api;

import android.content.Context;

import com.qumeng.advlib.core.QMConfig;

import java.util.Map;

import standin.PlainAdNetwork;

public final class AiClkAdManager {

    private static final AiClkAdManager instance = new AiClkAdManager();

    private QMConfig config;

    public static AiClkAdManager getInstance() {
        return instance;
    }

    public void init(QMConfig config) {
        this.config = config;
        PlainAdNetwork.init("QM", null);
    }

    public void load(Context context, String appId, String slotId, Map<String, Object> options,
                     PlainAdNetwork.Listener listener) {
        PlainAdNetwork.load("QM", 0xFFF9A825, context, config == null ? null : appId, slotId, options, listener);
    }
}
