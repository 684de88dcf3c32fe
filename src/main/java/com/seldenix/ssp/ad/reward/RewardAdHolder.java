package com.seldenix.ssp.ad.reward;

import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;

/**
 * A loaded reward video; its listener hears what the player activity reports.
 */
public class RewardAdHolder {
    /**
     * Set by AdLoaderBase.notifyAdLoaded before onAdLoad, and null before that.
     */
    public SARewardVideoAdLoadListener listener = null;

    public SARewardVideoAdLoadListener getListener() {
        return listener;
    }
}
