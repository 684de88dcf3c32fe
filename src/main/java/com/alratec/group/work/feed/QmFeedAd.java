/*
 * Feed-ad worker that runs QMSdkInitializer and then loads through the AiClkAdManager singleton,
 * with mute set in options.
 */
package com.alratec.group.work.feed;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.ad.QMSdkInitializer;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.qumeng.advlib.api.AiClkAdManager;

public class QmFeedAd extends AdWorker {
    public QmFeedAd(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader, boolean mute) {
        super(context, sleepTime, buyer, forwardBean, loader, true);
        options.put("mute", mute);
    }

    @Override
    protected void loadAd() {
        // Init takes only the context. The buyer's app id goes with the load call instead, and
        // init runs again on every load.
        QMSdkInitializer.init(context);
        AiClkAdManager.getInstance().load(context, buyer.appId, buyer.slotId, options, this);
    }
}
