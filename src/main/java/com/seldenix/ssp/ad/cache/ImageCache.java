package com.seldenix.ssp.ad.cache;

import android.graphics.Bitmap;

/**
 * Bitmaps by their url.
 */
public interface ImageCache {
    /**
     * In AppImageCache, null means neither memory nor disk holds the url.
     */
    Bitmap getBitmap(String url);

    void putBitmap(String url, Bitmap bitmap);
}
