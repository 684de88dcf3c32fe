/*
 * Every method packs its arguments into an Object array starting at index 1, leaves index 0 unset,
 * appends an int code and a long as the last two elements, and passes the array to Utils.rL. No
 * method body does any other work. isReady and isLoadable are the only ones that read the value rL
 * returns. Other classes here call in through retryLoad (RetryCounterCallback, RetrySplashTask),
 * retryRequest (RetryRequestTask), notifyFailure (TimeoutCheckTask) and initFromCache
 * (InitNetworkCallback).
 */
package com.tb.tb_lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.netease.nis.sdkwrapper.Utils;
import com.tb.mob.TbManager;
import com.tb.mob.config.TbBannerConfig;
import com.tb.mob.config.TbDrawFeedConfig;
import com.tb.mob.config.TbFeedConfig;
import com.tb.mob.config.TbInitConfig;
import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbNativeConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;
import com.tb.mob.enums.PositionEnum;
import com.tb.mob.enums.SdkEnum;
import com.tb.tb_lib.ad.AdItem;
import com.tb.tb_lib.ad.AdSlotConfig;
import com.tb.tb_lib.ad.AdState;

import java.util.List;
import java.util.Map;

/**
 * 广告加载器
 * 各方法的实现由 Utils.rL 按参数数组末尾的编号分派执行
 */
public class AdLoader {

    /**
     * 重试回调接口
     */
    public interface RetryCallback {
        /**
         * Takes no arguments. RetryCounterCallback implements it by raising the slot's retry count
         * and calling retryLoad. TimeoutCheckTask invokes it on the main thread when its item list
         * is still empty.
         */
        void onRetry();
    }

    /**
     * The retry callback and the list of loaded indexes travel through the array unchanged, so
     * anything done with them happens in the rL handler.
     */
    private static void dispatchRequest(
            Activity activity,
            SdkEnum manufacturerEnum,
            AdItem adSourceData,
            AdSlotConfig adSourceApp,
            RetryCallback callback,
            List<Integer> adLoadedList
    ) {
        // Array length is always the parameter count plus three: slot 0 stays null, parameters
        // fill slots 1 to n, and the last two slots hold the code pair. Here that is 6 + 3 = 9, so
        // adding a parameter means growing the array and moving both trailing values up.
        Object[] os = new Object[9];
        os[1] = activity;
        os[2] = manufacturerEnum;
        os[3] = adSourceData;
        os[4] = adSourceApp;
        os[5] = callback;
        os[6] = adLoadedList;
        // This int and long must stay in the last two positions and differ from every other
        // method's pair. A pair copied from another method would send the call to that method's
        // handler.
        os[7] = 448;
        os[8] = 1686196047831L;
        Utils.rL(os);
    }

    /**
     * 初始化SDK
     */
    public static void initSdk(Context context, TbInitConfig initConfig, TbManager.IsInitListener initListener, boolean isCache) {
        Object[] os = new Object[7];
        os[1] = context;
        os[2] = initConfig;
        os[3] = initListener;
        // isCache is autoboxed to Boolean when it is stored, so the handler receives an object,
        // not a primitive. The same applies to every int and boolean parameter below, such as
        // adSourceIndex and requestCode.
        os[4] = isCache;
        os[5] = 449;
        os[6] = 1686196047832L;
        Utils.rL(os);
    }

    public static void loadSource(Context context, AdState adSourceInfo) {
        Object[] os = new Object[5];
        os[1] = context;
        os[2] = adSourceInfo;
        os[3] = 450;
        os[4] = 1686196047833L;
        Utils.rL(os);
    }

    public static void loadSourceAt(Context context, AdState adSourceType, int adSourceIndex, TbInitConfig initConfig) {
        Object[] os = new Object[7];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = adSourceIndex;
        os[4] = initConfig;
        os[5] = 451;
        os[6] = 1686196047834L;
        Utils.rL(os);
    }

    public static void initSource(Context context, AdState adSourceType, TbInitConfig initConfig) {
        Object[] os = new Object[6];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = initConfig;
        os[4] = 452;
        os[5] = 1686196047835L;
        Utils.rL(os);
    }

