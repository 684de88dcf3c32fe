/*
 * Reward-ad worker for KsAds that adds no options of its own. Unlike the Csj and Gdt reward
 * workers, it takes no title or description.
 */
package com.alratec.group.work.reward;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.kwad.sdk.api.KsAds;

public class KsRewardAd extends AdWorker {
    public KsRewardAd(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader) {
        super(context, sleepTime, buyer, forwardBean, loader, false);
    }

    @Override
    protected void loadAd() {
        KsAds.load(context, buyer.appId, buyer.slotId, options, this);
    }
}
