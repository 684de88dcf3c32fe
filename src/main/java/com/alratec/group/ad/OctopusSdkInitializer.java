/*
 * Sets up the Octopus SDK once per process. It first makes sure RequestInfo is initialized, then
 * calls Octopus.init with a controller that defers the phone-state decision to OctopusGroup's
 * custom controller when one is set, takes the IMEI from DevInfo and the OAID from OaidHelper, and
 * finally applies the direct-download option. A static flag skips later calls, but it is set only
 * after every step succeeds, so a failed attempt leaves it false and the next init call tries
 * again.
 */
package com.alratec.group.ad;

import android.content.Context;

import com.alratec.ad.Octopus;
import com.alratec.ad.OctopusAdSdkController;
import com.alratec.group.OctopusGroup;
import com.alratec.group.model.DevInfo;
import com.alratec.group.model.RequestInfo;
import com.alratec.group.tool.DownloadConfig;
import com.alratec.group.tool.OaidHelper;

/**
 * 封装与处理 Octopus SDK 的初始化逻辑
 */
public class OctopusSdkInitializer {
    /**
     * Static and shared by every caller in the process.
     */
    private static boolean initialized = false;
    public static void init(Context context,String appId) {
        initIfNeeded(context,appId);
    }

    private static void initIfNeeded(Context context,String appId) {
        if (!initialized) {
            try{
                // RequestInfo is fetched with the application context and initialized if needed,
                // because devInfo is read from it right afterwards.
                RequestInfo requestInfo = RequestInfo.getInstance(context.getApplicationContext());
                if (!requestInfo.isInit) {
                    requestInfo.init();
                }
                DevInfo devInfo = requestInfo.getDevInfo();
                // devInfo and context are captured by the anonymous controller, which reads them
                // whenever the SDK calls its getters.
                Octopus.init(context, appId, new OctopusAdSdkController() {

                    @Override
                    public boolean isCanUsePhoneState() {
                        // A custom controller set on OctopusGroup takes precedence over the SDK's
                        // own default.
                        if (OctopusGroup.getCustomController() != null) {
                            return OctopusGroup.getCustomController().isCanUsePhoneState();
                        }
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getImei() {
                        if (devInfo != null) {
                            return devInfo.getImei();
                        }
                        // A null DevInfo falls back to the superclass's IMEI.
                        return super.getImei();
                    }

                    @Override
                    public String getOaid() {
                        return OaidHelper.getOaid(context);
                    }
                },"OctopusGroup");
                // Applied only after Octopus.init has returned without throwing.
                Octopus.setIsDownloadDirect(DownloadConfig.isDownloadDirect(0));
                initialized = true;
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
