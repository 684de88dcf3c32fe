/*
 * Loads a reward video ad through AdEngineRequest and, on a usable response, hands a
 * RewardAdHolder to the load listener and launches NMRewardVideoActivity with the ad entry. The
 * constructor starts loading at once, so the request fires as soon as the object exists.
 * showRewardVideo stores this instance in a static field of NMRewardVideoActivity. The handle and
 * report methods forward playback events to the listener registered on the holder and send
 * exposure, click and status reports. Click timing depends on reportShow running first, because it
 * stores the start timestamp in the static SAAllianceAdParams fields that handleClick reads.
 */
package com.seldenix.ssp.ad.reward;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.seldenix.ssp.ad.activity.NMRewardVideoActivity;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdEngineCallback;
import com.seldenix.ssp.ad.init.AdEventReporter;
import com.seldenix.ssp.ad.request.AdEngineRequest;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;

import java.lang.ref.WeakReference;
import java.util.List;

public class RewardVideoAd2 extends RewardVideoRequest {
    /**
     * Created in showRewardVideo; until then every handle method skips the listener call.
     */
    public RewardAdHolder holder = null;
    /**
     * The entry being shown; loadAd's callback sets it before showRewardVideo reads it.
     */
    public SAAllianceAdData adData = null;

    public RewardVideoAd2(int adType, WeakReference<Activity> activityRef, SAAllianceAdParams params, SARewardVideoAdLoadListener l) {
        // Empty appId and posId and a null tracker go to the base; the position comes from params.
        super(adType, activityRef, "", "", params, l, null);
        loadAd(params);
    }

    public final void loadAd(SAAllianceAdParams params) {
        LogX.i(this, "LocalAdType:" + adType + " appId:" + DeviceUtil.getSSPAppId() + " posId: " + params.getPosId());
        // The callback routes every failure to notifyError: a null response, an empty list and any
        // exception thrown while showing use the fixed no-fill text, and a null list forwards the
        // server message.
        AdEngineRequest adEngineRequest = new AdEngineRequest(params, adType, 0, new AdEngineCallback<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData data) {
                try {
                    if (null == data) {
                        LogX.e(RewardVideoAd2.this, "data:");
                        notifyError("无填充");
                    } else {
                        List<SAAllianceAdData> dataList = data.getData();
                        if (dataList == null) {
                            String message = data.getMessage();
                            notifyError(message);
                        } else {
                            if (dataList.size() > 0 && !data.getData().isEmpty() && data.getData() != null) {
                                // Each entry in turn becomes adData and is shown, so with several
                                // entries the later ones overwrite adData, holder and currentAd.
                                for (SAAllianceAdData adData : dataList) {
                                    RewardVideoAd2.this.adData = adData;
                                    showRewardVideo(params);
                                }
                            } else {
                                LogX.e(RewardVideoAd2.this, "data is null:");
                                notifyError("无填充");
                            }
                        }
                    }
                } catch (Exception e) {
                    LogX.e(RewardVideoAd2.this, "e:" + e);
                    notifyError("无填充");
                }
            }

            @Override
            public void onError(int code, String message) {
                LogX.e(RewardVideoAd2.this, "没填充或广告加载失败: code:" + code + " message:" + message);
                notifyError(message);
            }
        });

        adEngineRequest.execute();
    }

    public final void showRewardVideo(SAAllianceAdParams params) {
        // A null params or a null video URL ends in notifyError before any holder exists, so
        // notifyAdLoaded is never called; only a null URL is rejected here.
        if (params == null) {
            notifyError("无填充");
            return;
        }
        String videourl = adData.getMaterial().getVideourl();
        if (videourl == null) {
            notifyError("无填充");
            return;
        }
        holder = new RewardAdHolder();
        // The listener receives the holder before the activity is launched.
        notifyAdLoaded(holder);
        AdEventReporter.getInstance().reportEvent(0, requestCode, requestStatus, requestId, String.valueOf(System.currentTimeMillis()), "", "", adData);
        // This instance is published through a static field; only the ad entry goes into the
        // intent, under extra_name_land_page_ad_data.
        NMRewardVideoActivity.currentAd = RewardVideoAd2.this;
        Intent intent = new Intent(activityRef.get(), NMRewardVideoActivity.class);
        intent.putExtra("extra_name_land_page_ad_data", adData);
        activityRef.get().startActivity(intent);

    }

    /**
     * Called when the ad becomes visible. It notifies the listener, records the geometry and start
     * time used by click reporting, then reports exposure of the entry the player shows.
     */
    public void reportShow(SAAllianceAdData adData) {
        if (holder != null) {
            if (holder.getListener() != null) {
                holder.getListener().onAdShow();
            }
        }
        // Full-screen geometry: width and height are the screen size and the origin is 0,0, unlike
        // the splash ad, which measures its view.
        SAAllianceAdParams.__LEMON__WIDTH__VALUE = "" + SAAllianceAdParams.Screen_Width;
        SAAllianceAdParams.__LEMON__HEIGHT__VALUE = "" + SAAllianceAdParams.Screen_Height;
        SAAllianceAdParams.__LEMON__AD__X__VALUE = "0";
        SAAllianceAdParams.__LEMON__AD__Y__VALUE = "0";
        // handleClick subtracts this start time to compute play progress.
        SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();
        Log.e("myGestureListenerAdPara", SAAllianceAdParams.__LEMON__WIDTH__VALUE + "   " + SAAllianceAdParams.__LEMON__HEIGHT__VALUE);
        Log.e("myGestureListenerAdPara", SAAllianceAdParams.__LEMON__AD__X__VALUE + "   " + SAAllianceAdParams.__LEMON__AD__Y__VALUE);
        //上报展现
        this.reportExposure("", "", adData);
        AdEventReporter.getInstance().reportEvent(7, 1, 0, String.valueOf(System.currentTimeMillis()), adData);
    }

    /**
     * The activity parameter is not used. Clicks go to the listener and then to
     * reportClick with the entry the player shows.
     */
    public void handleClick(Activity activity, SAAllianceAdData adData) {
        if (holder != null) {
            if (holder.getListener() != null) {
                holder.getListener().onAdClick();
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE = "" + currentTimeMillis;
        // Whole seconds since the start time, for example a click 7,400 ms after it stores "7".
        // The start field is static and shared with SplashAd2, so it holds whichever ad set it
        // last.
        SAAllianceAdParams.__LEMON__PROGRESS__VALUE = "" + (int) ((currentTimeMillis - SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE) / 1000);
        reportClick(adData.getMaterial(), adData);
    }

    public void handleClose(Activity activity) {
        if (holder != null) {
            if (holder.getListener() != null) {
                holder.getListener().onAdClose();
            }
        }

        // Closing and video errors finish the player activity after notifying the listener;
        // completion and reward verification leave it open.
        activity.finish();
    }

    public void handleVideoComplete(Activity activity) {
        if (holder != null) {
            if (holder.getListener() != null) {
                holder.getListener().onVideoComplete();
            }
        }
    }

    public void handleVideoError(Activity activity) {
        if (holder != null) {
            if (holder.getListener() != null) {
                holder.getListener().onVideoError();
            }
        }
        activity.finish();
    }

    public void handleRewardVerify() {
        if (holder != null) {
            if (holder.getListener() != null) {
                holder.getListener().onRewardVerify();
            }
        }
    }

    /**
     * 1 and 2 are the codes SplashAd2 passes to reportStatus on its success and error paths.
     */
    public void reportSuccessStatus() {
        reportStatus(1, "");
    }

    public void reportFailureStatus() {
        reportStatus(2, "");
    }
}
