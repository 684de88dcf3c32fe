// Stand-in: the QM ad network's host controls (what the host lets it read), as QMSdkInitializer implements them.
package com.qumeng.advlib.core;

import android.content.pm.PackageInfo;

import java.util.List;

public interface QMCustomControl {
    boolean isCanUsePhoneState();

    boolean isCanUseAppList();

    String getDevImei();

    String getDevImsi();

    String getAndroidId();

    boolean isCanUseAndroidId();

    String getMacAddress();

    String getOaid();

    List<PackageInfo> getAppList();
}
