/*
 * Loads an interstitial ad as soon as it is constructed. An AdEngineRequest built from the params
 * and adType fetches engine data, and each returned ad entry is put in adData and passed to
 * showAd. showAd inflates a layout chosen by the material's template id and hands it to the
 * listener inside an InterstitialAdView through notifyAdLoaded. It then loads the material image,
 * and only on success shows the view in a dialog. Show, click and close events go both to the
 * view's interaction listener and to AdEventReporter. createView fills the closeButton,
 * contentImage and logoImage fields, and showAd reads them right after, so the two must run in
 * that order.
 */
package com.seldenix.ssp.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.adtype.AdTypeChecker;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdEngineCallback;
import com.seldenix.ssp.ad.request.AdEngineRequest;
import com.seldenix.ssp.ad.image.ImageLoader;
import com.seldenix.ssp.ad.init.AdEventReporter;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.view.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class InterstitialAdController extends InterstitialAdRequest {

    public ImageView closeButton = null;
    public RoundedImageView contentImage = null;
    public ImageView logoImage = null;

    public Dialog dialog = null;

    public SAAllianceAdData adData = null;

    public InterstitialAdView adView = null;

    public InterstitialAdController(int adType, WeakReference<Activity> context, SAAllianceAdParams sAAllianceAdParams,
                                    SAInterstitialAdLoadListener listener) {
        // appId and posId are passed up as empty strings and the tracker as null.
        super(adType, context, "", "", sAAllianceAdParams, listener, null);


        // The request starts before the constructor returns. sAAllianceAdParams must not be null,
        // since loadAd reads its posId in the log line before any check.
        loadAd(sAAllianceAdParams);
    }

    public final void loadAd(SAAllianceAdParams sAAllianceAdParams) {
        LogX.i(this, "LocalAdType:" + adType + " appId:" + DeviceUtil.getSSPAppId() + " posId: " + sAAllianceAdParams.getPosId());

        AdEngineRequest request = new AdEngineRequest(sAAllianceAdParams, adType, 0, new AdEngineCallback<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData data) {

                try {
                    // A null result, an empty list or any exception thrown in this block,
                    // including one from showAd, each ends in notifyError with the same fixed
                    // message. Only a null list passes the engine's own message on.
                    if (data == null) {
                        LogX.e(InterstitialAdController.this, "data:");
                        notifyError("无填充");
                    } else {
                        List<SAAllianceAdData> list = data.getData();
                        if (list != null) {
                            if (list.size() > 0 && !data.getData().isEmpty() && (data.getData() != null)) {
                                // Each entry is stored in the adData field and shown in turn, so
                                // with several entries the fields end up describing the last one.
                                for (SAAllianceAdData saAllianceAdData : list) {
                                    adData = saAllianceAdData;
                                    showAd(sAAllianceAdParams);
                                }
                            } else {
                                LogX.e(InterstitialAdController.this, "data is null:");
                                notifyError("无填充");
                            }
                        } else {
                            String message = data.getMessage();
                            notifyError(message);
                        }
                    }
                } catch (Exception e) {
                    LogX.e(InterstitialAdController.this, "e:" + e);
                    notifyError("无填充");
                }
            }

            @Override
            public void onError(int code, String message) {
                // Engine failures pass the engine's message straight to notifyError; the code is
                // only logged.
                LogX.e(InterstitialAdController.this, "没填充或广告加载失败: code:" + code + " message:" + message);
                notifyError(message);
            }
        });
        request.execute();
    }

    public final void showAd(SAAllianceAdParams sAAllianceAdParams) {
        if (null == sAAllianceAdParams) {
            notifyError("无填充");
            return;
        }

        // adData must be set by loadAd before this point, because showAd does not check it. The
        // handlers below keep this entry, its image view and its dialog; the fields move on.
        final SAAllianceAdData adData = this.adData;
        final Dialog[] entryDialog = new Dialog[1];
        int restype  = adData.getRestype();
        Material material = adData.getMaterial();

        // createView runs before the adm check, so the view fields are replaced even when showAd
        // then stops on an empty adm.
        View view = createView(material.getTempid(), restype);
        // This is read after createView, so it is the image view inside the view just inflated,
        // not one from an earlier call.
        final RoundedImageView contentImage = this.contentImage;
        if (view == null) {
            notifyError("无填充");
            return;
        }

        if (null == material.getAdm()
                || material.getAdm().equals("")) {
            notifyError("无填充");
            return;
        }

        // Attachment happens when the dialog shows the view. onAdShow and the two exposure reports
        // therefore fire only after the image has loaded, not at notifyAdLoaded.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (null != adView && null != adView.getInteractionListener()) {
                    adView.getInteractionListener().onAdShow();
                }
                reportExposure("","",adData);
                AdEventReporter.getInstance().reportEvent(
                        7,
                        1,
                        0,
                        String.valueOf(System.currentTimeMillis()),
                        adData);


            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        adView = new InterstitialAdView(view);
        // The listener gets the loaded callback before the image is fetched, so the ad counts as
        // loaded even if the image later fails.
        notifyAdLoaded(adView);

        // Without a content image view, no image is loaded and no dialog is ever created for this
        // entry.
        if (contentImage != null) {
            AdEventReporter.getInstance().reportEvent(
                    0,
                    requestCode,
                    requestStatus,
                    requestId,
                    String.valueOf(System.currentTimeMillis()),
                    "",
                    "",
                    adData);
            ImageLoader.getInstance().loadWithCallback(material.getAdm(), new ImageLoader.ImageCallback() {

                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    // The bitmap is set even when the activity is gone and the dialog is then
                    // skipped.
                    contentImage.setImageBitmap(bitmap);

                    // The dialog exists only after a bitmap arrives, and only while the activity is
                    // there and not finishing. On a failed load, onAdError is sent and nothing is
                    // shown.
                    if (activityRef.get() == null || activityRef.get().isFinishing()) {
                        return;
                    }
                    dialog = createDialog();
                    entryDialog[0] = dialog;
                    dialog.setContentView(view);
                    dialog.show();

                    reportStatus(1, "");

                }

                @Override
                public void onError(String url, Exception e) {

                    // reportStatus gets 2 here, and 1 after a successful show.
                    if( null != adView
                            && null != adView.getInteractionListener()){
                        adView.getInteractionListener().onAdError(200001,"插屏素材加载失败");
                    }

                    reportStatus(2, "");

                }
            });
        }

        // createDialog blocks back presses and outside taps, so this click handler is the one path
        // in this class that dismisses the dialog.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing this entry's dialog keeps a second click from dismissing again,
                    // while dismiss callbacks and events still fire.
                    if (entryDialog[0] != null) {
                        entryDialog[0].dismiss();
                        entryDialog[0] = null;
                    }

                    if( null != adView
                            && null != adView.getInteractionListener()){
                        adView.getInteractionListener().onAdDismiss();
                    }

                    AdEventReporter.getInstance().reportEvent(
                            8,
                            1,
                            2,
                            String.valueOf(System.currentTimeMillis()),
                            adData);
                }
            });
        }

        // A click on the ad view, outside child views that take their own clicks, calls onAdClick
        // and reportClick with this entry's material.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( null != adView
                        && null != adView.getInteractionListener()){
                    adView.getInteractionListener().onAdClick();
                }

                reportClick(material,adData);

            }
        });
    }

    /**
     * Inflates the landscape layout for template id "16" or the portrait one for "17", compared
     * ignoring case, and returns null for any other id, which showAd turns into an error. It then
     * stores the close, content and logo image views in the fields. The logo drawable is picked
     * from restype, and a restype that is neither the text nor the logo type leaves the layout's
     * own image.
     */
    public final View createView(String tempId, int restype) {

        View view = null;
        if ("16".equalsIgnoreCase(tempId)) {
            view = LayoutInflater.from(activityRef.get()).inflate(R.layout.layout_nmssp_interstitial_landscape_1280_720, null, false);
        } else if ("17".equalsIgnoreCase(tempId)) {
            view = LayoutInflater.from(activityRef.get()).inflate(R.layout.layout_nmssp_interstitial_portrait_720_1280, null, false);
        }

        if (view == null) {
            return null;
        }

        closeButton = view.findViewById(R.id.iv_nm_interstitial_close);
        contentImage = view.findViewById(R.id.iv_nm_interstitial_content);
        logoImage = view.findViewById(R.id.iv_nm_logo);

        if (AdTypeChecker.isTextLabelType(restype)) {
            logoImage.setImageResource(R.drawable.nmadssp_text_ad);
        } else if (AdTypeChecker.isLogoLabelType(restype)) {
            logoImage.setImageResource(R.drawable.nmadssp_logo_ad);
        }

        return view;
    }

    /**
     * Builds a dialog on the referenced activity with no title bar. The empty onBackPressed and
     * setCanceledOnTouchOutside(false) keep back presses and outside taps from closing it. showAd
     * only calls this after checking that the activity is present and not finishing.
     */
    public final Dialog createDialog() {
        Dialog dialog = new Dialog(activityRef.get()) {
            @Override
            public void onBackPressed() {
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
