/*
 * Collects the configuration and runtime state of one ad slot. This covers the source platform,
 * ids and tag, raw and filtered ad item lists, bidding materials, the host activity, container and
 * ad view, and size limits. It also covers retry and load counters, loaded, started and enabled
 * flags, an extras map, and one load listener field per ad format. Each accessor forwards to
 * Utils.rL with the receiver, any argument, a method index and a key. Getters cast the result, and
 * setters discard it. The fields have package access, so classes in the same package can also use
 * them without the runtime.
 */
package com.tb.tb_lib.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nis.sdkwrapper.Utils;
import com.tb.mob.TbManager;
import com.tb.tb_lib.bidding.BiddingAd;
import com.tb.tb_lib.source.AdSource;

import java.util.List;
import java.util.Map;

// Method bodies run inside the protection runtime; each call passes its method index and key.
public class AdSlotConfig {

    /**
     * 广告平台
     */
    AdSource platform;
    /**
     * 广告ID
     */
    String adId;
    /**
     * 项目ID
     */
    String appId;
    String slotId;
    /**
     * 标签
     */
    String tag;

    /**
     * getFlags, getItems and getFilteredItems cast the result to a raw List, so element types are
     * not checked on return. A wrong element fails only when a caller reads it as Boolean or
     * AdItem.
     */
    List<Boolean> flags;
    /**
     * items and filteredItems are separate fields with separate setters, index 302 and index 315,
     * so callers pick which list they pass.
     */
    List<AdItem> items;
    List<AdItem> filteredItems;

    Activity activity;
    int timeout;
    int loadCount;


    /**
     * Field initializers run at construction, so a new config holds maxWidth and maxHeight 100 and
     * priority 3 before any setter. Width, height, timeout, loadCount and maxRetry start at 0.
     */
    int maxWidth = 100;
    int maxHeight = 100;
    int width;
    int height;
    int priority = 3;
    int maxRetry;

    TbManager.Orientation orientation;

    String name;

    /**
     * autoRefresh and enabled are set to false explicitly. loaded and started take the boolean
     * default, so all four hold false on a fresh object.
     */
    boolean autoRefresh = false;

    /**
     * 是否开启
     */
    boolean enabled=false;

    List<BiddingAd> materials;

    View adView;

    boolean loaded;

    boolean started;

    int defaultValue= AdDefaults.DEFAULT_VALUE;


    /**
     * Two setters take a Map<String, Object>: setExtras with index 303 and setExtrasMap with index
     * 310. They dispatch to different runtime methods.
     */
    Map<String, Object> extras;

    //横幅
    TbManager.BannerLoadListener bannerListener;

    ViewGroup container;


    //开屏
    TbManager.SplashLoadListener splashListener;

    //插屏
    TbManager.InteractionLoadListener interactionListener;

    //新插屏
    TbManager.NewInteractionLoadListener newInteractionListener;

    //原生
    TbManager.NativeLoadListener nativeListener;

    //信息流
    TbManager.FeedLoadListener feedListener;

    //激励视频
    TbManager.RewardVideoLoadListener rewardVideoListener;


    //Draw视频
    TbManager.DrawFeedLoadListener drawFeedListener;


    public String getTag() {
        // String getters like this one let a null result through and throw ClassCastException for
        // any other type.
        return (String) Utils.rL(new Object[]{this, 275, 1686196047658L});
    }

    public String getName() {
        return (String) Utils.rL(new Object[]{this, 276, 1686196047659L});
    }

    public ViewGroup getContainer() {
        return (ViewGroup) Utils.rL(new Object[]{this, 277, 1686196047660L});
    }

    public int getWidth() {
        // The result is cast to Integer and unboxed to int, so a null from the runtime throws
        // NullPointerException here.
        return (Integer) Utils.rL(new Object[]{this, 278, 1686196047661L});
    }

    public int getHeight() {
        return (Integer) Utils.rL(new Object[]{this, 279, 1686196047662L});
    }

    public List<Boolean> getFlags() {
        return (List) Utils.rL(new Object[]{this, 280, 1686196047663L});
    }

    public boolean isLoaded() {
        // The boolean getters unbox a Boolean, so a null result throws NullPointerException
        // instead of reading as false.
        return (Boolean) Utils.rL(new Object[]{this, 281, 1686196047664L});
    }

    public boolean isStarted() {
        return (Boolean) Utils.rL(new Object[]{this, 282, 1686196047665L});
    }

    public boolean isAutoRefresh() {
        return (Boolean) Utils.rL(new Object[]{this, 283, 1686196047666L});
    }

    public boolean isEnabled() {
        return (Boolean) Utils.rL(new Object[]{this, 284, 1686196047667L});
    }

    public Map<String, Object> getExtras() {
        return (Map) Utils.rL(new Object[]{this, 285, 1686196047668L});
    }

    public void setTimeout(int timeout) {
        Utils.rL(new Object[]{this, timeout, 286, 1686196047669L});
    }

    public void setExpireTime(long expireTime) {
        // The long argument is autoboxed to Long. This is the only setter in the class that passes
        // a long.
        Utils.rL(new Object[]{this, expireTime, 287, 1686196047670L});
    }

