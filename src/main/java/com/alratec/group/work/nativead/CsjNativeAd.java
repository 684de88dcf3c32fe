/*
 * Native-ad worker that puts the caller's float width and height into options, then loads from
 * CsjAds with the buyer's app and slot ids.
 */
package com.alratec.group.work.nativead;

import android.content.Context;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.work.AdWorker;
import com.bytedance.sdk.openadsdk.CsjAds;

public class CsjNativeAd extends AdWorker {
    public CsjNativeAd(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean, BaseAdLoader loader, float width, float height) {
        super(context, sleepTime, buyer, forwardBean, loader, true);
        // Stored as floats, whereas the splash workers store int sizes under the same keys.
        options.put("width", width);
        options.put("height", height);
    }

    @Override
    protected void loadAd() {
        CsjAds.load(context, buyer.appId, buyer.slotId, options, this);
    }
}
