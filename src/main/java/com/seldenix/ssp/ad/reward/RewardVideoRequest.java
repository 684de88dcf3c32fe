/*
 * Base for reward video loaders: it passes the activity, ids, params, listener and tracker to
 * AdLoaderBase and keeps the ad type, which RewardVideoAd2 logs and sends with its engine request.
 */
package com.seldenix.ssp.ad.reward;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.init.AdTracker;
import com.seldenix.ssp.ad.loader.AdLoaderBase;

import java.lang.ref.WeakReference;

public class RewardVideoRequest extends AdLoaderBase<SARewardVideoAdLoadListener> {
    /**
     * 广告类型
     */
    public int adType;

    public RewardVideoRequest(int adType, WeakReference<Activity> activityRef, String appId, String posId, SAAllianceAdParams params, SARewardVideoAdLoadListener l, AdTracker tracker) {
        super(activityRef, appId, posId, params, l, tracker);
        this.adType = adType;
    }
}
