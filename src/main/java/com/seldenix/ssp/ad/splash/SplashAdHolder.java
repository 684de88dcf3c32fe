package com.seldenix.ssp.ad.splash;

import android.view.View;

import com.seldenix.ssp.ad.adtype.AdTypes;

/**
 * Holder for a splash ad view, registered through notifyAdLoaded.
 */
public class SplashAdHolder extends AdViewHolder {
    public View adView = null;

    /**
     * 构造
     *
     * @param adView 广告View
     */
    public SplashAdHolder(View adView) {
        // The view may be null; destroy checks for that.
        this.adView = adView;
    }

    @Override
    public String getType() {
        return AdTypes.SPLASH;
    }

    /**
     * Releases base resources first and then drops the view reference.
     */
    @Override
    public void destroy() {
        super.destroy();
        // Clearing the reference keeps the holder from holding the ad view and its Activity
        // context after destroy.
        if (null != adView) {
            this.adView = null;
        }
    }
}