    public static void loadSourceById(Context context, AdState adSourceType, String adSourceId) {
        Object[] os = new Object[6];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = adSourceId;
        os[4] = 453;
        os[5] = 1686196047836L;
        Utils.rL(os);
    }

    /**
     * Same layout as initSource, except that slot 2 holds a Map from Integer to AdState instead of
     * a single AdState.
     */
    private static void loadSourceMap(Context context, Map<Integer, AdState> adSourceMap, TbInitConfig initConfig) {
        Object[] os = new Object[6];
        os[1] = context;
        os[2] = adSourceMap;
        os[3] = initConfig;
        os[4] = 454;
        os[5] = 1686196047837L;
        Utils.rL(os);
    }

    public static void setLogEnabled(Context context, boolean showLog) {
        Object[] os = new Object[5];
        os[1] = context;
        os[2] = showLog;
        os[3] = 455;
        os[4] = 1686196047838L;
        Utils.rL(os);
    }

    /**
     * items and filteredItems are both AdItem lists, so swapping them still compiles but hands the handler
     * each list in the other's slot.
     */
    private static void loadPosition(
            PositionEnum posType,
            Activity activity,
            Map<String, Object> position,
            List<AdItem> items,
            List<AdItem> filteredItems,
            AdSlotConfig adSource
    ) {
        Object[] os = new Object[9];
        os[1] = posType;
        os[2] = activity;
        os[3] = position;
        os[4] = items;
        os[5] = filteredItems;
        os[6] = adSource;
        os[7] = 456;
        os[8] = 1686196047839L;
        Utils.rL(os);
    }

    /**
     * Shares posType and the position map with loadPosition, but carries one AdItem instead of the
     * two lists.
     */
    private static void reportPosition(PositionEnum posType, AdItem item, Map<String, Object> position) {
        Object[] os = new Object[6];
        os[1] = posType;
        os[2] = item;
        os[3] = position;
        os[4] = 457;
        os[5] = 1686196047840L;
        Utils.rL(os);
    }

    /**
     * Package-private so that RetryCounterCallback and RetrySplashTask can call it. Each passes
     * the AdSlotConfig it was constructed with.
     */
    static void retryLoad(AdSlotConfig adSource) {
        Object[] os = new Object[4];
        os[1] = adSource;
        os[2] = 458;
        os[3] = 1686196047841L;
        Utils.rL(os);
    }

    /**
     * InitNetworkCallback calls this on two paths: with freshly decrypted response data after
     * saving it, and with earlier cached data when the request fails with code -1. The parameter
     * order differs from initSdk: the data string comes first and the Context third.
     */
    public static void initFromCache(String resData, TbInitConfig initConfig, Context context, TbManager.IsInitListener initListener) {
        Object[] os = new Object[7];
        os[1] = resData;
        os[2] = initConfig;
        os[3] = context;
        os[4] = initListener;
        os[5] = 459;
        os[6] = 1686196047842L;
        Utils.rL(os);
    }

    /**
     * 加载开屏广告
     */
    public static void loadSplash(String appId, TbSplashConfig adSourceConfig, String splashId, Activity activity, View splashRootView, int requestCode, boolean isCache, TbManager.SplashLoadListener listener) {
        // Eight parameters give an array of eleven. Unlike the other ad loaders, the config comes
        // before the placement id here.
        Object[] os = new Object[11];
        os[1] = appId;
        os[2] = adSourceConfig;
        os[3] = splashId;
        os[4] = activity;
        os[5] = splashRootView;
        os[6] = requestCode;
        os[7] = isCache;
        os[8] = listener;
        os[9] = 460;
        os[10] = 1686196047843L;
        Utils.rL(os);
    }

    /**
     * TimeoutCheckTask posts this on the main handler with a timeout message when it was given no
     * retry callback.
     */
    static void notifyFailure(String message, AdSlotConfig adSource) {
        Object[] os = new Object[5];
        os[1] = message;
        os[2] = adSource;
        os[3] = 461;
        os[4] = 1686196047844L;
        Utils.rL(os);
    }

