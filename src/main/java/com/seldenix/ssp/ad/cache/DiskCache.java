/*
 * Keeps downloaded ad images on disk as PNG files in a DiskLruCache, one value per entry, keyed by
 * CacheKeyGenerator's key for the image URL. The constructor opens the cache in a folder under the
 * app's cache directory, and getBitmap and putBitmap then read and write through it. If opening
 * fails, diskCache stays null and both calls do nothing, so callers see every lookup as a miss.
 */
package com.seldenix.ssp.ad.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.seldenix.ssp.ad.key.CacheKeyGenerator;

import java.io.File;
import java.io.OutputStream;

/**
 * 磁盘缓存的图片为 png格式
 */

public class DiskCache implements ImageCache {

    /**
     * Null when openCache failed or found no directory; getBitmap and putBitmap check this before
     * use.
     */
    public DiskLruCache diskCache;

    public DiskCache(Context context){
        openCache(context);
    }

    public final void openCache(Context context) {
        try {
            File diskCacheDir = getDiskCacheDir(context, "com.seldenix.ssp.ad.image");
            if(diskCacheDir!=null) {
                if(!diskCacheDir.exists()){
                    diskCacheDir.mkdirs();
                }
                // The cap is 100 * 1024 * 1024 = 104,857,600 bytes, past which DiskLruCache evicts
                // least recently used entries. Passing the app version code makes DiskLruCache
                // discard old entries after an app update; the 1 is the value count, matching
                // stream index 0 used for reading and writing.
                diskCache = DiskLruCache.open(diskCacheDir, getAppVersion(context), 1, 100 * 1024 * 1024);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获得磁盘缓存目录
     */
    public final File getDiskCacheDir(Context context, String fileName) {
        String cachePath;
        // External cache is used when storage is mounted or built in, but only if
        // getExternalCacheDir returns a directory; otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            if(context.getExternalCacheDir()!=null) {
                cachePath = context.getExternalCacheDir().getPath();
            }else{
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        if(TextUtils.isEmpty(cachePath)){
            return null;
        }
        return new File(cachePath + File.separator + fileName);
    }

    public final int getAppVersion(Context context){
        // Stays 1 when the package lookup throws, so the cache still opens with a fixed version.
        int version = 1;
        try {

            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName()  , 0);

            version = packageInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        try {
            String key = CacheKeyGenerator.generateKey(url);
            DiskLruCache.Snapshot snapshot = diskCache == null ? null : diskCache.get(key);

            if (snapshot != null) {
                // A miss, a closed cache or undecodable data all give null; the snapshot is closed
                // after decoding to release its stream.
                bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
                snapshot.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        try {
            if(TextUtils.isEmpty(url) || bitmap==null){
                return;
            }
            if (diskCache == null) {
                return;
            }

            String key = CacheKeyGenerator.generateKey(url);

            writeBitmap(diskCache, bitmap, key);

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static void writeBitmap(DiskLruCache diskLruCache, Bitmap bitmap, String key){
        DiskLruCache.Editor editor = null;

        try {
            // DiskLruCache returns null while another editor holds the same key, and the write is
            // then skipped.
            editor = diskLruCache.edit(key);
            if (editor == null) {
                return;
            }
            OutputStream os = editor.newOutputStream(0);

            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
            // Only a successful compress is committed; aborting leaves any earlier value for the
            // key unchanged.
            if (compressed) {
                editor.commit();
            } else {
                editor.abort();
            }
        } catch (Exception ex) {
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        } finally {
            try {
                // Flushing in finally writes the journal whether the entry was committed, aborted
                // or skipped.
                diskLruCache.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
