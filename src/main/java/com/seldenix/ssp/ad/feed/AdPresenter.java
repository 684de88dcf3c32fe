package com.seldenix.ssp.ad.feed;

import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.nativead.SANativeFeedAdLoadListener;

/**
 * A loaded native feed ad. The caller sets layoutConfig in onAdLoad; the rendered view comes
 * with onRenderSuccess.
 */
public class AdPresenter {
    /**
     * Set by AdLoaderBase.notifyAdLoaded before onAdLoad, so it is non-null inside that callback.
     */
    public SANativeFeedAdLoadListener listener = null;
    /**
     * Stays null unless the caller sets it in onAdLoad.
     */
    public AdLayoutConfig layoutConfig = null;
    /**
     * Null until set.
     */
    public ViewGroup container = null;
    /** 10 image, 20 image of a video template, 40 video */
    public int adMode = -1;
    /** 3 web page, 4 download */
    public int ldpType = -1;

    /**
     * adMode and ldpType stay -1 until their setters run.
     */
    public AdLayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getAdMode() {
        return adMode;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public void setLdpType(int ldpType) {
        this.ldpType = ldpType;
    }

    public SANativeFeedAdLoadListener getListener() {
        return listener;
    }
}
