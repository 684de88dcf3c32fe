/*
 * Two-level bitmap cache keyed by url. Reads try memory first, then disk, and a disk hit is copied
 * into memory so the next read of that url skips the disk. Writes go to both levels.
 */
package com.seldenix.ssp.ad.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache (an eighth of the VM's memory) in front of the disk cache.
 */
public class AppImageCache implements ImageCache {
    /**
     * Capacity counts bytes, because sizeOf returns each bitmap's byte count; a VM maximum of 256
     * MB gives a 32 MB memory cache.
     */
    public final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    public final DiskCache disk;

    public AppImageCache(Context context) {
        disk = new DiskCache(context);
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = memory.get(url);
        if (bitmap == null) {
            bitmap = disk.getBitmap(url);
            if (bitmap != null) {
                memory.put(url, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        memory.put(url, bitmap);
        disk.putBitmap(url, bitmap);
    }
}
