/*
 * Base for banner loaders, typed to the banner load listener. It keeps the host container and the
 * local ad type on public fields for subclasses such as BannerAd, and forwards the activity, ids,
 * params, listener and tracker to AdLoaderBase.
 */
package com.seldenix.ssp.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.loader.AdLoaderBase;
import com.seldenix.ssp.ad.init.AdTracker;

import java.lang.ref.WeakReference;

public class BannerAdBase extends AdLoaderBase<SABannerAdLoadListener> {
    public ViewGroup container = null;
    public int adType;
    public BannerAdBase(int adType,
                        WeakReference<Activity> activity,
                        String appId,
                        String posId,
                        ViewGroup container,
                        SAAllianceAdParams params,
                        SABannerAdLoadListener listener,
                        AdTracker tracker) {
        super(activity, appId, posId, params, listener, tracker);
        this.container = container;
        this.adType = adType;
    }
}