    public void setActivity(Activity activity) {
        Utils.rL(new Object[]{this, activity, 288, 1686196047671L});
    }

    public void setAdView(View adView) {
        // setAdView with index 289 and setExtraView with index 307 both take a View but dispatch
        // to different runtime methods.
        Utils.rL(new Object[]{this, adView, 289, 1686196047672L});
    }

    public void setContainer(ViewGroup container) {
        Utils.rL(new Object[]{this, container, 290, 1686196047673L});
    }

    public void setBannerListener(TbManager.BannerLoadListener bannerListener) {
        Utils.rL(new Object[]{this, bannerListener, 291, 1686196047674L});
    }
    public void setDrawFeedListener(TbManager.DrawFeedLoadListener drawFeedListener) {
        Utils.rL(new Object[]{this, drawFeedListener, 292, 1686196047675L});
    }
    public void setFeedListener(TbManager.FeedLoadListener feedListener) {
        Utils.rL(new Object[]{this, feedListener, 293, 1686196047676L});
    }
    public void setInteractionListener(TbManager.InteractionLoadListener interactionListener) {
        Utils.rL(new Object[]{this, interactionListener, 294, 1686196047677L});
    }
    public void setNativeListener(TbManager.NativeLoadListener nativeListener) {
        Utils.rL(new Object[]{this, nativeListener, 295, 1686196047678L});
    }
    public void setNewInteractionListener(TbManager.NewInteractionLoadListener newInteractionListener) {
        Utils.rL(new Object[]{this, newInteractionListener, 296, 1686196047679L});
    }
    public void setOrientation(TbManager.Orientation orientation) {
        Utils.rL(new Object[]{this, orientation, 297, 1686196047680L});
    }
    public void setRewardVideoListener(TbManager.RewardVideoLoadListener rewardVideoListener) {
        Utils.rL(new Object[]{this, rewardVideoListener, 298, 1686196047681L});
    }
    public void setSplashListener(TbManager.SplashLoadListener splashListener) {
        Utils.rL(new Object[]{this, splashListener, 299, 1686196047682L});
    }
    public void setPlatform(AdSource platform) {
        Utils.rL(new Object[]{this, platform, 300, 1686196047683L});
    }

    public void setTag(String tag) {
        Utils.rL(new Object[]{this, tag, 301, 1686196047684L});
    }

    public void setItems(List<AdItem> items) {
        Utils.rL(new Object[]{this, items, 302, 1686196047685L});
    }

    public void setExtras(Map<String, Object> extras) {
        Utils.rL(new Object[]{this, extras, 303, 1686196047686L});
    }

    public void setLoaded(boolean loaded) {
        Utils.rL(new Object[]{this, loaded, 304, 1686196047687L});
    }

    public TbManager.BannerLoadListener getBannerListener() {
        return (TbManager.BannerLoadListener) Utils.rL(new Object[]{this, 305, 1686196047688L});
    }

    public void setWidth(int width) {
        Utils.rL(new Object[]{this, width, 306, 1686196047689L});
    }

    public void setExtraView(View adView) {
        Utils.rL(new Object[]{this, adView, 307, 1686196047690L});
    }

    public void setName(String name) {
        Utils.rL(new Object[]{this, name, 308, 1686196047691L});
    }

    public void setMaterials(List<BiddingAd> result) {
        Utils.rL(new Object[]{this, result, 309, 1686196047692L});
    }

    public void setExtrasMap(Map<String, Object> extras) {
        Utils.rL(new Object[]{this, extras, 310, 1686196047693L});
    }

    public void setStarted(boolean started) {
        Utils.rL(new Object[]{this, started, 311, 1686196047694L});
    }

    public List<AdItem> getFilteredItems() {
        return (List) Utils.rL(new Object[]{this, 312, 1686196047695L});
    }

    public void setHeight(int height) {
        Utils.rL(new Object[]{this, height, 313, 1686196047696L});
    }

    public void setSlotId(String slotId) {
        Utils.rL(new Object[]{this, slotId, 314, 1686196047697L});
    }

    public void setFilteredItems(List<AdItem> items) {
        Utils.rL(new Object[]{this, items, 315, 1686196047698L});
    }

    public void setEnabled(boolean enabled) {
        Utils.rL(new Object[]{this, enabled, 316, 1686196047699L});
    }

    public int getMaxHeight() {
        return (Integer) Utils.rL(new Object[]{this, 317, 1686196047700L});
    }

    public void setIndex(int i) {
        // setIndex with index 318 and getIndex with index 340 are the pair for the slot's index
        // value.
        Utils.rL(new Object[]{this, i, 318, 1686196047701L});
    }

    public void setAppId(String appId) {
        Utils.rL(new Object[]{this, appId, 319, 1686196047702L});
    }

    public void setFlags(List<Boolean> flags) {
        Utils.rL(new Object[]{this, flags, 320, 1686196047703L});
    }

    public void setAutoRefresh(boolean autoRefresh) {
        Utils.rL(new Object[]{this, autoRefresh, 321, 1686196047704L});
    }

