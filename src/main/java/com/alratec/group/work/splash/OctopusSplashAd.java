/*
 * Splash-ad worker for Octopus with a fixed sleep time of 0 and no options. Each load initializes
 * the SDK with the buyer's app id first.
 */
package com.alratec.group.work.splash;

import android.content.Context;

import com.alratec.ad.Octopus;
import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.ad.OctopusSdkInitializer;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;

public class OctopusSplashAd extends AdWorker {
    public OctopusSplashAd(Context context, String posId, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader) {
        super(context, 0, buyer, forwardBean, loader, false);
    }

    @Override
    protected void loadAd() {
        // This init is required before the load, which receives only the slot id.
        OctopusSdkInitializer.init(context, buyer.appId);
        Octopus.load(context, buyer.slotId, options, this);
    }
}
