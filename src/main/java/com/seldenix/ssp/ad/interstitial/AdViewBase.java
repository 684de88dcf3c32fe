package com.seldenix.ssp.ad.interstitial;

import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;

/**
 * A loaded interstitial; its listener hears show, click, dismiss and material errors.
 */
public abstract class AdViewBase {
    public SAInterstitialAdLoadListener listener = null;

    public abstract String getType();

    public SAInterstitialAdLoadListener getInteractionListener() {
        return listener;
    }

    /**
     * Later events then reach no one, and getInteractionListener() returns null.
     */
    public void destroy() {
        listener = null;
    }
}
