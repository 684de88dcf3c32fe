// Stand-in: the MIIT OAID service (device identifiers). It supplies the OAID from the setting `miit.oaid`
// (a system property); with none set the device says it has no OAID support.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = System.getProperty("miit.oaid", "");
        listener.OnSupport(!oaid.isEmpty(), () -> oaid);
        return 0;
    }
}
