/*
 * Initializes the QM SDK once. It builds a QMConfig whose custom control supplies device data from
 * DevInfo and the OAID from OaidHelper, then passes that config to AiClkAdManager.init. A static
 * flag skips later calls once init has finished. Unlike OctopusSdkInitializer there is no
 * try/catch, so an exception from RequestInfo or the SDK reaches the caller and leaves the flag
 * false.
 */
package com.alratec.group.ad;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alratec.group.OctopusGroup;
import com.alratec.group.model.DevInfo;
import com.alratec.group.model.RequestInfo;
import com.alratec.group.tool.OaidHelper;
import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.QMCustomControl;

import java.util.List;

/**
 * 封装与处理 QM SDK 的初始化逻辑
 */
public class QMSdkInitializer {
    /**
     * Set only as the last step of doInit, after the SDK init has returned.
     */
    private static boolean initialized = false;


    public static void init(Context context) {
        initIfNeeded(context);
    }

    private static void initIfNeeded(Context context) {
        if (!initialized) {
            doInit(context);
        }
    }

    private static void doInit(Context context) {
        // DevInfo is read once here and captured by the control below.
        RequestInfo requestInfo = RequestInfo.getInstance(context.getApplicationContext());
        if (!requestInfo.isInit) {
            requestInfo.init();
        }
        DevInfo devInfo = requestInfo.getDevInfo();

        QMConfig config = new QMConfig.Builder().customControl(new QMCustomControl() {
            @Override
            public boolean isCanUsePhoneState() {
                // A custom controller on OctopusGroup decides when one is set; otherwise phone
                // state is allowed.
                if (OctopusGroup.getCustomController() != null) {
                    return OctopusGroup.getCustomController().isCanUsePhoneState();
                }
                return true;
            }

            @Override
            public boolean isCanUseAppList() {
                return true;
            }

            @Override
            public String getDevImei() {
                // Each device getter returns null when DevInfo is absent, rather than a
                // placeholder value.
                if (devInfo != null) {
                    return devInfo.getImei();
                }
                return null;
            }

            @Override
            public String getDevImsi() {
                // The IMSI is always reported as null.
                return null;
            }

            @Override
            public String getAndroidId() {
                if (devInfo != null) {
                    return devInfo.getAndroidID();
                }
                return null;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }


            @Override
            public String getMacAddress() {
                if (devInfo != null) {
                    return devInfo.getMac();
                }
                return null;
            }

            @Override
            public String getOaid() {
                return OaidHelper.getOaid(context);
            }

            // isCanUseAppList returns true, but this method always returns null.
            @Override
            public List<PackageInfo> getAppList() {
                return null;
            }
        }).build(context.getApplicationContext());

        // The config was built with the application context, not the caller's context.
        AiClkAdManager.getInstance().init(config);
        // Reached only if no earlier step threw.
        initialized = true;
    }

}
