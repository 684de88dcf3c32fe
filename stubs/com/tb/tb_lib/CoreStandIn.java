// Stand-in: part of the protection runtime stand-in (com.netease.nis.sdkwrapper.Utils): the AdLoader core
// (codes 448-485), a plain stand-in of the TB ad platform. It sits in AdLoader's package to run the
// core's own package-private tasks. initSdk fetches the init data (NetworkRequest.getBaseUrl with
// InitNetworkCallback); initFromCache keeps its positions and inits their networks' SDKs. Each load finds
// its code id among them and tries the position's sources in AdSourcePriorityComparator order
// (TimeoutCheckTask drops a source that does not answer in time, RetryCounterCallback moves to the next):
// a Mintegral banner source through BannerBidder, any other through PlainAdNetwork. Results go out
// through NetworkHelper.submit.
package com.tb.tb_lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mbridge.msdk.out.MBridgeSDK;
import com.netease.nis.sdkwrapper.Utils;
import com.tb.mob.TbManager;
import com.tb.mob.config.TbBannerConfig;
import com.tb.mob.config.TbDrawFeedConfig;
import com.tb.mob.config.TbFeedConfig;
import com.tb.mob.config.TbInitConfig;
import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbNativeConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;
import com.tb.mob.enums.PositionEnum;
import com.tb.mob.enums.SdkEnum;
import com.tb.mob.lib_bid.TbBidManager;
import com.tb.tb_lib.ad.AdItem;
import com.tb.tb_lib.ad.AdRequest;
import com.tb.tb_lib.ad.AdSlotConfig;
import com.tb.tb_lib.ad.AdState;
import com.tb.tb_lib.bidding.BiddingAd;
import com.tb.tb_lib.network.NetworkHelper;
import com.tb.tb_lib.network.NetworkRequest;
import com.tb.tb_lib.splash4.BannerBidder;
import com.tb.tb_lib.util.CacheStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unchecked")
public final class CoreStandIn {
    /** Splash requests made before init are retried this many times, 600 ms apart (RetrySplashTask). */
    static final int SPLASH_INIT_RETRIES = 5;

    /** The init data's positions by code id; null until initFromCache. */
    private static volatile Map<String, JSONObject> positions;
    static boolean logEnabled;
    static boolean autoRefresh;

    private CoreStandIn() {
    }

    static Handler handler() {
        if (TbManager.handlerMain == null) {
            TbManager.handlerMain = new Handler(Looper.getMainLooper());
        }
        return TbManager.handlerMain;
    }

