/*
 * Native-ad loader whose workers receive the width and height last given to setSize. setSize
 * stores the size and then calls showInView(null), so calling it also starts that path. loadAd
 * calls load directly. Both sizes start at 0, and a worker built before setSize receives 0 for
 * both. The KS worker gets only the width, and the KS, QM and JD workers get the loader's context
 * instead of appContext.
 */
package com.alratec.group.ad;

import android.content.Context;

import com.alratec.group.AdSlotListener;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.model.AppEventId;
import com.alratec.group.work.AdWorker;
import com.alratec.group.work.nativead.CsjNativeAd;
import com.alratec.group.work.nativead.GdtNativeAd;
import com.alratec.group.work.nativead.JdNativeAd;
import com.alratec.group.work.nativead.KsNativeAd;
import com.alratec.group.work.nativead.OctopusNativeAd;
import com.alratec.group.work.nativead.QmNativeAd;

import java.util.List;

public class NativeSlotLoader extends BaseAdLoader {
    /**
     * Defaults to 0f until setSize runs; read only when selectAdapter builds a worker.
     */
    private float width, height;

    public NativeSlotLoader(Context context, String posId, AdSlotListener listener, long sleepTime) {
        super(context, posId, listener, sleepTime);
    }

    @Override
    protected void startRequest() {
        AppEventId.getInstance(context).setAppNativeRequest(requestId);
        if (listenerRef != null) {
            listenerRef.setAdType("5");
        }
    }

    @Override
    public AdWorker selectAdapter(AdSlotsBean.ForwardBean forwardBean, String adPlatform, AdSlotsBean.BuyerBean buyer, List<AdSlotsBean.RenderViewBean> renderViewBeans, AdWorker adWorker) {
        // Per-forward sleep time from forwardBean, which shadows the constructor value.
        long sleepTime = forwardBean.getSleepTime();
        switch (adPlatform) {
            case "OCTOPUS":
                adWorker = new OctopusNativeAd(appContext, sleepTime, buyer, forwardBean, this, width, height);
                break;
            case "KS":
                // KS, QM and JD use context rather than appContext, and KsNativeAd takes the width
                // but no height.
                adWorker = new KsNativeAd(context, sleepTime, buyer, forwardBean, this, width);
                break;
            case "QM":
                adWorker = new QmNativeAd(context, sleepTime, buyer, forwardBean, this, width, height);
                break;
            case "GDT":
                adWorker = new GdtNativeAd(appContext, sleepTime, buyer, forwardBean, this, width, height);
                break;
            case "JD":
                adWorker = new JdNativeAd(context, sleepTime, buyer, forwardBean, this, width, height);
                break;
            case "CSJ":
                adWorker = new CsjNativeAd(appContext, sleepTime, buyer, forwardBean, this, width, height);
                break;
            default:
                break;
        }
        return adWorker;
    }

    /**
     * The fields are assigned before showInView(null) runs, so a worker created during that call
     * sees the new size; each setSize call triggers the call again.
     */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        showInView(null);
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // Goes through load, not showInView, and keeps whatever size setSize last stored, or 0 if
        // it was never called.
        load();
    }
}
