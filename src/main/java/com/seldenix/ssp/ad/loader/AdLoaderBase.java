/*
 * Base for the ad loaders. It holds the activity, the ids, the request parameters and the caller's
 * listener. Each notifyAdLoaded overload casts the listener to that ad kind's listener type and
 * attaches it to the loaded ad, so the ad can call back later, and then hands the ad to onAdLoad.
 * notifyError always sends code -1. The report methods send exposure, material status and click
 * events through AdEventReporter with this loader's requestId, and reportClick then opens the
 * landing page.
 */
package com.seldenix.ssp.ad.loader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.banner.BannerView;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.expressfeed.ExpressAdWrapper;
import com.seldenix.ssp.ad.feed.AdPresenter;
import com.seldenix.ssp.ad.feed2.FeedAdView;
import com.seldenix.ssp.ad.init.AdEventReporter;
import com.seldenix.ssp.ad.init.AdTracker;
import com.seldenix.ssp.ad.interstitial.InterstitialAdView;
import com.seldenix.ssp.ad.reward.RewardAdHolder;
import com.seldenix.ssp.ad.splash.SplashAdHolder;
import com.seldenix.ssp.ad.utils.LogX;

import java.lang.ref.WeakReference;

/**
 * State and callbacks shared by every ad loader: the activity, the request parameters, the load
 * listener; hands the loaded ad to the listener, tells it of failures, and reports exposure, click
 * and material status to the server (event codes in AdEventReporter).
 */
public class AdLoaderBase<L extends AdLoaderBase.LoadListener> {

    /** What every load listener hears: the failure, or the loaded ad. */
    public interface LoadListener<A> {
        void onError(int code, String message);

        void onAdLoad(A ad);
    }

    /**
     * Held weakly so a loader that outlives its activity does not keep the activity alive; once
     * the activity is cleared, reportClick skips opening the page.
     */
    public WeakReference<Activity> activityRef;
    public String appId;
    public String posId;
    public SAAllianceAdParams params;
    /**
     * May be null; loaded and notifyError then skip the callback.
     */
    public L listener;
    public AdTracker tracker;
    /** Sent with each material request report (event 0). */
    public int requestCode;
    public int requestStatus;
    /**
     * Starts empty and is sent as reqid with every exposure, status and click report.
     */
    public String requestId = "";

    public AdLoaderBase(WeakReference<Activity> activityRef, String appId, String posId, SAAllianceAdParams params, L listener, AdTracker tracker) {
        this.activityRef = activityRef;
        this.appId = appId;
        this.posId = posId;
        this.params = params;
        this.listener = listener;
        this.tracker = tracker;
    }

    // ---- the loaded ad goes to the listener, which its holder then calls back ----

    public void notifyAdLoaded(BannerView ad) {
        // The cast needs L to be the banner listener type; a loader built with another listener
        // type throws ClassCastException here, and each overload below has the same rule.
        ad.listener = (SABannerAdLoadListener) listener;
        loaded(ad);
    }

    public void notifyAdLoaded(InterstitialAdView ad) {
        ad.listener = (SAInterstitialAdLoadListener) listener;
        loaded(ad);
    }

    public void notifyAdLoaded(SplashAdHolder holder) {
        holder.listener = (SASplashAdLoadListener) listener;
        loaded(holder);
    }

    public void notifyAdLoaded(RewardAdHolder holder) {
        holder.listener = (SARewardVideoAdLoadListener) listener;
        loaded(holder);
    }

    public void notifyAdLoaded(AdPresenter presenter) {
        presenter.listener = (SANativeFeedAdLoadListener) listener;
        loaded(presenter);
    }

    public void notifyAdLoaded(ExpressAdWrapper ad) {
        ad.adListener = (SAExpressFeedAdLoadListener) listener;
        loaded(ad);
    }

    public void notifyAdLoaded(FeedAdView ad) {
        ad.adListener = (SAUnifiedFeedAdLoadListener) listener;
        loaded(ad);
    }

    /**
     * Every overload attaches the listener before calling this, so the caller can already use the
     * ad's callbacks inside onAdLoad.
     */
    @SuppressWarnings("unchecked")
    public final void loaded(Object ad) {
        if (listener != null) {
            listener.onAdLoad(ad);
        }
    }

    // ---- load failure ----

    public void notifyError(String message) {
        // params may be null; the position id is then logged as null instead of throwing.
        LogX.e(this, "load failed, posId: " + (params == null ? null : params.getPosId()) + "; " + message);
        if (listener != null) {
            // Every load failure reaches the listener as code -1, whatever caused it.
            listener.onError(-1, message);
        }
    }

    // ---- exposure (event 1) ----

    public void reportExposure(String backupId, String unitId, SAAllianceAdData adData) {
        // Event 1 with code 1; backupId goes into ext1 and unitId into ext2.
        AdEventReporter.getInstance().reportEvent(1, 1, 0, requestId, String.valueOf(System.currentTimeMillis()), backupId, unitId, adData);
    }

    // ---- material status (event 3): 1 shown, 2 failed ----

    public void reportStatus(int status, String message) {
        // Event 3 with status 1 for shown or 2 for failed; the message goes into ext1, and with no
        // ad attached, posid and tempid are absent.
        AdEventReporter.getInstance().reportEvent(3, 1, status, requestId, String.valueOf(System.currentTimeMillis()), message, "", null);
    }

    // ---- click (event 2): report, then open the landing page with its macros filled in ----

    public void reportClick(Material material, SAAllianceAdData adData) {
        // Macros are filled in before reporting, so the report's ext1 carries the same url that
        // gets opened.
        String url = SAAllianceAdParams.replaceMacros(material.getLdp());
        AdEventReporter.getInstance().reportEvent(2, 1, 0, requestId, String.valueOf(System.currentTimeMillis()), url, "", adData);
        Activity current = activityRef == null ? null : activityRef.get();
        // With no activity or an empty url, no page is opened, but the click has already been
        // reported.
        if (current != null && !TextUtils.isEmpty(url)) {
            try {
                // A url that no app can handle throws ActivityNotFoundException, which is caught
                // and logged.
                current.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                LogX.e(this, "open landing page failed: " + e);
            }
        }
    }

}
