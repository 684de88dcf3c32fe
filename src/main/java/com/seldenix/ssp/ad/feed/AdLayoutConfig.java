package com.seldenix.ssp.ad.feed;

/**
 * The caller's layout for a native feed ad and the ids of its views (0: absent).
 */
public class AdLayoutConfig {
    /**
     * The other ids name views inside this layout.
     */
    public int layoutResId;
    public int surfaceResId;
    public int imageResId;
    public int titleResId;
    public int logoResId;
    public int descResId;
    public int buttonResId;
}
