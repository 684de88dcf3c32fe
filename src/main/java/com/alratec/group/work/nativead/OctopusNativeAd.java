/*
 * Native-ad worker for Octopus that carries width and height in options. On each load it
 * initializes the SDK with the buyer's app id before requesting the slot.
 */
package com.alratec.group.work.nativead;

import android.content.Context;

import com.alratec.ad.Octopus;
import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.ad.OctopusSdkInitializer;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;

public class OctopusNativeAd extends AdWorker {
    public OctopusNativeAd(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader, float width, float height) {
        super(context, sleepTime, buyer, forwardBean, loader, true);
        options.put("width", width);
        options.put("height", height);
    }

    @Override
    protected void loadAd() {
        // The app id reaches Octopus only here, since its load call takes just the slot id.
        OctopusSdkInitializer.init(context, buyer.appId);
        Octopus.load(context, buyer.slotId, options, this);
    }
}
