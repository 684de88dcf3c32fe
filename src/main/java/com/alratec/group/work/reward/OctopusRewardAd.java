/*
 * Reward-ad worker for Octopus that sets no options. Each load initializes the SDK with the
 * buyer's app id and then loads the slot.
 */
package com.alratec.group.work.reward;

import android.content.Context;

import com.alratec.ad.Octopus;
import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.ad.OctopusSdkInitializer;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;

public class OctopusRewardAd extends AdWorker {
    public OctopusRewardAd(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader) {
        super(context, sleepTime, buyer, forwardBean, loader, false);
    }

    @Override
    protected void loadAd() {
        // Octopus.load never receives the app id, so this call must come before it.
        OctopusSdkInitializer.init(context, buyer.appId);
        Octopus.load(context, buyer.slotId, options, this);
    }
}
