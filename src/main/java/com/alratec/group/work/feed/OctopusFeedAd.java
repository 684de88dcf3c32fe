/*
 * Feed-ad worker for Octopus that sets a mute option. On each load it initializes the SDK before
 * loading the buyer's slot.
 */
package com.alratec.group.work.feed;

import android.content.Context;

import com.alratec.ad.Octopus;
import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.ad.OctopusSdkInitializer;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;

public class OctopusFeedAd extends AdWorker {
    public OctopusFeedAd(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader, boolean mute) {
        super(context, sleepTime, buyer, forwardBean, loader, true);
        options.put("mute", mute);
    }

    @Override
    protected void loadAd() {
        // Octopus.load takes no app id, so this init is where the buyer's appId reaches the SDK;
        // it runs on every load.
        OctopusSdkInitializer.init(context, buyer.appId);
        Octopus.load(context, buyer.slotId, options, this);
    }
}
