/*
 * Reward-ad worker for CsjAds that puts the caller's title and description into options and loads
 * with the buyer's app and slot ids.
 */
package com.alratec.group.work.reward;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.bytedance.sdk.openadsdk.CsjAds;

public class CsjRewardAd extends AdWorker {
    public CsjRewardAd(Context context, String title, String description, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader) {
        super(context, sleepTime, buyer, forwardBean, loader, false);
        // In this constructor, title and description come ahead of sleepTime, unlike the argument
        // order of most other workers.
        options.put("title", title);
        options.put("description", description);
    }

    @Override
    protected void loadAd() {
        CsjAds.load(context, buyer.appId, buyer.slotId, options, this);
    }
}
