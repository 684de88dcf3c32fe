/*
 * Returns the value AppUtils.getIMEI gives for index 0 as the phone's device id.
 */
package com.syratra.tb_h5.utils;

import android.content.Context;

public class PhoneUtils {

    //Android 10 以下的设备号：第一张卡的IMEI
    public static String getPhoneImei(Context context) {
        return AppUtils.getIMEI(context, 0);
    }
}
