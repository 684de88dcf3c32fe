package com.alratec.group.tool;

import android.content.Context;

/**
 * The device's OAID for the networks. The group SDK holds no OAID service of its own: it is empty
 * until the host hands one in through the "octopus_group" preferences (key "oaid").
 */
public class OaidHelper {

    public static String getOaid(Context context) {
        // Returns "" when nothing is stored. MODE_PRIVATE limits the file to this app, host
        // included.
        return context.getSharedPreferences("octopus_group", Context.MODE_PRIVATE).getString("oaid", "");
    }
}
