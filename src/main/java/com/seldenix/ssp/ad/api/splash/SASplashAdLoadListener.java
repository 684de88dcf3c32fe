/*
 * Types the generic load listener to AdViewHolder and adds two end callbacks, onAdSkip and
 * onAdTimeOver, neither with arguments.
 */
package com.seldenix.ssp.ad.api.splash;

import com.seldenix.ssp.ad.splash.AdViewHolder;
import com.seldenix.ssp.ad.loader.AdLoaderBase;

/**
 * 加载回调：onError 为加载失败，onAdLoad 交出广告，其余为展示后的交互回调
 */
public interface SASplashAdLoadListener extends AdLoaderBase.LoadListener<AdViewHolder> {
    void onAdShow();

    void onAdClick();

    void onAdSkip();

    void onAdTimeOver();
}
