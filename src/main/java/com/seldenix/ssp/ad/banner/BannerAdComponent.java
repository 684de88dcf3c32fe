package com.seldenix.ssp.ad.banner;

import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;

/**
 * A loaded banner; its listener hears show, click, close and material errors.
 */
public abstract class BannerAdComponent {
    public SABannerAdLoadListener listener = null;

    public abstract String getAdType();

    public SABannerAdLoadListener getInteractionListener() {
        return listener;
    }

    /**
     * Destroy only drops the listener; after it, getInteractionListener returns null.
     */
    public void destroy() {
        listener = null;
    }
}
