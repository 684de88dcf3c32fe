/*
 * Base for express feed loaders, typed to the express feed load listener; it keeps the local
 * adType on a public field.
 */
package com.seldenix.ssp.ad.expressfeed;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.loader.AdLoaderBase;
import com.seldenix.ssp.ad.init.AdTracker;

import java.lang.ref.WeakReference;

public class ExpressFeedAdBase extends AdLoaderBase<SAExpressFeedAdLoadListener> {
    public int adType;
    public ExpressFeedAdBase(int adType,
                             WeakReference<Activity> activity,
                             String appId,
                             ViewGroup container,
                             String posId,
                             SAAllianceAdParams params,
                             SAExpressFeedAdLoadListener listener,
                             AdTracker tracker) {
        // Activity, app id, position id, params, listener and tracker go to AdLoaderBase in that
        // order; here the container argument comes before posId, unlike in BannerAdBase.
        super(activity, appId, posId,  params,listener, tracker);
        this.adType = adType;
    }
}
