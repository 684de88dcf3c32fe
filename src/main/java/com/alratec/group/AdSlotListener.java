package com.alratec.group;

/**
 * What a caller of the group SDK's loaders hears about its slot. The loader tags it with the ad type
 * it loads ("1" reward video, "2" splash, "5" native, "8" link feed, "9" link splash).
 */
public abstract class AdSlotListener {

    /** The ad type the loader set, for the host's subclass. */
    protected String adType;

    /**
     * The loader sets this before each request, so it holds the type of the latest load.
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * Called at most once per load: only the worker being tried gets through, and it is then
     * cleared.
     */
    public abstract void onAdLoaded();

    /**
     * For show-on-load ads, this comes after the view is in the container.
     */
    public abstract void onAdShown();

    public abstract void onAdClicked();

    public abstract void onAdClosed();

    /** No ad: code 1, the slot's configuration could not be had; code 2, no forward entry gave an ad. */
    public abstract void onAdFailed(int code, String message);
}
