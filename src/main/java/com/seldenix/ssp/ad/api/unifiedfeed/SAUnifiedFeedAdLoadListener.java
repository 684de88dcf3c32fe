/*
 * Types the generic load listener to FeedAdView and adds only show and click callbacks, with no
 * close, error or render events.
 */
package com.seldenix.ssp.ad.api.unifiedfeed;

import com.seldenix.ssp.ad.feed2.FeedAdView;
import com.seldenix.ssp.ad.loader.AdLoaderBase;

/**
 * 加载回调：onError 为加载失败，onAdLoad 交出广告，其余为展示后的交互回调
 */
public interface SAUnifiedFeedAdLoadListener extends AdLoaderBase.LoadListener<FeedAdView> {
    void onAdShow();

    void onAdClick();
}
