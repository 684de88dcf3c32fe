/*
 * Indexed-ad worker for Octopus that stores an index in options. On every load it initializes the
 * SDK with the buyer's app id before loading the slot.
 */
package com.alratec.group.work.indexed;

import android.content.Context;

import com.alratec.ad.Octopus;
import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.ad.OctopusSdkInitializer;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;

public class OctopusIndexedAd extends AdWorker {
    public OctopusIndexedAd(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader, int index) {
        super(context, sleepTime, buyer, forwardBean, loader, false);
        options.put("index", index);
    }

    @Override
    protected void loadAd() {
        // This init must come first because the Octopus load call receives only the slot id.
        OctopusSdkInitializer.init(context, buyer.appId);
        Octopus.load(context, buyer.slotId, options, this);
    }
}