    public static Object run(int code, Object[] a) {
        switch (code) {
            case 448:
                dispatch((Activity) a[0], (SdkEnum) a[1], (AdItem) a[2], (AdSlotConfig) a[3], (AdLoader.RetryCallback) a[4], (List<Integer>) a[5]);
                return null;
            case 449:
                initSdk((Context) a[0], (TbInitConfig) a[1], (TbManager.IsInitListener) a[2], (Boolean) a[3]);
                return null;
            case 454: // loadSourceMap
                for (AdState state : ((Map<Integer, AdState>) a[1]).values()) {
                    setState(state, 2);
                }
                return null;
            case 455:
                logEnabled = (Boolean) a[1];
                return null;
            case 456:
                loadPosition((PositionEnum) a[0], (Activity) a[1], (Map<String, Object>) a[2], (List<AdItem>) a[3], (List<AdItem>) a[4], (AdSlotConfig) a[5]);
                return null;
            case 457: // reportPosition(posType, item, position)
                AdSlotConfig reported = slot(null, String.valueOf(((Map<String, Object>) a[2]).get("codeId")), (Activity) ((Map<String, Object>) a[2]).get("activity"), null);
                report(reported, (AdItem) a[1], "", String.valueOf(a[0]));
                return null;
            case 458:
                retryLoad((AdSlotConfig) a[0]);
                return null;
            case 459:
                initFromCache((String) a[0], (TbInitConfig) a[1], (Context) a[2], (TbManager.IsInitListener) a[3]);
                return null;
            case 460: { // loadSplash(appId, config, splashId, activity, splashRootView, requestCode, isCache, listener)
                View root = (View) a[4];
                AdSlotConfig s = slot((String) a[0], (String) a[2], (Activity) a[3],
                        root instanceof ViewGroup ? (ViewGroup) root : ((TbSplashConfig) a[1]).getContainer());
                s.setSplashListener((TbManager.SplashLoadListener) a[7]);
                begin(s, PositionEnum.SPLASH);
                return null;
            }
            case 461:
                notifyFailure((String) a[0], (AdSlotConfig) a[1]);
                return null;
            case 462: { // loadBanner(appId, codeId, config, activity, listener)
                TbBannerConfig c = (TbBannerConfig) a[2];
                AdSlotConfig s = slot((String) a[0], (String) a[1], (Activity) a[3], c.getContainer());
                s.setWidth(c.getViewWidth());
                s.setHeight(c.getViewHeight());
                s.setBannerListener((TbManager.BannerLoadListener) a[4]);
                begin(s, PositionEnum.BANNER);
                return null;
            }
            case 463: {
                AdSlotConfig s = slot((String) a[0], (String) a[1], (Activity) a[3], ((TbDrawFeedConfig) a[2]).getContainer());
                s.setDrawFeedListener((TbManager.DrawFeedLoadListener) a[4]);
                begin(s, PositionEnum.DRAW_FEED);
                return null;
            }
            case 464: {
                AdSlotConfig s = slot((String) a[0], (String) a[1], (Activity) a[3], ((TbFeedConfig) a[2]).getContainer());
                s.setFeedListener((TbManager.FeedLoadListener) a[4]);
                begin(s, PositionEnum.FEED);
                return null;
            }
            case 465: {
                AdSlotConfig s = slot((String) a[0], (String) a[1], (Activity) a[3], null);
                s.setWidth(((TbInteractionConfig) a[2]).getViewWidth());
                s.setInteractionListener((TbManager.InteractionLoadListener) a[4]);
                begin(s, PositionEnum.INTERACTION);
                return null;
            }
            case 466: {
                AdSlotConfig s = slot((String) a[0], (String) a[1], (Activity) a[3], ((TbNativeConfig) a[2]).getContainer());
                s.setNativeListener((TbManager.NativeLoadListener) a[4]);
                begin(s, PositionEnum.NATIVE);
                return null;
            }
            case 467: {
                AdSlotConfig s = slot((String) a[0], (String) a[1], (Activity) a[3], null);
                s.setOrientation(((TbRewardVideoConfig) a[2]).getOrientation());
                s.setRewardVideoListener((TbManager.RewardVideoLoadListener) a[4]);
                begin(s, PositionEnum.REWARD_VIDEO);
                return null;
            }
            case 468: // isReady
            case 474: // isLoadable
                return positions != null;
            case 471:
                autoRefresh = (Boolean) a[1];
                return null;
            case 472:
                retryRequest((AdSlotConfig) a[0]);
                return null;
            case 473: // retryWithSource(codeId, slot)
                ((AdSlotConfig) a[1]).setSlotId((String) a[0]);
                retryLoad((AdSlotConfig) a[1]);
                return null;
            case 477: // scheduleRetry
                handler().postDelayed(new RetryRequestTask((AdSlotConfig) a[0]), 600);
                return null;
            case 480: // checkTimeout
                if (!((AdSlotConfig) a[0]).isLoaded()) {
                    notifyFailure("请求超时", (AdSlotConfig) a[0]);
                }
                return null;
            default: // the source state calls: the state they leave the AdState in
                int[] codes = {450, 451, 452, 453, 469, 470, 475, 476, 478, 479, 481, 482, 483, 484, 485};
                int[] states = {2, 2, 0, 2, 3, 2, -1, 2, 4, 4, 5, -1, 2, 6, 7};
                for (int i = 0; i < codes.length; i++) {
                    if (codes[i] == code) {
                        AdState state = (AdState) a[1];
                        if (code == 451) {
                            state.setRetryCount((Integer) a[2]);
                        } else if (code == 453) {
                            state.setToken((String) a[2]);
                        }
                        setState(state, states[i]);
                        return null;
                    }
                }
                throw new IllegalArgumentException("code " + code);
        }
    }

    /** Source states: 0 new, 2 loaded, 3 paused, 4 shown, 5 closed, 6 clicked, 7 expanded, -1 gone. */
    private static void setState(AdState state, int status) {
        state.setStatus(status);
        state.setSuccess(status >= 0);
    }

