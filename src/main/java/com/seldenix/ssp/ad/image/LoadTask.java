/*
 * Runs on ImageLoader's pool to download one image, posts the result to the callback through
 * HandlerUtil's handler, then stores a downloaded bitmap in the loader's cache.
 */
package com.seldenix.ssp.ad.image;

import android.graphics.Bitmap;

import com.seldenix.ssp.ad.utils.HandlerUtil;

public class LoadTask implements Runnable {

    public final ImageLoader imageLoader;

    public final String url;

    public final ImageLoader.ImageCallback callback;

    public LoadTask(ImageLoader imageLoader, String url , ImageLoader.ImageCallback callback){
        this.imageLoader = imageLoader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        Exception exception = null;
        Bitmap bitmap = null;
        try {
            bitmap = FileDownloader.loadBitmap(url);
        }catch(Exception e){
            exception = e;
            e.printStackTrace();
        }
        final Bitmap loadBitmap = bitmap;
        final Exception error = exception;
        HandlerUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    if(error!=null || loadBitmap ==null){
                        // A null bitmap alone also leads here, with error then null, since
                        // loadBitmap returns null on its own failures.
                        callback.onError(url , error);
                    }else{
                        callback.onLoaded(url , loadBitmap);
                    }
                }
            }
        });
        // The cache write runs on this pool thread after the post, so the callback may run before
        // the image is cached.
        if(loadBitmap!=null){
            if (ImageLoader.getCache(imageLoader) != null) {
                ImageLoader.getCache(imageLoader).putBitmap(url,loadBitmap);
            }
        }
    }
}
