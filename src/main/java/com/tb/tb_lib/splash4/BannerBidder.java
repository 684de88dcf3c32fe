/*
 * Loads banner ads through MBBannerView for an ad slot, in two modes. biddingLoad registers this
 * object in the slot's materials and loads without showing. It records a bid state and price for
 * the getters, until biddingShow puts the view into the container. load shows the banner as soon
 * as it arrives and signals failure through a retry callback or the slot's banner listener. Both
 * paths first run the same gate (config present, network initialized, request and show limits from
 * AdFrequencyChecker) and report each stage through reportEvent.
 */
package com.tb.tb_lib.splash4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.tb.mob.TbManager;
import com.tb.mob.bean.TbTag;
import com.tb.mob.enums.SdkEnum;
import com.tb.tb_lib.AdLoader;
import com.tb.tb_lib.ad.AdItem;
import com.tb.tb_lib.ad.AdRequest;
import com.tb.tb_lib.ad.AdSlotConfig;
import com.tb.tb_lib.bidding.AdFrequencyChecker;
import com.tb.tb_lib.bidding.BiddingAd;
import com.tb.tb_lib.network.NetworkHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerBidder implements BiddingAd {
    /**
     * Once-only guards: index 2 limits click reporting to one per instance, and index 4 limits
     * failure handling to the first failure. The other entries are not read here. They are never
     * reset, so they hold across repeated loads on the same instance.
     */
    boolean[] reportedFlags = new boolean[]{false, false, false, false, false, false};
    /**
     * Set by load's failure handler so that at most one retry goes through the callback per load.
     * Both load methods reset it before creating the banner.
     */
    boolean retried = false;
    /**
     * Filled by the show-limit check and passed to AdFrequencyChecker.recordShow on each
     * impression. It stays null if a load returns before that check.
     */
    private Map<String, Object> extras = null;
    /**
     * Taken from the item's title at the start of either load and sent as the slot id of every
     * reported event.
     */
    private String sourceId;
    /**
     * Set only by biddingLoad. load keeps its banner in a local variable, so biddingShow shows
     * nothing on an instance that only ran load.
     */
    MBBannerView bannerView;
    private Date loadTime;
    /**
     * 0 until a result arrives, 1 after biddingLoad's banner loads, -1 after it fails, and 2 once
     * biddingShow runs. load never changes it.
     */
    private int bidState = 0;
    /**
     * -1 means no price, and reportEvent then sends a null timeout field.
     */
    private int bidPrice = -1;
    private String errorMsg = "";
    /**
     * Set only by biddingLoad, so getBiddingSdkEnum requires biddingLoad to have run first.
     */
    private AdItem adConfig;
    private AdSlotConfig adSlot;


    /**
     * Loads a banner for bidding without showing it. The result is exposed through bidState and
     * bidPrice, and the view is kept in the field for biddingShow.
     */
    @Override
    public void biddingLoad(AdSlotConfig adSlotConfig) {
        adSlotConfig.getTag();
        String slotId = adSlotConfig.getSlotId();
        String appid = adSlotConfig.getPosId();
        final Activity activity = adSlotConfig.getActivity();
        AdItem config = adSlotConfig.getFilteredItems().get(adSlotConfig.getIndex());
        sourceId = config.getTitle();
        adConfig = config;
        adSlot = adSlotConfig;
        // Registered before any check, so a bidder that returns early still sits in the materials
        // with bidState 0 and bidPrice -1.
        adSlotConfig.getMaterials().add(this);
        // An empty cover URL leaves no ad unit to load. This path returns without reporting an
        // event.
        if (config.getCoverUrl().isEmpty()) {
            Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "");
            errorMsg = "";
            return;
        }
        loadTime = new Date();
        // Boolean.FALSE.equals lets the load go on when the title has no entry at all. Only an
        // explicit false stops it.
        if (Boolean.FALSE.equals(TbManager.initStateMap.get(config.getTitle()))) {
            Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "PositionInitState_load___未初始化");
            errorMsg = "";
            reportEvent(loadTime, activity, appid, config.getBidPrice(), "", errorMsg, slotId, adSlotConfig.getName(), config.getCoverUrl());
            return;
        }
        //判断是否超过超过请求次数
        int requestSecondLimit = AdFrequencyChecker.checkLimit(activity, config, loadTime);
        // checkLimit returns -1 when the request is allowed. Any other value is put into the error
        // message and the report.
        if (-1 != requestSecondLimit) {
            Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "超过请求次数，请" + requestSecondLimit + "");
            errorMsg = "超过请求次数，请" + requestSecondLimit + "";
            reportEvent(loadTime, activity, appid, config.getBidPrice(), "", errorMsg, slotId, adSlotConfig.getName(), config.getCoverUrl());
            return;
        }
        //判断是否超过超过展现次数
        extras = new HashMap<>();
        // This overload also fills extras, which recordShow needs after an impression.
        int showSecondLimit = AdFrequencyChecker.checkLimit(activity, config, loadTime, extras);
        if (-1 != showSecondLimit) {
            Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "超过展现次数，请" + showSecondLimit + "");
            errorMsg = "超过展现次数，请" + showSecondLimit + "";
            reportEvent(loadTime, activity, appid, config.getBidPrice(), "", errorMsg, slotId, adSlotConfig.getName(), config.getCoverUrl());
            return;
        }

        retried = false;
        if (TbManager.handlerMain == null) {
            TbManager.handlerMain = new Handler(Looper.getMainLooper());
        }
        // Views may only be changed on the main thread, so the container is cleared through a
        // main-looper handler that is created on first use. The clearing runs later, possibly
        // after the banner load below has already started.
        TbManager.handlerMain.post(new Runnable() {
            @Override
            public void run() {
                adSlotConfig.getContainer().removeAllViews();
            }
        });

        String mintegralAppId = "";
        String adUnitId = "";
        // The cover URL carries two ids joined by an underscore; for example, "abc_123" gives
        // "abc" and "123". Parts after a second underscore are ignored, and a value without an
        // underscore leaves both ids empty.
        if (config.getCoverUrl().contains("_")) {
            mintegralAppId = config.getCoverUrl().split("_")[0];
            adUnitId = config.getCoverUrl().split("_")[1];
        }

        bannerView = new MBBannerView(activity);
        bannerView.init(new BannerSize(5, adSlotConfig.getHeight(), adSlotConfig.getWidth()), mintegralAppId, adUnitId);
        bannerView.setAllowShowCloseBtn(true);
        bannerView.setRefreshTime(15);
        // Reports the request start with an empty event type, before the listener is attached and
        // load is called.
        reportEvent(loadTime, activity, appid, config.getBidPrice(), "", "", slotId, adSlotConfig.getName(), config.getCoverUrl());
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onLoadSuccessed");
                bidState = 1;
                // The price comes from the item's width when that is positive. Otherwise bidPrice
                // keeps its previous value, -1 on a fresh instance.
                if (config.getWidth() > 0) {
                    bidPrice = config.getWidth();
                }
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "getECPM=" + bidPrice + "," + config.getCoverUrl());
                // bidState is set before AdLoader.retryRequest is called, so anything that call
                // reads already reflects this result. The failure handler keeps the same order.
                AdLoader.retryRequest(adSlotConfig);
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onLoadFailed=" + msg);
                bidState = -1;

                AdLoader.retryRequest(adSlotConfig);
                // Only the first failure message on this instance is kept in errorMsg, but every
                // failure is still reported below.
                if (!reportedFlags[4]) {
                    reportedFlags[4] = true;
                    errorMsg = msg;
                }
                reportEvent(loadTime, activity, appid, config.getBidPrice(), "7", msg, slotId, adSlotConfig.getName(), config.getCoverUrl());
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onLogImpression");
                // Exposure reaches the app only if the item is clickable and
                // AdFrequencyChecker.isAllowed passes with the slot's max-retry value. The report
                // and the show record happen on every impression regardless.
                if (config.isClickable() && AdFrequencyChecker.isAllowed(adSlotConfig.getMaxRetry())) {
                    adSlotConfig.getBannerListener().onExposure();
                }

                reportEvent(loadTime, activity, appid, config.getBidPrice(), "3", "", slotId, adSlotConfig.getName(), config.getCoverUrl());
                // Records the show against the limits checked earlier, using the extras the
                // show-limit check filled.
                AdFrequencyChecker.recordShow(extras, activity, config);
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onClick");
                // Mirrors the exposure check, but passes the slot's max-height value to isAllowed.
                if (config.isClickable() && AdFrequencyChecker.isAllowed(adSlotConfig.getMaxHeight())) {
                    adSlotConfig.getBannerListener().onClicked();
                }
                // Clicks reach the listener each time, but only the first one on this instance is
                // reported.
                if (!reportedFlags[2]) {
                    reportedFlags[2] = true;
                    reportEvent(loadTime, activity, appid, config.getBidPrice(), "5", "", slotId, adSlotConfig.getName(), config.getCoverUrl());
                }
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onLeaveApp");
            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "showFullScreen");

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "closeFullScreen");

            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onCloseBanner");
            }
        });
        // Loading starts only after the listener is attached, so no result callback is missed.
        bannerView.load();
    }

    /**
     * Loads a banner and shows it as soon as it arrives. With a callback, failures ask the caller
     * to retry; without one, they go to the slot's banner listener. Most early exits and every
     * listener event append 1 to loadState.
     */
    @Override
    public void load(AdSlotConfig adSlotConfig, AdLoader.RetryCallback callback, List<Integer> loadState) {
        adSlotConfig.getTag();
        String slotId = adSlotConfig.getSlotId();
        String appid = adSlotConfig.getPosId();
        final Activity activity = adSlotConfig.getActivity();
        // Reads from getItems rather than the filtered list that biddingLoad uses, at the same
        // index.
        AdItem config = adSlotConfig.getItems().get(adSlotConfig.getIndex());
        sourceId = config.getTitle();
        // On this path loadState grows and the callback retries, but the listener gets no failure
        // and no event is reported.
        if (config.getCoverUrl().isEmpty()) {
            Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "");
            loadState.add(1);
            if (null != callback) {
                callback.onRetry();
            }
            return;
        }
        Date date = new Date();
        // Unlike the other early exits, this one does not add to loadState.
        if (Boolean.FALSE.equals(TbManager.initStateMap.get(config.getTitle()))) {
            Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "PositionInitState_load___未初始化");
            if (null != callback) {
                callback.onRetry();
            } else {
                adSlotConfig.getBannerListener().onFail("");
            }
            reportEvent(date, activity, appid, config.getBidPrice(), "", "", slotId, adSlotConfig.getName(), config.getCoverUrl());
            return;
        }
        int requestSecondLimit = AdFrequencyChecker.checkLimit(activity, config, date);
        if (-1 != requestSecondLimit) {
            Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "超过请求次数，请" + requestSecondLimit + "");
            loadState.add(1);
            if (null != callback) {
                callback.onRetry();
            } else {
                adSlotConfig.getBannerListener().onFail("超过请求次数，请" + requestSecondLimit + "");
            }
            reportEvent(date, activity, appid, config.getBidPrice(), "", "超过请求次数，请" + requestSecondLimit + "", slotId, adSlotConfig.getName(), config.getCoverUrl());
            return;
        }
        extras = new HashMap<>();
        int showSecondLimit = AdFrequencyChecker.checkLimit(activity, config, date, extras);
        if (-1 != showSecondLimit) {
            Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "超过展现次数，请" + showSecondLimit + "");
            loadState.add(1);
            if (null != callback) {
                callback.onRetry();
            } else {
                adSlotConfig.getBannerListener().onFail("超过展现次数，请" + showSecondLimit + "");
            }
            reportEvent(date, activity, appid, config.getBidPrice(), "", "超过展现次数，请" + showSecondLimit + "", slotId, adSlotConfig.getName(), config.getCoverUrl());
            return;
        }


        retried = false;
        if (TbManager.handlerMain == null) {
            TbManager.handlerMain = new Handler(Looper.getMainLooper());
        }
        TbManager.handlerMain.post(new Runnable() {
            @Override
            public void run() {
                adSlotConfig.getContainer().removeAllViews();
            }
        });

        String mintegralAppId = "";
        String adUnitId = "";
        if (config.getCoverUrl().contains("_")) {
            mintegralAppId = config.getCoverUrl().split("_")[0];
            adUnitId = config.getCoverUrl().split("_")[1];
        }

        // A local variable that shadows the field, so only the listener below can reach this view.
        MBBannerView bannerView = new MBBannerView(activity);
        bannerView.init(new BannerSize(5, adSlotConfig.getHeight(), adSlotConfig.getWidth()), mintegralAppId, adUnitId);
        bannerView.setAllowShowCloseBtn(true);
        bannerView.setRefreshTime(15);
        reportEvent(date, activity, appid, config.getBidPrice(), "", "", slotId, adSlotConfig.getName(), config.getCoverUrl());
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onLoadSuccessed");
                loadState.add(1);
                if (TbManager.handlerMain == null) {
                    TbManager.handlerMain = new Handler(Looper.getMainLooper());
                }
                // Adding the view also goes through the main handler. Clearing first leaves this
                // banner as the container's only child.
                TbManager.handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        adSlotConfig.getContainer().removeAllViews();
                        adSlotConfig.getContainer().addView(bannerView);
                    }
                });
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onLoadFailed=" + msg);
                loadState.add(1);
                // sendFail records that the listener was told of the failure, which rules out a
                // retry for it.
                boolean sendFail = false;
                if (null != callback) {

                } else {
                    // Without a callback, only the first failure on this instance reaches onFail.
                    // Later failures are only reported.
                    if (!reportedFlags[4]) {
                        reportedFlags[4] = true;
                        sendFail = true;
                        adSlotConfig.getBannerListener().onFail(msg);
                    }
                }


                if (!sendFail) {
                    // retry at most once, and only within 6 seconds of the load start
                    if (null != callback && !retried) {
                        Date now = new Date();
                        // Elapsed milliseconds since this load began. For example, a failure at
                        // 4500 ms triggers the retry, while one at 7000 ms leads to nothing but
                        // the report below.
                        long time = now.getTime() - date.getTime();
                        if (time <= 6 * 1000) {
                            retried = true;
                            callback.onRetry();
                        }
                    }
                }
                reportEvent(date, activity, appid, config.getBidPrice(), "7", msg, slotId, adSlotConfig.getName(), config.getCoverUrl());
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onLogImpression");
                // Every listener event appends to loadState, including impressions and clicks that
                // arrive after the load has finished.
                loadState.add(1);
                if (config.isClickable() && AdFrequencyChecker.isAllowed(adSlotConfig.getMaxRetry())) {
                    adSlotConfig.getBannerListener().onExposure();
                }

                reportEvent(date, activity, appid, config.getBidPrice(), "3", "", slotId, adSlotConfig.getName(), config.getCoverUrl());
                AdFrequencyChecker.recordShow(extras, activity, config);
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onClick");
                loadState.add(1);
                if (config.isClickable() && AdFrequencyChecker.isAllowed(adSlotConfig.getMaxHeight())) {
                    adSlotConfig.getBannerListener().onClicked();
                }
                if (!reportedFlags[2]) {
                    reportedFlags[2] = true;
                    reportEvent(date, activity, appid, config.getBidPrice(), "5", "", slotId, adSlotConfig.getName(), config.getCoverUrl());
                }
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onLeaveApp");
                loadState.add(1);
            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "showFullScreen");
                loadState.add(1);

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "closeFullScreen");
                loadState.add(1);

            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___" + "loadBanner_MintegralBanner_" + "onCloseBanner");
                loadState.add(1);
            }
        });
        bannerView.load();
    }

    @Override
    public void setBidEcpm(int ecpm, int ecpmLevel, SdkEnum winnerAdNetwork) {

    }

    @Override
    public SdkEnum getBiddingSdkEnum() {
        // Maps the item's bid price value to an SdkEnum. It needs adConfig, which only biddingLoad
        // sets.
        return SdkEnum.get(adConfig.getBidPrice());
    }

    @Override
    public void biddingShow(Activity activity) {
        // The state becomes 2 even when nothing is shown. The view is added only if biddingLoad
        // has set both the slot and the view, and the change runs on the caller's thread rather
        // than through the main handler.
        bidState = 2;
        if (adSlot != null && bannerView != null) {
            adSlot.getContainer().removeAllViews();
            adSlot.getContainer().addView(bannerView);
        }
    }

    @Override
    public int getBiddingState() {
        return bidState;
    }

    @Override
    public int getBiddingPrice() {
        return bidPrice;
    }


    /**
     * Builds an AdRequest from the stage data and hands it to NetworkHelper.submit. Arguments go
     * into setters with other names; for example, the event type goes into setAppIdValue and the
     * message into setAdType. Readers of the request must follow this mapping.
     */
    private void reportEvent(Date start, Activity activity, String appid, int sdkCode, String eventType, String msg, String slotId, String name, String sdkSlotId) {
        // Joins the event type and the milliseconds since start; for example, type "3" reported
        // 1200 ms after start gives "3_1200".
        String showId = eventType + "_" + (new Date().getTime() - start.getTime());
        AdRequest adRequest = new AdRequest();
        adRequest.setContext(activity);
        adRequest.setPosId(appid);
        adRequest.setRetryCount(sdkCode);
        adRequest.setAppIdValue(eventType);
        adRequest.setAdType(msg);
        adRequest.setVersion(slotId);
        adRequest.setUserAgent(showId);
        adRequest.setSign(name);
        adRequest.setUserId(sdkSlotId);
        adRequest.setSlotId(sourceId);
        // A bidPrice of -1 is sent as null. After a successful biddingLoad with a positive item
        // width, it carries that price.
        adRequest.setTimeout(bidPrice == -1 ? null : bidPrice);
        NetworkHelper.submit(adRequest);
    }

}