    static void initSdk(Context context, TbInitConfig config, TbManager.IsInitListener listener, boolean isCache) {
        CacheStore.saveAppId(context, config.getAppId());
        String cached = CacheStore.getInitData(context);
        if (isCache && !TextUtils.isEmpty(cached)) {
            initFromCache(cached, config, context, listener);
            return;
        }
        NetworkRequest.getBaseUrl(context, new InitNetworkCallback(context, "initTime", config, listener), 0);
    }

    static void initFromCache(String data, TbInitConfig config, Context context, TbManager.IsInitListener listener) {
        Map<String, JSONObject> map = new HashMap<>();
        try {
            JSONObject init = JSON.parseObject(data);
            if (!init.getString("appId").equals(config.getAppId())) {
                throw new IllegalArgumentException("appId");
            }
            for (Object o : init.getJSONArray("positions")) {
                JSONObject p = (JSONObject) o;
                map.put(p.getString("codeId"), p);
                for (Object o2 : p.getJSONArray("sources")) {
                    JSONObject src = (JSONObject) o2;
                    TbManager.initStateMap.put(src.getString("id"), true);
                    initNetwork(context, src);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail("初始化数据有误");
            }
            return;
        }
        positions = map;
        TbBidManager.init(context, new EmptyBidInitListener());
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Inits a source's network SDK (CSJ: its app id; Mintegral: the app id before "_" in the slot id). */
    private static void initNetwork(Context context, JSONObject src) {
        if (src.getIntValue("sdk") == SdkEnum.CSJ.getCode()) {
            TTAdSdk.init(context, src.getString("sdkAppId"), new CsjInitListener());
        } else if (src.getIntValue("sdk") == SdkEnum.MINTEGRAL.getCode()) {
            MBridgeSDK.init(context, src.getString("slotId").split("_")[0], new MintegralInitListener());
        }
    }

    private static AdSlotConfig slot(String appId, String codeId, Activity activity, ViewGroup container) {
        AdSlotConfig s = new AdSlotConfig();
        s.setAppId(appId);
        s.setPosId(appId);
        s.setSlotId(codeId);
        s.setActivity(activity);
        s.setContainer(container);
        s.setMaterials(new ArrayList<BiddingAd>());
        s.setExtras(new HashMap<String, Object>());
        return s;
    }

    /** Finds the slot's position; a splash before init waits for it (RetrySplashTask). */
    private static void begin(AdSlotConfig s, PositionEnum form) {
        Map<String, JSONObject> all = positions;
        if (all == null) {
            if (form == PositionEnum.SPLASH && s.getLoadCount() < SPLASH_INIT_RETRIES) {
                s.setLoadCount(s.getLoadCount() + 1);
                handler().postDelayed(new RetrySplashTask(s), 600);
            } else {
                notifyFailure("未初始化", s);
            }
            return;
        }
        JSONObject pos = all.get(s.getSlotId());
        if (pos == null || !form.name().equals(pos.getString("type"))) {
            notifyFailure("广告位不存在: " + s.getSlotId(), s);
            return;
        }
        List<AdItem> items = new ArrayList<>();
        for (Object o : pos.getJSONArray("sources")) {
            JSONObject src = (JSONObject) o;
            AdItem item = new AdItem();
            item.setTitle(src.getString("id"));
            item.setCoverUrl(src.containsKey("slotId") ? src.getString("slotId") : "");
            item.setBidPrice(src.getIntValue("sdk"));
            item.setWidthValue(src.getIntValue("price"));
            item.setClickCount(src.getIntValue("priority"));
            item.setClickable(true);
            item.setPosition(form);
            item.setDuration(src.getIntValue("duration"));
            item.setMaxWidth(src.getIntValue("requestLimit"));
            item.setMinWidth(src.getIntValue("requestSeconds"));
            item.setMaxHeight(src.getIntValue("showLimit"));
            item.setMinHeight(src.getIntValue("showSeconds"));
            items.add(item);
        }
        loadPosition(form, s.getActivity(), pos, items, new ArrayList<AdItem>(), s);
    }

    private static void loadPosition(PositionEnum form, Activity activity, Map<String, Object> position, List<AdItem> items, List<AdItem> filtered, AdSlotConfig s) {
        JSONObject p = new JSONObject(position);
        s.setName(p.getString("name"));
        s.setTimeout(p.containsKey("timeout") ? p.getIntValue("timeout") : 5000);
        // the share (percent) of exposures and clicks passed on to the app's listener
        s.setMaxRetry(p.containsKey("exposureRate") ? p.getIntValue("exposureRate") : 100);
        s.setMaxHeight(p.containsKey("clickRate") ? p.getIntValue("clickRate") : 100);
        items.sort(new AdSourcePriorityComparator());
        s.setItems(items);
        s.setFilteredItems(filtered);
        if (form == PositionEnum.SPLASH) {
            List<Boolean> flags = new CopyOnWriteArrayList<>();
            s.setFlags(flags);
            Runnable timeout = new SplashTimeoutTask(flags, s.getSplashListener());
            s.getExtras().put("splashTimeout", timeout);
            handler().postDelayed(timeout, p.containsKey("totalTimeout") ? p.getIntValue("totalTimeout") : 3L * s.getTimeout());
        }
        s.setIndex(0);
        next(s);
    }

    /** Called by RetrySplashTask and RetryCounterCallback (its retry count is the next index). */
    static void retryLoad(AdSlotConfig s) {
        if (s.getItems() == null) {
            begin(s, PositionEnum.SPLASH);
            return;
        }
        Object index = Utils.property(s, "retryCount");
        s.setIndex(index == null ? s.getIndex() + 1 : (Integer) index);
        next(s);
    }

    private static void next(AdSlotConfig s) {
        int index = s.getIndex();
        if (index >= s.getItems().size()) {
            notifyFailure("无广告填充", s);
            return;
        }
        AdItem item = s.getItems().get(index);
        s.setStarted(true);
        dispatch(s.getActivity(), SdkEnum.get(item.getBidPrice()), item, s, new RetryCounterCallback(s), new CopyOnWriteArrayList<Integer>());
    }

    private static void dispatch(Activity activity, SdkEnum sdk, AdItem item, AdSlotConfig s, AdLoader.RetryCallback callback, List<Integer> answered) {
        handler().postDelayed(new TimeoutCheckTask(answered, callback, s, activity, sdk, item), s.getTimeout());
        if (sdk == SdkEnum.MINTEGRAL) {
            if (item.getPosition() == PositionEnum.BANNER) {
                new BannerBidder().load(s, callback, answered);
            }
            // the app carries Mintegral's banner only: for other forms nothing answers
        } else {
            PlainAdNetwork.load(s, item, callback, answered);
        }
    }

    /** After a bidder answers: once all have, the best priced loaded one shows, else the slot fails. */
    private static void retryRequest(AdSlotConfig s) {
        BiddingAd best = null;
        for (BiddingAd ad : s.getMaterials()) {
            if (ad.getBiddingState() == 0) {
                return;
            }
            if (ad.getBiddingState() == 1 && (best == null || ad.getBiddingPrice() > best.getBiddingPrice())) {
                best = ad;
            }
        }
        if (best != null) {
            s.setLoaded(true);
            best.biddingShow(s.getActivity());
        } else {
            notifyFailure("无广告填充", s);
        }
    }

    static void notifyFailure(String msg, AdSlotConfig s) {
        Object timeout = s.getExtras() == null ? null : s.getExtras().get("splashTimeout");
        if (timeout != null) {
            handler().removeCallbacks((Runnable) timeout);
        }
        if (s.getSplashListener() != null) {
            s.getSplashListener().onFail(msg);
        } else if (s.getBannerListener() != null) {
            s.getBannerListener().onFail(msg);
        } else if (s.getInteractionListener() != null) {
            s.getInteractionListener().onFail(msg);
        } else if (s.getRewardVideoListener() != null) {
            s.getRewardVideoListener().onFail(msg);
        } else if (s.getDrawFeedListener() != null) {
            s.getDrawFeedListener().onFail(msg);
        } else if (s.getFeedListener() != null) {
            s.getFeedListener().onFail(msg);
        } else if (s.getNativeListener() != null) {
            s.getNativeListener().onFail(msg);
        }
        report(s, null, "7", msg);
    }

    /** One event of a load ("" request, "3" exposure, "5" click, "7" failure), as BannerBidder reports. */
    static void report(AdSlotConfig s, AdItem item, String type, String msg) {
        AdRequest r = new AdRequest();
        r.setContext(s.getActivity());
        r.setPosId(s.getPosId());
        r.setVersion(s.getSlotId());
        r.setSign(s.getName());
        r.setAppIdValue(type);
        r.setAdType(msg);
        if (item != null) {
            r.setRetryCount(item.getBidPrice());
            r.setUserId(item.getCoverUrl());
            r.setSlotId(item.getTitle());
        }
        NetworkHelper.submit(r);
    }
}
