package com.seldenix.ssp.ad.adtype;

/**
 * Ad form names returned by the ads' getType / getAdType.
 */
public class AdTypes {
    /**
     * Plain lowercase strings; equals against these is case sensitive.
     */
    public static final String BANNER = "banner";
    public static final String INTERSTITIAL = "interstitial";
    public static final String SPLASH = "splash";
}
