package com.seldenix.ssp.ad.api.nativead;

import com.seldenix.ssp.ad.feed.AdPresenter;
import com.seldenix.ssp.ad.loader.AdLoaderBase;

/**
 * 加载回调：onError 为加载失败，onAdLoad 交出广告，其余为展示后的交互回调
 */
public interface SANativeFeedAdLoadListener extends AdLoaderBase.LoadListener<AdPresenter> {
    // onAdLoad sets the presenter's layoutConfig before it returns; the ad is inflated from it.
    void onAdShow();

    void onAdClick();

    /**
     * The rendered view comes here, not in onAdLoad; a failure comes through onRenderFail instead.
     */
    void onRenderSuccess(android.view.View view);

    void onRenderFail(int code, String message);
}
