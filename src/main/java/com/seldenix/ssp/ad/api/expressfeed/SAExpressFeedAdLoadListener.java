/*
 * Types the generic load listener to ExpressAdWrapper and adds render outcomes: success hands over
 * the rendered View, and failure a numeric code and message.
 */
package com.seldenix.ssp.ad.api.expressfeed;

import com.seldenix.ssp.ad.expressfeed.ExpressAdWrapper;
import com.seldenix.ssp.ad.loader.AdLoaderBase;

/**
 * 加载回调：onError 为加载失败，onAdLoad 交出广告，其余为展示后的交互回调
 */
public interface SAExpressFeedAdLoadListener extends AdLoaderBase.LoadListener<ExpressAdWrapper> {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRenderSuccess(android.view.View view);

    void onRenderFail(int code, String message);
}
