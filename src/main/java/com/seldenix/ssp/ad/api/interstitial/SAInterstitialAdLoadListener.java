/*
 * Types the generic load listener to AdViewBase. The interstitial ends through onAdDismiss rather
 * than a close callback, and onAdError carries a code and message.
 */
package com.seldenix.ssp.ad.api.interstitial;

import com.seldenix.ssp.ad.interstitial.AdViewBase;
import com.seldenix.ssp.ad.loader.AdLoaderBase;

/**
 * 加载回调：onError 为加载失败，onAdLoad 交出广告，其余为展示后的交互回调
 */
public interface SAInterstitialAdLoadListener extends AdLoaderBase.LoadListener<AdViewBase> {
    void onAdShow();

    void onAdClick();

    void onAdDismiss();

    void onAdError(int code, String message);
}
