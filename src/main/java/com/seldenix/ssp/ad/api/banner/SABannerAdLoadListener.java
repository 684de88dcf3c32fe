/*
 * Types the generic load listener to BannerAdComponent, which holds this listener in its public
 * field and hands it out through getInteractionListener.
 */
package com.seldenix.ssp.ad.api.banner;

import com.seldenix.ssp.ad.banner.BannerAdComponent;
import com.seldenix.ssp.ad.loader.AdLoaderBase;

/**
 * 加载回调：onError 为加载失败，onAdLoad 交出广告，其余为展示后的交互回调
 */
public interface SABannerAdLoadListener extends AdLoaderBase.LoadListener<BannerAdComponent> {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdError(int code, String message);
}
