/*
 * Types the generic load listener to RewardAdHolder and adds playback callbacks (video completion,
 * video error and reward verification) besides show, click and close.
 */
package com.seldenix.ssp.ad.api.reward;

import com.seldenix.ssp.ad.reward.RewardAdHolder;
import com.seldenix.ssp.ad.loader.AdLoaderBase;

/**
 * 加载回调：onError 为加载失败，onAdLoad 交出广告，其余为展示后的交互回调
 */
public interface SARewardVideoAdLoadListener extends AdLoaderBase.LoadListener<RewardAdHolder> {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify();
}
