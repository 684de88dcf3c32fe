/*
 * Reads the permissions the app's manifest requests, keeps the dangerous ones not yet granted, and
 * asks for all of them in one requestPermissions call. The result returns to the Activity's
 * onRequestPermissionsResult with REQUEST_CODE.
 */
package com.tb.mob.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请清单中尚未授予的危险权限
 */
public class RequestPermission {
    public static final int REQUEST_CODE = 0x7b;

    public static void RequestPermissionIfNecessary(Activity activity) {
        // Below API 23 permissions are granted at install time, and requestPermissions does not
        // exist.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        PackageManager pm = activity.getPackageManager();
        List<String> missing = new ArrayList<>();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Null when the manifest requests no permissions.
            if (info.requestedPermissions == null) {
                return;
            }
            for (String p : info.requestedPermissions) {
                try {
                    // An unknown permission name is skipped instead of aborting the scan.
                    PermissionInfo pi = pm.getPermissionInfo(p, 0);
                    // Masking off the flag bits leaves the base level, so a dangerous permission
                    // that carries extra flags still counts.
                    if ((pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                            && activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(p);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
