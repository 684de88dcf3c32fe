/*
 * Base for splash loaders: it passes the activity, ids, params, listener and tracker to
 * AdLoaderBase and keeps the container and ad type. SplashAd2 renders into that container and
 * sends the type with its request, supplying empty ids and a null tracker.
 */
package com.seldenix.ssp.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.init.AdTracker;
import com.seldenix.ssp.ad.loader.AdLoaderBase;

import java.lang.ref.WeakReference;

/**
 * 开屏广告请求
 */
public class SplashAdRequest extends AdLoaderBase<SASplashAdLoadListener> {
    /**
     * 广告容器
     */
    public ViewGroup container = null;

    /**
     * 广告类型
     */
    public int adType;

    /**
     * 构造
     */
    public SplashAdRequest(int adType, WeakReference<Activity> activityRef, String appId, String posId, ViewGroup container, int timeoutMills, SAAllianceAdParams params, SASplashAdLoadListener l, AdTracker tracker) {
        super(activityRef, appId, posId, params, l, tracker);
        // renderSplash reports no-fill when this is null.
        this.container = container;
        this.adType = adType;
    }
}
