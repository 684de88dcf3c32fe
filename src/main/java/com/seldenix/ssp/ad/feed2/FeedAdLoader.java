package com.seldenix.ssp.ad.feed2;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.loader.AdLoaderBase;
import com.seldenix.ssp.ad.init.AdTracker;

import java.lang.ref.WeakReference;

public class FeedAdLoader extends AdLoaderBase<SAUnifiedFeedAdLoadListener> {

    public String thirdPosId = "";
    public int adCount;

    /**
     * 广告加载控制器
     *
     * @param context         上下文
     * @param posId           广告位信息
     * @param sdkSupplier     第三方广告信息
     * @param adParams        广告参数
     * @param loadAdListener  加载广告回调接口
     * @param tracker         SDK 事件追踪
     */
    public
    FeedAdLoader(int adCount, WeakReference<Activity> context, String posId, String sdkSupplier,
                 SAAllianceAdParams adParams, SAUnifiedFeedAdLoadListener loadAdListener, AdTracker tracker) {
        super(context, posId, sdkSupplier, adParams, loadAdListener, tracker);
        this.adCount = adCount;
    }
}
