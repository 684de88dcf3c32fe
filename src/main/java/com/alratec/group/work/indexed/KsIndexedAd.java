/*
 * Indexed-ad worker that loads through KsAds, carrying the caller's index under "index" in the
 * options map.
 */
package com.alratec.group.work.indexed;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.kwad.sdk.api.KsAds;

public class KsIndexedAd extends AdWorker {
    public KsIndexedAd(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader, int index) {
        super(context, sleepTime, buyer, forwardBean, loader, false);
        // The index is stored once, so each later load of this worker reuses the same value.
        options.put("index", index);
    }

    @Override
    protected void loadAd() {
        KsAds.load(context, buyer.appId, buyer.slotId, options, this);
    }
}
