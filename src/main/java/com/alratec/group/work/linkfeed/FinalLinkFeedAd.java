/*
 * Feed-ad worker for FinalLinkAds that loads a slot id given to its constructor instead of the
 * buyer's slotId; the buyer still supplies the app id.
 */
package com.alratec.group.work.linkfeed;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.finallink.ad.FinalLinkAds;

public class FinalLinkFeedAd extends AdWorker {
    /**
     * Held for loadAd; buyer.slotId is never read in this worker.
     */
    private final String slotId;

    public FinalLinkFeedAd(Context context, String slotId, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader) {
        super(context, sleepTime, buyer, forwardBean, loader, true);
        this.slotId = slotId;
    }

    @Override
    protected void loadAd() {
        FinalLinkAds.load(context, buyer.appId, slotId, options, this);
    }
}
