/*
 * Feed-ad loader whose selectAdapter maps six exact platform names to feed workers and passes a
 * mute flag to all of them except GDT. The flag defaults to true and is read only when a worker is
 * built. setMute must therefore be called before the request that creates the worker. startRequest
 * records the request id as a native request and tags the listener with ad type "5". loadAd calls
 * showInView(null), reload calls load, and isReady reports the inherited ready flag.
 */
package com.alratec.group.ad;

import android.content.Context;

import com.alratec.group.AdSlotListener;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.model.AppEventId;
import com.alratec.group.work.AdWorker;
import com.alratec.group.work.feed.CsjFeedAd;
import com.alratec.group.work.feed.GdtFeedAd;
import com.alratec.group.work.feed.JdFeedAd;
import com.alratec.group.work.feed.KsFeedAd;
import com.alratec.group.work.feed.OctopusFeedAd;
import com.alratec.group.work.feed.QmFeedAd;

import java.util.List;

/**
 * 信息流广告加载类
 */
public class NativeAdLoader extends BaseAdLoader {

    /**
     * The boolean is copied into each non-GDT worker when the worker is constructed, so later
     * setMute calls do not change a worker that already exists.
     */
    private boolean mute = true;

    public NativeAdLoader(Context context, String posId, AdSlotListener adSlotIdListener,
                          long sleepTime) {
        super(context, posId, adSlotIdListener, sleepTime);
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
        // Uses forwardBean's sleep time, which shadows the constructor value.
        long sleepTime = forwardBean.getSleepTime();
        // Matching is case-sensitive; unlike IndexedNativeAdLoader, "octopus" in lower case gets
        // no worker, and the passed-in adWorker is returned.
        switch (adPlatform) {
            case "OCTOPUS":
                adWorker = new OctopusFeedAd(appContext, sleepTime, buyer, forwardBean, this, mute);
                break;
            case "KS":
                adWorker = new KsFeedAd(appContext, sleepTime, buyer, forwardBean, this, mute);
                break;
            case "QM":
                adWorker = new QmFeedAd(appContext, sleepTime, buyer, forwardBean, this, mute);
                break;
            case "GDT":
                // GdtFeedAd takes no mute argument, so setMute has no effect for this platform.
                adWorker = new GdtFeedAd(appContext, sleepTime, buyer, forwardBean, this);
                break;
            case "JD":
                adWorker = new JdFeedAd(appContext, sleepTime, buyer, forwardBean, this, mute);
                break;
            case "CSJ":
                adWorker = new CsjFeedAd(appContext, sleepTime, buyer, forwardBean, this, mute);
                break;
            default:
                break;
        }
        return adWorker;
    }

    /**
     * 设置是否静音（GDT 不使用）
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // Calls showInView with a null argument; reload uses load instead.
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
}
