package com.seldenix.ssp.ad.splash;

import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;

/**
 * A loaded splash; its listener hears show, click, skip and time-over.
 */
public abstract class AdViewHolder {
    public SASplashAdLoadListener listener = null;

    public abstract String getType();

    public SASplashAdLoadListener getListener() {
        return listener;
    }

    /**
     * After this getListener() returns null, so callers must check before using it.
     */
    public void destroy() {
        listener = null;
    }
}