    public String getPosId() {
        return (String) Utils.rL(new Object[]{this, 322, 1686196047705L});
    }

    public void setRetryCount(int retryCount) {
        // setRetryCount with index 323 and setMaxRetry with index 326 are distinct runtime
        // methods. Both receive a boxed Integer.
        Utils.rL(new Object[]{this, retryCount, 323, 1686196047706L});
    }

    public void setPosId(String posId) {
        Utils.rL(new Object[]{this, posId, 324, 1686196047707L});
    }

    public Activity getActivity() {
        return (Activity) Utils.rL(new Object[]{this, 325, 1686196047708L});
    }

    public void setMaxRetry(int maxRetry) {
        Utils.rL(new Object[]{this, maxRetry, 326, 1686196047709L});
    }

    public void setPosition(String position) {
        // This setPosition takes a String, whereas AdItem.setPosition takes a PositionEnum.
        Utils.rL(new Object[]{this, position, 327, 1686196047710L});
    }

    public int getMaxWidth() {
        return (Integer) Utils.rL(new Object[]{this, 328, 1686196047711L});
    }

    public void setCustomTag(String tag) {
        // setCustomTag uses index 330 and sits above setMaxWidth with index 329. Each index stays
        // paired with its own key, 329 with the key ending 712 and 330 with 713, so the pair
        // follows the method, not its place in the file.
        Utils.rL(new Object[]{this, tag, 330, 1686196047713L});
    }

    public void setMaxWidth(int maxWidth) {
        Utils.rL(new Object[]{this, maxWidth, 329, 1686196047712L});
    }

    public AdSource getPlatform() {
        return (AdSource) Utils.rL(new Object[]{this, 331, 1686196047714L});
    }

    public void setMaxHeight(int i) {
        Utils.rL(new Object[]{this, i, 332, 1686196047715L});
    }

    public TbManager.DrawFeedLoadListener getDrawFeedListener() {
        return (TbManager.DrawFeedLoadListener) Utils.rL(new Object[]{this, 333, 1686196047716L});
    }

    public void setLoadCount(int i) {
        // The int is boxed into the array. getLoadCount with index 342 unboxes the runtime's
        // answer.
        Utils.rL(new Object[]{this, i, 334, 1686196047717L});
    }

    public String getAppId() {
        return (String) Utils.rL(new Object[]{this, 335, 1686196047718L});
    }

    public void setPriority(int priority) {
        Utils.rL(new Object[]{this, priority, 336, 1686196047719L});
    }

    public TbManager.FeedLoadListener getFeedListener() {
        return (TbManager.FeedLoadListener) Utils.rL(new Object[]{this, 337, 1686196047720L});
    }

    public void setMinWidth(int minWidth) {
        Utils.rL(new Object[]{this, minWidth, 338, 1686196047721L});
    }

    public int getMinHeight() {
        return (Integer) Utils.rL(new Object[]{this, 339, 1686196047722L});
    }

    public int getIndex() {
        return (Integer) Utils.rL(new Object[]{this, 340, 1686196047723L});
    }

    public TbManager.InteractionLoadListener getInteractionListener() {
        return (TbManager.InteractionLoadListener) Utils.rL(new Object[]{this, 341, 1686196047724L});
    }

    public int getLoadCount() {
        return (Integer) Utils.rL(new Object[]{this, 342, 1686196047725L});
    }

    public TbManager.NativeLoadListener getNativeListener() {
        return (TbManager.NativeLoadListener) Utils.rL(new Object[]{this, 343, 1686196047726L});
    }

    public TbManager.NewInteractionLoadListener getNewInteractionListener() {
        return (TbManager.NewInteractionLoadListener) Utils.rL(new Object[]{this, 344, 1686196047727L});
    }

    public String getSlotId() {
        return (String) Utils.rL(new Object[]{this, 345, 1686196047728L});
    }

    public TbManager.Orientation getOrientation() {
        return (TbManager.Orientation) Utils.rL(new Object[]{this, 346, 1686196047729L});
    }

    public List<BiddingAd> getMaterials() {
        // The raw List cast is unchecked, so an element that is not a BiddingAd fails only when it
        // is read.
        return (List) Utils.rL(new Object[]{this, 347, 1686196047730L});
    }

    public List<AdItem> getItems() {
        return (List) Utils.rL(new Object[]{this, 348, 1686196047731L});
    }

    public TbManager.RewardVideoLoadListener getRewardVideoListener() {
        return (TbManager.RewardVideoLoadListener) Utils.rL(new Object[]{this, 349, 1686196047732L});
    }

    public int getTimeout() {
        return (Integer) Utils.rL(new Object[]{this, 350, 1686196047733L});
    }

    public int getMaxRetry() {
        return (Integer) Utils.rL(new Object[]{this, 351, 1686196047734L});
    }

    public View getAdView() {
        return (View) Utils.rL(new Object[]{this, 352, 1686196047735L});
    }

    public TbManager.SplashLoadListener getSplashListener() {
        // Listener getters cast to their interface type and accept null, so callers must check
        // before invoking a callback.
        return (TbManager.SplashLoadListener) Utils.rL(new Object[]{this, 353, 1686196047736L});
    }
}
