/*
 * Builds a FinalLinkFeedAd worker for this slot when the platform name is "FinalLink". The class
 * overrides two BaseAdLoader hooks: startRequest tags the held listener with ad type "8", and
 * selectAdapter turns a platform name into a worker.
 */
package com.alratec.group.ad;

import android.content.Context;

import com.alratec.group.AdSlotListener;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.alratec.group.work.linkfeed.FinalLinkFeedAd;

import java.util.List;

public class FinalLinkFeedLoader extends BaseAdLoader {

    public FinalLinkFeedLoader(Context context, String posId, AdSlotListener adSlotIdListener,
                               long sleepTime) {
        super(context, posId, adSlotIdListener, sleepTime);
    }


    @Override
    protected void startRequest() {
        // listenerRef can be null, so the type tag is applied only while a listener is held.
        if (listenerRef != null) {
            listenerRef.setAdType("8");
        }
    }

    @Override
    public AdWorker selectAdapter(AdSlotsBean.ForwardBean forwardBean, String adPlatform, AdSlotsBean.BuyerBean buyer, List<AdSlotsBean.RenderViewBean> renderViewBeans, AdWorker adWorker) {
        // Names are matched exactly and case-sensitively; any other name returns the adWorker
        // passed in, unchanged.
        switch (adPlatform) {
            case "FinalLink":
                // The worker gets the constructor's sleepTime, not a per-forward value from
                // forwardBean.
                adWorker = new FinalLinkFeedAd(appContext, slotId, sleepTime, buyer, forwardBean, this);
                break;
            default:
                break;
        }
        return adWorker;
    }
}
