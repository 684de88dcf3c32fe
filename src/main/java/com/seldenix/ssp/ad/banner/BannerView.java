/*
 * Wraps an inflated banner view as a BannerAdComponent that reports the banner ad type; destroy
 * runs the base cleanup first, then drops the view reference.
 */
package com.seldenix.ssp.ad.banner;

import android.view.View;

import com.seldenix.ssp.ad.adtype.AdTypes;

public class BannerView extends BannerAdComponent {
    public View view = null;

    public BannerView(View view) {
        this.view = view;
    }

    @Override
    public String getAdType() {
        return AdTypes.BANNER;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (view != null) {
            view = null;
        }

    }
}
