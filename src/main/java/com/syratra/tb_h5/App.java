/*
 * Sets up two SDKs once per process when the Application is created: the OAID SDK, then TbManager
 * with the app id from ConfigInfo. The OAID arrives later through a callback and is stored in the
 * static oaid field, which MainActivity's JavaScript bridge reads, so it stays null until that
 * callback runs.
 */
package com.syratra.tb_h5;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.tb.mob.TbManager;
import com.tb.mob.config.TbInitConfig;

public class App extends Application {

    public static String oaid;
    @Override
    public void onCreate() {
        super.onCreate();

        initOaid();

        initTb();

    }

    private void initOaid() {
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                // A null supplier leaves oaid null, and the bridge methods then pass that null on
                // to the page.
                oaid = idSupplier == null ? null : idSupplier.getOAID();
            }
        });
    }

    private void initTb() {
        TbInitConfig config = new TbInitConfig.Builder()
                .appId(ConfigInfo.initAppId)
                .build();
        TbManager.init(this, config, new TbManager.IsInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String s) {
            }
        });
    }
}
