package com.seldenix.ssp.ad.expressfeed;

import android.view.View;

import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;

/**
 * A loaded express feed ad: its rendered view (also handed over by onRenderSuccess).
 */
public class ExpressAdWrapper {
    public View view;
    /**
     * Set by AdLoaderBase.notifyAdLoaded just before the caller's onAdLoad runs.
     */
    public SAExpressFeedAdLoadListener adListener = null;
    /** 10 image, 20 image of a video template, 40 video */
    public int adMode = -1;
    /** 3 web page, 4 download */
    public int dealType = -1;

    /**
     * adMode and dealType stay -1 until their setters run.
     */
    public ExpressAdWrapper(View view) {
        this.view = view;
    }

    public int getAdMode() {
        return adMode;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public SAExpressFeedAdLoadListener getAdListener() {
        return adListener;
    }
}
