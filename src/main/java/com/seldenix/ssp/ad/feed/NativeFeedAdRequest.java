/*
 * Holds the settings for a native feed ad request. Every constructor argument except adType and
 * adLoadView goes to AdLoaderBase, and adType is kept in a public field on this class.
 */
package com.seldenix.ssp.ad.feed;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
import com.seldenix.ssp.ad.loader.AdLoaderBase;
import com.seldenix.ssp.ad.init.AdTracker;

import java.lang.ref.WeakReference;

public class NativeFeedAdRequest extends AdLoaderBase<SANativeFeedAdLoadListener> {

    public int adType;



    public NativeFeedAdRequest(
            int adType
            , WeakReference<Activity> context

            , String appId
            , ViewGroup adLoadView
            ,String posId
            , SAAllianceAdParams sAAllianceAdParams
            , SANativeFeedAdLoadListener listener
            ,AdTracker tracker) {
        super(context, appId,posId, sAAllianceAdParams, listener, tracker);
        // adType is assigned after super returns, so any code that runs inside the AdLoaderBase
        // constructor still sees it as 0.
        this.adType = adType;

    }

}
