/*
 * Splash-ad worker for GdtAds that keeps the caller's sleep time but adds no size or other options
 * before loading the buyer's slot.
 */
package com.alratec.group.work.splash;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.qq.e.ads.GdtAds;

public class GdtSplashAd extends AdWorker {
    public GdtSplashAd(Context context, long sleepTime, String posId, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader) {
        super(context, sleepTime, buyer, forwardBean, loader, false);
    }

    @Override
    protected void loadAd() {
        GdtAds.load(context, buyer.appId, buyer.slotId, options, this);
    }
}
