/*
 * Splash-ad worker that carries the int image size in options and loads through JdAds with the
 * buyer's app and slot ids.
 */
package com.alratec.group.work.splash;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.jd.ad.sdk.JdAds;

public class JdSplashAd extends AdWorker {
    public JdSplashAd(Context context, long sleepTime, String posId, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, int imageWidth, int imageHeight, BaseAdLoader loader) {
        super(context, sleepTime, buyer, forwardBean, loader, false);
        // Sizes are stored unchecked, so 0 or negative values reach the SDK as given.
        options.put("width", imageWidth);
        options.put("height", imageHeight);
    }

    @Override
    protected void loadAd() {
        JdAds.load(context, buyer.appId, buyer.slotId, options, this);
    }
}
