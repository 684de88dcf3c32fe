/*
 * Public entry point that hands SDK setup and ad loading to AdLoader. init should come first: it
 * creates handlerMain on the main looper, gives TToast the application context and calls
 * AdLoader.initSdk. Each load method then reads the stored app id from CacheStore and forwards it
 * with the config's code id, the config, the Activity and the listener. The listener interfaces
 * here are the callback types that the loaders and VideoFragmentActivity implement or receive.
 */
package com.tb.mob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tb.mob.bean.RewardPosition;
import com.tb.mob.config.TbInitConfig;
import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;
import com.tb.mob.utils.TToast;
import com.tb.tb_lib.AdLoader;
import com.tb.tb_lib.util.CacheStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TB SDK 入口: 初始化与各广告形式的加载, 交给 AdLoader
 */
public class TbManager {

    /**
     * Null until init runs; each init call replaces it with a new main-looper Handler.
     */
    public static Handler handlerMain;

    /**
     * 各广告源的初始化状态 (key: 广告源标识)
     */
    public static Map<String, Boolean> initStateMap = new ConcurrentHashMap<>();

    /**
     * Read through TbRewardVideoConfig, which starts at VIDEO_VERTICAL.
     */
    public enum Orientation {
        VIDEO_VERTICAL, VIDEO_HORIZONTAL
    }

    public interface IsInitListener {
        void onSuccess();

        void onFail(String msg);
    }

    public interface SplashLoadListener {
        void onFail(String msg);

        void onSkip();

        void onTimeOver();

        void onDismiss();

        void onTick(long millisUntilFinished);

        void onClicked();

        void onExposure();
    }

    public interface InteractionLoadListener {
        void onFail(String msg);

        void onClicked();

        void onDismiss();

        void onExposure();

        void getSDKID(Integer integer, String s);

        void onVideoReady();

        void onVideoComplete();
    }

    public interface NewInteractionLoadListener {
    }

    /**
     * onRewardVideoCached receives a RewardPosition, a class with no fields.
     */
    public interface RewardVideoLoadListener {
        void onRewardVideoCached(RewardPosition rewardPosition);

        void onFail(String msg);

        void onExposure(String s);

        void onClick();

        void onClose();

        void onRewardVerify();

        void onSkippedVideo();

        void getSDKID(Integer integer, String s);
    }

    public interface BannerLoadListener {
        void onFail(String msg);

        void onExposure();

        void onClicked();
    }

    public interface DrawFeedLoadListener {
        void onFail(String msg);

        void onExposure();
    }

    public interface FeedLoadListener {
        void onFail(String msg);

        void onExposure();
    }

    public interface NativeLoadListener {
        void onFail(String msg);

        void onExposure();
    }

    public static void init(Context context, TbInitConfig config, IsInitListener listener) {
        handlerMain = new Handler(Looper.getMainLooper());
        TToast.init(context.getApplicationContext());
        AdLoader.initSdk(context, config, listener, false);
    }

    /**
     * getAppId yields an empty string until an app id has been saved, and that empty value is
     * forwarded as is; the container comes from the config.
     */
    public static void loadSplash(TbSplashConfig config, Activity activity, SplashLoadListener listener) {
        AdLoader.loadSplash(CacheStore.getAppId(activity), config, config.getCodeId(), activity, config.getContainer(), 0, false, listener);
    }

    public static void loadInteraction(TbInteractionConfig config, Activity activity, InteractionLoadListener listener) {
        AdLoader.loadInteraction(CacheStore.getAppId(activity), config.getCodeId(), config, activity, listener);
    }

    /**
     * The whole config goes along, so orientation, playNow, user id and extra data reach AdLoader
     * together with the code id.
     */
    public static void loadRewardVideo(TbRewardVideoConfig config, Activity activity, RewardVideoLoadListener listener) {
        AdLoader.loadRewardVideo(CacheStore.getAppId(activity), config.getCodeId(), config, activity, listener);
    }
}
