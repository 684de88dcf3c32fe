/*
 * Static helpers that check whether a package is installed, launch it, open a url in a browser and
 * read device identifiers. The identifier helpers turn any exception or null into "", and
 * getDeviceId falls back from the slot-0 IMEI to ANDROID_ID, so it never returns null.
 */
package com.syratra.tb_h5.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AppUtils {

    //是否安装了该包名的APP
    public static boolean checkAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // The package manager throws NameNotFoundException for an unknown package; that
            // exception is the only not-installed signal used here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //打开APP
    public static void openApp(Context context, String packageName) {
        // A package without a launcher activity gives null, and then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //用浏览器打开网页
    public static void openUrlWithBrowser(Context context, String url) {
        // A url that no app can handle throws ActivityNotFoundException to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //设备ID：能读到IMEI时用IMEI，否则用ANDROID_ID
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // Slot 0 is the first SIM slot; when that read fails or comes back empty, ANDROID_ID is
        // used instead.
        String imei = getIMEI(context, 0);
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context, int slotIndex) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this throws a SecurityException, which is caught
            // below and gives "".
            String imei = tm.getImei(slotIndex);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMEID(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String meid = tm.getMeid();
            return meid == null ? "" : meid;
        } catch (Exception e) {
            return "";
        }
    }
}
