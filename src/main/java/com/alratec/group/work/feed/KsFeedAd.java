/*
 * Feed-ad worker that loads through KsAds with the buyer's app and slot ids and the shared options
 * map.
 */
package com.alratec.group.work.feed;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.kwad.sdk.api.KsAds;

public class KsFeedAd extends AdWorker {
    public KsFeedAd(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader, boolean mute) {
        super(context, sleepTime, buyer, forwardBean, loader, true);
        // The mute value is fixed at construction, so each load of this worker reuses it.
        options.put("mute", mute);
    }

    @Override
    protected void loadAd() {
        KsAds.load(context, buyer.appId, buyer.slotId, options, this);
    }
}
