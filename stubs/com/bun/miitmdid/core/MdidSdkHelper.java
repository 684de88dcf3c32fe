// Stand-in: the MIIT OAID service (device identifiers). It supplies the OAID from the setting `miit.oaid`
// (a system property); unset, it derives a stable one from the device's ANDROID_ID; set empty, the device
// says it has no OAID support and hands no supplier.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = System.getProperty("miit.oaid",
                UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString());
        listener.OnSupport(!oaid.isEmpty(), oaid.isEmpty() ? null : () -> oaid);
        return 0;
    }
}