    /**
     * 加载横幅广告
     */
    public static void loadBanner(String appId, String mBannerId, TbBannerConfig adSourceConfig, Activity activity, TbManager.BannerLoadListener listener) {
        // loadBanner, loadDrawFeed, loadFeed, loadInteraction, loadNative and loadRewardVideo
        // share one layout: app id, placement id, config, activity and listener in slots 1 to 5,
        // then the code pair.
        Object[] os = new Object[8];
        os[1] = appId;
        os[2] = mBannerId;
        os[3] = adSourceConfig;
        os[4] = activity;
        os[5] = listener;
        os[6] = 462;
        os[7] = 1686196047845L;
        Utils.rL(os);
    }

    /**
     * 加载Draw信息流广告
     */
    public static void loadDrawFeed(String appId, String mDrawFeedId, TbDrawFeedConfig adSourceConfig, Activity activity, TbManager.DrawFeedLoadListener listener) {
        Object[] os = new Object[8];
        os[1] = appId;
        os[2] = mDrawFeedId;
        os[3] = adSourceConfig;
        os[4] = activity;
        os[5] = listener;
        os[6] = 463;
        os[7] = 1686196047846L;
        Utils.rL(os);
    }

    /**
     * 加载信息流广告
     */
    public static void loadFeed(String appId, String mFeedId, TbFeedConfig adSourceConfig, Activity activity, TbManager.FeedLoadListener listener) {
        Object[] os = new Object[8];
        os[1] = appId;
        os[2] = mFeedId;
        os[3] = adSourceConfig;
        os[4] = activity;
        os[5] = listener;
        os[6] = 464;
        os[7] = 1686196047847L;
        Utils.rL(os);
    }

    /**
     * 加载交互广告
     */
    public static void loadInteraction(String appId, String mInteractionId, TbInteractionConfig adSourceConfig, Activity activity, TbManager.InteractionLoadListener listener) {
        Object[] os = new Object[8];
        os[1] = appId;
        os[2] = mInteractionId;
        os[3] = adSourceConfig;
        os[4] = activity;
        os[5] = listener;
        os[6] = 465;
        os[7] = 1686196047848L;
        Utils.rL(os);
    }

    /**
     * 加载原生广告
     */
    public static void loadNative(String appId, String mNativeId, TbNativeConfig adSourceConfig, Activity activity, TbManager.NativeLoadListener listener) {
        Object[] os = new Object[8];
        os[1] = appId;
        os[2] = mNativeId;
        os[3] = adSourceConfig;
        os[4] = activity;
        os[5] = listener;
        os[6] = 466;
        os[7] = 1686196047849L;
        Utils.rL(os);
    }

    /**
     * 加载激励视频广告
     */
    public static void loadRewardVideo(String appId, String mRewardVideoId, TbRewardVideoConfig adSourceConfig, Activity activity, TbManager.RewardVideoLoadListener listener) {
        Object[] os = new Object[8];
        os[1] = appId;
        os[2] = mRewardVideoId;
        os[3] = adSourceConfig;
        os[4] = activity;
        os[5] = listener;
        os[6] = 467;
        os[7] = 1686196047850L;
        Utils.rL(os);
    }

    public static boolean isReady(Context context) {
        Object[] os = new Object[4];
        os[1] = context;
        os[2] = 468;
        os[3] = 1686196047851L;
        // The rL result is cast to Boolean and then unboxed. A null result would throw
        // NullPointerException and a non-Boolean one ClassCastException. isLoadable behaves the
        // same way.
        return (Boolean) Utils.rL(os);
    }

    /**
     * This method and cancelSource, closeSource, releaseSource, preloadSource, clickSource,
     * expandSource and showSource all take (Context, AdState) with the same layout. Only the code
     * pair tells them apart, so a copied method must get its own pair.
     */
    public static void pauseSource(Context context, AdState adSourceType) {
        Object[] os = new Object[5];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = 469;
        os[4] = 1686196047852L;
        Utils.rL(os);
    }

