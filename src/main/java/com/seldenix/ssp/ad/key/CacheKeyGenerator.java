package com.seldenix.ssp.ad.key;

import com.seldenix.ssp.ad.utils.MD5Util;

/**
 * Disk cache keys: the url's MD5 (DiskLruCache takes [a-z0-9_-] only).
 */
public class CacheKeyGenerator {
    public static String generateKey(String url) {
        // Always 32 lower-case hex characters, however long the url.
        return MD5Util.getMD5(url);
    }
}
