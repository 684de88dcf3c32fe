/*
 * Requests feed ads as soon as it is constructed and turns each returned entry into a FeedAdView
 * handed to the load listener. The constructor calls requestAds, whose callback stores each entry
 * in adData and renders it through triggerRender and loadNmAd. loadNmAd copies the entry's
 * material into a new view, maps the template id and landing-page type to codes, and notifies the
 * load. It then wires click listeners and a first-attach listener that report clicks and exposure
 * for that entry. Empty responses, thrown exceptions and request errors all end in notifyError.
 */
package com.seldenix.ssp.ad.feed2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.adtype.AdTypeChecker;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdEngineCallback;
import com.seldenix.ssp.ad.request.AdEngineRequest;
import com.seldenix.ssp.ad.init.AdEventReporter;
import com.seldenix.ssp.ad.utils.BitmapDecodeUtil;
import com.seldenix.ssp.ad.utils.LogX;

import java.lang.ref.WeakReference;
import java.util.List;

public class UnifiedFeedAd extends FeedAdLoader {

    /**
     * Entry being rendered, shared between the request callback and loadNmAd; it is overwritten
     * for each entry of a response, so after the loop it holds the last one.
     */
    public SAAllianceAdData adData = null;
    /**
     * View built for the most recent entry, replaced on every loadNmAd call.
     */
    public FeedAdView adView;

    /**
     * Passes an empty position id, an empty supplier and no tracker to the base, then starts the
     * request at once, so the listener must be ready before construction.
     */
    public UnifiedFeedAd(int adCount, WeakReference<Activity> context, SAAllianceAdParams adParams, SAUnifiedFeedAdLoadListener loadAdListener) {
        super(adCount, context, "", "", adParams, loadAdListener, null);

        requestAds(adParams);
    }

    public final void requestAds(final SAAllianceAdParams adParams) {
        AdEngineRequest request = new AdEngineRequest(adParams, adCount, 0, new AdEngineCallback<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData data) {
                try {
                    List<SAAllianceAdData> adDataList = data.getData();
                    if (adDataList.size() > 0  && !data.getData().isEmpty() && (null != data.getData())) {
                        // Sets the field before each render, so loadNmAd runs once per entry: a
                        // response of three entries gives three load notifications, and adView
                        // ends as the third view.
                        for (SAAllianceAdData adData : adDataList) {
                            UnifiedFeedAd.this.adData = adData;
                            triggerRender(adParams);
                        }
                    } else {
                        // An empty list is reported as an error with an empty message.
                        reportEmpty("");
                    }
                } catch (Exception e) {
                    // Catches anything thrown while rendering, including from loadNmAd, and
                    // reports it as an error with the exception's text.
                    reportException(String.valueOf(e));
                }
            }

            @Override
            public void onError(int code, String msg) {
                reportError(msg);
            }
        });
        request.execute();
    }

    public final void loadNmAd(final SAAllianceAdParams adParams) {
        LogX.d(UnifiedFeedAd.this, "load nm unified feed ad, params: " + adParams + "; third pos id: " + thirdPosId);
        // With no params, no view is built and the error carries an empty message.
        if (adParams == null) {
            notifyError("");
            return;
        }
        // this ad's own entry and view: the loop over a response's entries moves the fields on
        final SAAllianceAdData adData = this.adData;
        int restype = adData.getRestype();
        final Material material = adData.getMaterial();
        final List<String> imgUrl = material.getImgurl();
        final String videoUrl = material.getVideourl();
        final FeedAdView adView = this.adView = new FeedAdView();
        adView.setDescription(material.getDesc());
        adView.setApkName(material.getApkname());
        // Text-label types get the text drawable and logo-label types the logo drawable; any other
        // restype leaves the view without an ad logo.
        if (AdTypeChecker.isTextLabelType(restype)) {
            //判断是否是文字广告
            adView.setAdLogo(BitmapDecodeUtil.decodeBitmap(activityRef.get(),R.drawable.nmadssp_text_ad));
        } else if (AdTypeChecker.isLogoLabelType(restype)) {
            //判断是否是logo广告
            adView.setAdLogo(BitmapDecodeUtil.decodeBitmap(activityRef.get(),R.drawable.nmadssp_logo_ad));
        }
        adView.setImageUrls(imgUrl);
        // Template "8" or "9" gives 10; "6" or "7" gives 20 without a video URL and 40 with one;
        // any other template keeps -1. For example, template "7" with an empty video URL gives 20.
        int materialType = -1;
        // 根据模板 id 确定素材类型
        boolean isSWFTV8AD = "8".equalsIgnoreCase(material.getTempid()) || "9".equalsIgnoreCase(material.getTempid());
        boolean isSWFTV6AD = "6".equalsIgnoreCase(material.getTempid()) || "7".equalsIgnoreCase(material.getTempid());
        if (isSWFTV8AD) {
            materialType = 10;
        } else if (isSWFTV6AD) {
            materialType = TextUtils.isEmpty(videoUrl) ? 20 : 40;
        }
        adView.setMaterialType(materialType);

        int ldpType = material.getLdptype();
        int ldp = -1;
        // Landing-page type 0 maps to 3 and 1 maps to 4; any other value is sent as -1.
        if(ldpType == 0){
            ldp = 3;
        }else if(ldpType == 1){
            ldp = 4;
        }
        adView.setLdpType(ldp);

        // The container and click views are read only after this call, so they are wired as they
        // stand once the load notification returns.
        notifyAdLoaded(adView);

        ViewGroup container = adView.getContainer();
        final List<View> viewList = adView.getClickViews();
        // Click views take precedence; the container gets a click listener only when the list is
        // null or empty.
        if (viewList != null && !viewList.isEmpty()) {
            for(View view : viewList){
                if(view != null){
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adView.getAdListener() != null) {
                                adView.getAdListener().onAdClick();
                            }
                            // Uses the locals captured for this entry, not the fields, so a click
                            // on an earlier view still reports its own entry.
                            handleAdClick(material,adData);
                        }
                    });
                }
            }
        } else if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (adView.getAdListener() != null) {
                        adView.getAdListener().onAdClick();
                    }
                    handleGroupClick(material,adData);
                }
            });
        }


        if(container != null){
            // Exposure is tied to the container being attached to a window; without a container no
            // exposure is reported.
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // shown once: a later reattach (e.g. scrolled back into a list) is no new exposure
                    v.removeOnAttachStateChangeListener(this);
                    if (adView.getAdListener() != null) {
                        adView.getAdListener().onAdShow();
                    }
                    reportAdShow("","",adData);
                    // Besides the exposure report, sends an event stamped with the current time
                    // for this entry.
                    AdEventReporter.getInstance().reportEvent(7, 1, 0, String.valueOf(System.currentTimeMillis()),adData);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }

    /**
     * Returns the latest view, or null before any entry has been rendered.
     */
    public static FeedAdView getAdView(UnifiedFeedAd unifiedFeedAd) {
        return unifiedFeedAd.adView;
    }

    private void triggerRender(SAAllianceAdParams adParams) {
        this.loadNmAd(adParams);
    }

    private void handleAdClick(Material material,SAAllianceAdData adData) {
        reportClick(material,adData);
    }

    private void reportEmpty(String message) {
        notifyError(message);
    }

    private void reportAdShow(String backupId,String unitId, SAAllianceAdData adData) {
        reportExposure(backupId,unitId,adData);
    }

    private void handleGroupClick(Material material,SAAllianceAdData adData) {
        reportClick(material, adData);
    }

    private void reportException(String message) {
        notifyError(message);
    }

    private void reportError(final String message){
        notifyError(message);
    }

}
