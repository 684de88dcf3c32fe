/*
 * Splash-ad worker for KsAds that takes no sleep time, passing 0 to the base class instead, and
 * adds no options.
 */
package com.alratec.group.work.splash;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.kwad.sdk.api.KsAds;

public class KsSplashAd extends AdWorker {
    public KsSplashAd(Context context, String posId, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader) {
        super(context, 0, buyer, forwardBean, loader, false);
    }

    @Override
    protected void loadAd() {
        KsAds.load(context, buyer.appId, buyer.slotId, options, this);
    }
}
