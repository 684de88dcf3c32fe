/*
 * Splash-slot counterpart of the FinalLink feed loader. startRequest records the request id with
 * AppEventId as a splash request and tags the listener with ad type "9". selectAdapter creates a
 * FinalLinkAd worker only for the exact name "FinalLink".
 */
package com.alratec.group.ad;

import android.content.Context;

import com.alratec.group.AdSlotListener;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.model.AppEventId;
import com.alratec.group.work.AdWorker;
import com.alratec.group.work.linksplash.FinalLinkAd;

import java.util.List;

public class FinalLinkSplashLoader extends BaseAdLoader {
    public FinalLinkSplashLoader(Context context, String posId, AdSlotListener listener, long sleepTime) {
        super(context, posId, listener, sleepTime);
    }

    @Override
    protected void startRequest() {
        // The request id is stored before the listener check, so it is recorded even when no
        // listener is held.
        AppEventId.getInstance(context).setAppSplashRequest(requestId);
        if (listenerRef != null) {
            listenerRef.setAdType("9");
        }
    }

    @Override
    public AdWorker selectAdapter(AdSlotsBean.ForwardBean forwardBean, String adPlatform, AdSlotsBean.BuyerBean buyer, List<AdSlotsBean.RenderViewBean> renderViewBeans, AdWorker adWorker) {
        // Any name other than "FinalLink" returns the passed-in adWorker unchanged, and the
        // constructor's sleepTime is used.
        switch (adPlatform) {
            case "FinalLink":
                adWorker = new FinalLinkAd(appContext, slotId, sleepTime, buyer, forwardBean, this);
                break;
            default:
                break;
        }
        return adWorker;
    }
}
