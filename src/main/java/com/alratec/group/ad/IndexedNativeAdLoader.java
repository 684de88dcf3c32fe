/*
 * Feed-ad loader that passes a fixed slot index into every worker it creates. selectAdapter maps
 * "KS", "GDT", "CSJ" and any casing of "OCTOPUS" to indexed workers, using the forward bean's
 * sleep time and the stored index. The public methods wrap inherited state: loadAd calls
 * showInView(null), reload calls load, isReady returns the ready flag, and showAd passes an
 * Activity to adWrapper. showAd has an effect only after adWrapper has been set.
 */
package com.alratec.group.ad;

import android.app.Activity;
import android.content.Context;

import com.alratec.group.AdSlotListener;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.model.AppEventId;
import com.alratec.group.work.AdWorker;
import com.alratec.group.work.indexed.CsjIndexedAd;
import com.alratec.group.work.indexed.GdtIndexedAd;
import com.alratec.group.work.indexed.KsIndexedAd;
import com.alratec.group.work.indexed.OctopusIndexedAd;

import java.util.List;

/**
 * 信息流广告加载类 - 支持 index
 */
public class IndexedNativeAdLoader extends BaseAdLoader {

    /**
     * Set once in the constructor and passed unchanged to each indexed worker.
     */
    private int slotIndex;

    public IndexedNativeAdLoader(Context context, String posId, AdSlotListener adSlotIdListener, long sleepTime, int index) {
        super(context, posId, adSlotIdListener, sleepTime);
        slotIndex = index;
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
        // This local shadows the loader's sleepTime field, so workers get the per-forward value
        // from forwardBean rather than the constructor's.
        long sleepTime = forwardBean.getSleepTime();
        switch (adPlatform) {
            case "KS":
                adWorker = new KsIndexedAd(appContext, sleepTime, buyer, forwardBean, this, slotIndex);
                break;
            case "GDT":
                adWorker = new GdtIndexedAd(appContext, sleepTime, buyer, forwardBean, this, slotIndex);
                break;
            case "CSJ":
                adWorker = new CsjIndexedAd(appContext, sleepTime, buyer, forwardBean, this, slotIndex);
                break;
            default:
                break;
        }
        // This check runs after the switch and ignores case, so "octopus" or "Octopus" also yields
        // OctopusIndexedAd, replacing whatever the switch produced.
        if ("OCTOPUS".equalsIgnoreCase(adPlatform)) {
            adWorker = new OctopusIndexedAd(appContext, sleepTime, buyer, forwardBean, this, slotIndex);
        }
        return adWorker;
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // loadAd and reload take different inherited paths: this one calls showInView with a null
        // argument, while reload calls load.
        showInView(null);

    }

    /**
     * 判断是否展示
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * 重新加载广告
     */
    public void reload() {
        load();
    }


    /**
     * 展示广告
     */
    public void showAd(Activity activity) {
        // A null Activity is ignored and nothing is shown.
        if (activity == null) {
            return;
        }
        // Does nothing until adWrapper is set, and unlike showRewardedVideo it does not call
        // notifyShown afterwards.
        if (adWrapper != null) {
            adWrapper.showAd(activity);
        }
    }

}
