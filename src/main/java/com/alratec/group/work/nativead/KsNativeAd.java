/*
 * Native-ad worker for KsAds that takes only a width. Unlike the other native workers, it puts no
 * height key into options.
 */
package com.alratec.group.work.nativead;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.kwad.sdk.api.KsAds;

public class KsNativeAd extends AdWorker {
    public KsNativeAd(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader, float width) {
        super(context, sleepTime, buyer, forwardBean, loader, true);
        // The float width is the only size hint this worker sends.
        options.put("width", width);
    }

    @Override
    protected void loadAd() {
        KsAds.load(context, buyer.appId, buyer.slotId, options, this);
    }
}
