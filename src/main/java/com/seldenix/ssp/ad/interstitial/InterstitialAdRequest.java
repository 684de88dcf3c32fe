/*
 * Adds the interstitial ad type on top of AdLoaderBase, which takes every other constructor
 * argument. InterstitialAdController extends this class and passes adType to AdEngineRequest.
 */
package com.seldenix.ssp.ad.interstitial;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.loader.AdLoaderBase;
import com.seldenix.ssp.ad.init.AdTracker;

import java.lang.ref.WeakReference;

public class InterstitialAdRequest extends AdLoaderBase<SAInterstitialAdLoadListener> {

    public int adType;



    public InterstitialAdRequest(int adType, WeakReference<Activity> context, String appId, String posId, SAAllianceAdParams sAAllianceAdParams, SAInterstitialAdLoadListener listener, AdTracker tracker) {
        super(context, appId, posId, sAAllianceAdParams, listener, tracker);
        // adType is set after super returns, so the base constructor sees it as 0.
        this.adType = adType;

    }




}
