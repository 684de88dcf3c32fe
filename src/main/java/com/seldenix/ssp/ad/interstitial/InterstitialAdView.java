/*
 * Wraps an inflated interstitial view for the load listener, reports its type as
 * AdTypes.INTERSTITIAL, and drops the view reference in destroy after the base cleanup.
 */
package com.seldenix.ssp.ad.interstitial;

import android.view.View;

import com.seldenix.ssp.ad.adtype.AdTypes;

public class InterstitialAdView extends AdViewBase {

    public View view = null;

    public InterstitialAdView(View view) {
        this.view = view;
    }

    @Override
    public String getType() {
        return AdTypes.INTERSTITIAL;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.view != null) {
            this.view = null;
        }
    }
}