    /**
     * resumeSource, reloadSource and showSourceWithConfig take the same three arguments as
     * initSource and differ from it only in the code pair.
     */
    public static void resumeSource(Context context, AdState adSourceType, TbInitConfig initConfig) {
        Object[] os = new Object[6];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = initConfig;
        os[4] = 470;
        os[5] = 1686196047853L;
        Utils.rL(os);
    }

    public static void setAutoRefresh(Context context, boolean isAutoRefresh) {
        Object[] os = new Object[5];
        os[1] = context;
        os[2] = isAutoRefresh;
        os[3] = 471;
        os[4] = 1686196047854L;
        Utils.rL(os);
    }

    /**
     * Public counterpart to retryLoad with the same single argument. RetryRequestTask calls it
     * when run.
     */
    public static void retryRequest(AdSlotConfig adSource) {
        Object[] os = new Object[4];
        os[1] = adSource;
        os[2] = 472;
        os[3] = 1686196047855L;
        Utils.rL(os);
    }

    /**
     * Carries a splash id string along with the slot, unlike the other retry methods, which take
     * only the AdSlotConfig.
     */
    private static void retryWithSource(String mSplashId, AdSlotConfig adSource) {
        Object[] os = new Object[5];
        os[1] = mSplashId;
        os[2] = adSource;
        os[3] = 473;
        os[4] = 1686196047856L;
        Utils.rL(os);
    }

    public static boolean isLoadable(Context context) {
        Object[] os = new Object[4];
        os[1] = context;
        os[2] = 474;
        os[3] = 1686196047857L;
        return (Boolean) Utils.rL(os);
    }

    public static void cancelSource(Context context, AdState adSourceType) {
        Object[] os = new Object[5];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = 475;
        os[4] = 1686196047858L;
        Utils.rL(os);
    }

    public static void reloadSource(Context context, AdState adSourceType, TbInitConfig initConfig) {
        Object[] os = new Object[6];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = initConfig;
        os[4] = 476;
        os[5] = 1686196047859L;
        Utils.rL(os);
    }

    /**
     * scheduleRetry and checkTimeout below take only the slot, like retryLoad and retryRequest,
     * but are private to AdLoader.
     */
    private static void scheduleRetry(AdSlotConfig adSource) {
        Object[] os = new Object[4];
        os[1] = adSource;
        os[2] = 477;
        os[3] = 1686196047860L;
        Utils.rL(os);
    }

    public static void showSource(Context context, AdState adSourceType) {
        Object[] os = new Object[5];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = 478;
        os[4] = 1686196047861L;
        Utils.rL(os);
    }

    public static void showSourceWithConfig(Context context, AdState adSourceType, TbInitConfig initConfig) {
        Object[] os = new Object[6];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = initConfig;
        os[4] = 479;
        os[5] = 1686196047862L;
        Utils.rL(os);
    }

    private static void checkTimeout(AdSlotConfig adSource) {
        Object[] os = new Object[4];
        os[1] = adSource;
        os[2] = 480;
        os[3] = 1686196047863L;
        Utils.rL(os);
    }

    public static void closeSource(Context context, AdState adSourceType) {
        Object[] os = new Object[5];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = 481;
        os[4] = 1686196047864L;
        Utils.rL(os);
    }

    public static void releaseSource(Context context, AdState adSourceType) {
        Object[] os = new Object[5];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = 482;
        os[4] = 1686196047865L;
        Utils.rL(os);
    }

    public static void preloadSource(Context context, AdState adSourceType) {
        Object[] os = new Object[5];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = 483;
        os[4] = 1686196047866L;
        Utils.rL(os);
    }

    public static void clickSource(Context context, AdState adSourceType) {
        Object[] os = new Object[5];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = 484;
        os[4] = 1686196047867L;
        Utils.rL(os);
    }

    public static void expandSource(Context context, AdState adSourceType) {
        Object[] os = new Object[5];
        os[1] = context;
        os[2] = adSourceType;
        os[3] = 485;
        os[4] = 1686196047868L;
        Utils.rL(os);
    }
}
