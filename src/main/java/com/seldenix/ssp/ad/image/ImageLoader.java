/*
 * Loads ad images for callers, answering from the cache when it holds the URL and otherwise
 * running a LoadTask on its own thread pool to download it. One shared instance is created lazily
 * by getInstance, and its cache comes from the SDK context available at that moment.
 */
package com.seldenix.ssp.ad.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.seldenix.ssp.ad.cache.AppImageCache;
import com.seldenix.ssp.ad.cache.ImageCache;
import com.seldenix.ssp.ad.init.SdkInitializer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片的加载器
 * 图片位置分为缓存和远程下载
 *
 */
public class ImageLoader{

    public interface ImageCallback{
        void onLoaded(String url , Bitmap bitmap);
        void onError(String url , Exception e);
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile ImageLoader instance;

    public ImageCache cache;

    public ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    public static ImageCache getCache(ImageLoader loader){
        return loader.cache;
    }

    public ImageLoader(){
        Context context = SdkInitializer.getInstance().getContext();
        if(context!=null){
            // A null SDK context leaves cache null, and then each load skips the lookup and the
            // store and goes to the network.
            cache = new AppImageCache(context);
        }
    }

    public static ImageLoader getInstance(){
        if(instance==null){
            synchronized (ImageLoader.class){
                if(instance==null){
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void load(String url){
        loadWithCallback(url , null);
    }

    public void loadWithCallback(String url , ImageCallback callback){
        try {
            if(TextUtils.isEmpty(url)){
                if(callback!=null){
                    callback.onError(url , new Exception("image url is empty"));
                }
                return;
            }
            // 使用缓存的功能加载图片
            Bitmap bitmap = cache==null ? null :cache.getBitmap(url);
            // A hit is delivered synchronously on the calling thread; a miss, or a hit with no
            // callback, goes to loadAsync.
            if(bitmap!=null && callback!=null){
                callback.onLoaded(url , bitmap);
            }else{
                loadAsync(url , callback);
            }
        }catch(Exception e){
            if(callback!=null){
                callback.onError(url , e);
            }
        }
    }

    public final void loadAsync(String url , ImageCallback callback){
        executor.submit(new LoadTask(this,  url , callback));
    }

}
