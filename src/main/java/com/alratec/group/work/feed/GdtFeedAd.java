/*
 * Feed-ad worker for GdtAds. Unlike the other feed workers here, it takes no mute flag and adds
 * nothing to options, so the load sees only what the base class put there.
 */
package com.alratec.group.work.feed;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.qq.e.ads.GdtAds;

public class GdtFeedAd extends AdWorker {
    public GdtFeedAd(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader) {
        super(context, sleepTime, buyer, forwardBean, loader, true);
    }

    @Override
    protected void loadAd() {
        GdtAds.load(context, buyer.appId, buyer.slotId, options, this);
    }
}
