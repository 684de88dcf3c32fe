/*
 * Rewarded-video loader. The title and description set through the setters are read when
 * selectAdapter builds a GDT or CSJ worker, so they must be set before the request that creates
 * that worker. startRequest records the request id as a rewarded-video request and tags the
 * listener with ad type "1". reload calls showInView(null), and showRewardedVideo shows the ad
 * through adWrapper and then calls notifyShown.
 */
package com.alratec.group.ad;

import android.app.Activity;
import android.content.Context;

import com.alratec.group.AdSlotListener;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.model.AppEventId;
import com.alratec.group.work.AdWorker;
import com.alratec.group.work.reward.CsjRewardAd;
import com.alratec.group.work.reward.GdtRewardAd;
import com.alratec.group.work.reward.KsRewardAd;
import com.alratec.group.work.reward.OctopusRewardAd;
import com.alratec.group.work.reward.QmRewardAd;

import java.util.List;

/**
 * 激励视频广告加载类
 */
public class RewardedVideoLoader extends BaseAdLoader {

    /**
     * Null until setAdTitle is called; passed only to the GDT and CSJ workers.
     */
    private String adTitle;//GDT、CSJ 使用
    private String adDescription;//GDT、CSJ 使用

    public RewardedVideoLoader(Context context, String posId, AdSlotListener adSlotIdListener,
                               long sleepTime) {
        super(context, posId, adSlotIdListener, sleepTime);
    }

    @Override
    protected void startRequest() {
        AppEventId.getInstance(context).setAppRewardedVideoRequest(requestId);
        if (listenerRef != null) {
            listenerRef.setAdType("1");
        }
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String title) {
        this.adTitle = title;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String description) {
        this.adDescription = description;
    }


    @Override
    public AdWorker selectAdapter(AdSlotsBean.ForwardBean forwardBean, String adPlatform, AdSlotsBean.BuyerBean buyer, List<AdSlotsBean.RenderViewBean> renderViewBeans, AdWorker adWorker) {
        // Per-forward sleep time from forwardBean, which shadows the constructor value.
        long sleepTime = forwardBean.getSleepTime();
        switch (adPlatform) {
            case "OCTOPUS":
                adWorker = new OctopusRewardAd(appContext, sleepTime, buyer, forwardBean, this);
                break;
            case "KS":
                adWorker = new KsRewardAd(appContext, sleepTime, buyer, forwardBean, this);
                break;
            case "QM":
                adWorker = new QmRewardAd(appContext, sleepTime, buyer, forwardBean, this);
                break;
            case "GDT":
                // The title and description are captured when the worker is constructed, so
                // changing them later does not affect this worker.
                adWorker = new GdtRewardAd(appContext, getAdTitle(), getAdDescription(), sleepTime, buyer, forwardBean, this);
                break;
            case "CSJ":
                adWorker = new CsjRewardAd(appContext, getAdTitle(), getAdDescription(), sleepTime, buyer, forwardBean, this);
                break;
            default:
                break;
        }
        return adWorker;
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
        // Unlike the native loaders, reload here calls showInView(null) rather than load, and the
        // class has no public loadAd.
        showInView(null);
    }


    /**
     * 展示激励视频广告
     */
    public void showRewardedVideo(Activity activity) {
        if (activity == null) {
            return;
        }
        // Without a shown flag, each call with a set adWrapper shows the ad again and calls
        // notifyShown again; SplashAdLoader guards against this.
        if (adWrapper != null) {
            adWrapper.showAd(activity);
            notifyShown();
        }
    }

}
