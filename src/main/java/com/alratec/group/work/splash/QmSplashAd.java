/*
 * Splash-ad worker that keeps the caller's sleep time and adds no options. On each load it runs
 * QMSdkInitializer before the AiClkAdManager singleton's load.
 */
package com.alratec.group.work.splash;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.ad.QMSdkInitializer;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.qumeng.advlib.api.AiClkAdManager;

public class QmSplashAd extends AdWorker {
    public QmSplashAd(Context context, long sleepTime, String posId, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader) {
        super(context, sleepTime, buyer, forwardBean, loader, false);
    }

    @Override
    protected void loadAd() {
        // Init gets only the context; the buyer's app id goes with the load.
        QMSdkInitializer.init(context);
        AiClkAdManager.getInstance().load(context, buyer.appId, buyer.slotId, options, this);
    }
}
