/*
 * Requests banner ads from the ad engine and turns each returned entry into a view placed in the
 * host container. Building the object starts the request. The success callback stores each entry
 * in adData and calls renderAd, which calls inflateView to pick a layout by template id and bind
 * the image fields, then wires the touch, attach, click and close handlers. The content image
 * loads asynchronously, and only its success callback adds the view to the container and records
 * size, position and start time in static SAAllianceAdParams fields that the click handler reads
 * later.
 */
package com.seldenix.ssp.ad.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.adtype.AdTypeChecker;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdEngineCallback;
import com.seldenix.ssp.ad.request.AdEngineRequest;
import com.seldenix.ssp.ad.image.ImageLoader;
import com.seldenix.ssp.ad.init.AdEventReporter;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.utils.myGestureListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerAd extends BannerAdBase {
    /**
     * Image views of the most recently inflated layout; inflateView overwrites all three each time
     * it runs.
     */
    public ImageView contentImage = null;
    public ImageView closeButton = null;
    public ImageView logoImage= null;

    /**
     * Wrapper handed to notifyAdLoaded; the handlers read this field when they fire, so they use
     * the BannerView created by the latest renderAd call.
     */
    public BannerView adView = null;

    /**
     * Entry being rendered; the loop in loadAd sets it just before each renderAd call.
     */
    public SAAllianceAdData adData = null;
    public BannerAd(int adType,
                    WeakReference<Activity> activity,
                    ViewGroup container,
                    SAAllianceAdParams params,
                    SABannerAdLoadListener listener) {
        // Empty app and position ids and no tracker go to the base; loadAd reads the position id
        // from params instead.
        super(adType,activity, "", "", container, params, listener, null);
        // There is no separate load call: constructing the object starts the request.
        loadAd(params);
    }

    /**
     * Requests an ad for params and renders each returned entry. Every empty, null or failed path
     * ends in notifyError.
     */
    public final void loadAd(SAAllianceAdParams params) {
        LogX.i(this, "LocalAdType:" + adType + " appId:" + DeviceUtil.getSSPAppId() + " posId: " + params.getPosId());

        AdEngineRequest request = new AdEngineRequest(params, adType, 0, new AdEngineCallback<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData data) {
                try {
                    // A null response, an empty list and any exception all end in the same fixed
                    // no-fill message, while a null list forwards the server's own message.
                    if (data == null ) {
                        LogX.e(BannerAd.this,"data:");
                        notifyError("无填充");
                    } else {
                        List<SAAllianceAdData> datalist = data.getData();
                        if (datalist != null) {
                            if (datalist.size() > 0 && !data.getData().isEmpty() && data.getData() != null) {
                                // Each entry is rendered in turn, and each renderAd call reports a
                                // load through notifyAdLoaded, so a list of two entries yields two
                                // load notifications.
                                for (SAAllianceAdData adData : datalist) {
                                    BannerAd.this.adData = adData;
                                    renderAd(params);
                                }

                            } else {
                                LogX.e(BannerAd.this,"data is null:");
                                notifyError("无填充");

                            }
                        } else {
                            String msg=data.getMessage();
                            notifyError(msg);
                        }

                    }
                } catch (Exception e) {
                    LogX.e(BannerAd.this,"e:"+e);
                    notifyError("无填充");
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogX.e(BannerAd.this, "没填充或广告加载失败: code:" +code + " message:"+msg);
                // Only the message reaches notifyError; the code is logged but not forwarded.
                notifyError(msg);
            }
        });
        request.execute();
    }


    public final void renderAd(SAAllianceAdParams params) {
        // Checks run in this order: missing params or container, unknown template (null view),
        // then empty image URL, and each stops before any handler or BannerView is created.
        if (params == null || container == null) {
            notifyError("无填充");
            return;
        }
        // The handlers below keep this entry and its image view, while the fields move on.
        final SAAllianceAdData adData = this.adData;
        int restype = this.adData.getRestype();
        Material material = adData.getMaterial();
        final View view = inflateView(material.getTempid(), restype);
        // Read after inflateView so that the local copy is the image view of the layout just
        // inflated, not an earlier one.
        final ImageView contentImage = this.contentImage;
        if (view == null) {
            notifyError("无填充");
            return;
        }
        if (material.getAdm() == null || material.getAdm().equals("")) {
            notifyError("无填充");
            return;
        }
        GestureDetector gestureDetector = new GestureDetector(new myGestureListener());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs after the gesture detector has seen it.
                return false;
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Every attach reports a show and an exposure, so removing and re-adding the view
                // reports again; detaching does nothing.
                LogX.d(BannerAd.this, "nm banner ad attach window, v: " + v + "; ad: " + adView + "; listener: " + (adView == null ? null : adView.getInteractionListener()));
                if (adView != null && adView.getInteractionListener() != null) {
                    adView.getInteractionListener().onAdShow();
                }
                reportExposure("", "", adData);
                AdEventReporter.getInstance().reportEvent(7, 1, 0, String.valueOf(System.currentTimeMillis()), adData);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        // The BannerView is created and reported as loaded before the image arrives, while the
        // view is not yet in the container.
        adView = new BannerView(view);
        notifyAdLoaded(adView);
        // Only layouts with a content image start the image load, and only its success callback
        // adds the view to the container.
        if (contentImage != null) {
            AdEventReporter.getInstance().reportEvent(0, requestCode, requestStatus, requestId, String.valueOf(System.currentTimeMillis()), "", "", adData);
            ImageLoader.getInstance().loadWithCallback(material.getAdm(), new ImageLoader.ImageCallback() {

                @Override
                public void onLoaded(String url, Bitmap loadedImage) {
                    contentImage.setImageBitmap(loadedImage);
                    if (container != null) {
                        // Clearing the container first leaves only this banner shown; with several
                        // entries, the last image to finish loading stays.
                        container.removeAllViews();
                        container.addView(view);
                        // Store the ad's size and on-screen position in the shared report parameters
                        int location[] = new int[2];
                        view.getLocationInWindow(location);

                        int x = location[0];
                        int y = location[1];
                        // The intrinsic size of the drawable built from the loaded bitmap, not the
                        // view's laid-out size, is stored as the ad width and height.
                        SAAllianceAdParams.__LEMON__WIDTH__VALUE = "" +contentImage.getDrawable().getIntrinsicWidth();
                        SAAllianceAdParams.__LEMON__HEIGHT__VALUE = "" +contentImage.getDrawable().getIntrinsicHeight();
                        SAAllianceAdParams.__LEMON__AD__X__VALUE =  "" +x;
                        SAAllianceAdParams.__LEMON__AD__Y__VALUE = "" +y;
                        // Start time for the click handler: a click 4500 ms later stores progress
                        // 4, because the difference is divided by 1000 in integer arithmetic.
                        SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE=System.currentTimeMillis();
                        Log.e("myGestureListenerAdPara",  SAAllianceAdParams.__LEMON__WIDTH__VALUE+"   "+SAAllianceAdParams.__LEMON__HEIGHT__VALUE);
                        Log.e("myGestureListenerAdPara",  SAAllianceAdParams.__LEMON__AD__X__VALUE +"   "+SAAllianceAdParams.__LEMON__AD__Y__VALUE);
                    }
                    // Status 1 is reported after any successful load, even when the container was
                    // null and the view was not added; the error path reports 2.
                    reportStatus(1, "");
                }

                @Override
                public void onError(String url, Exception e) {
                    if (adView != null && adView.getInteractionListener() != null) {
                        adView.getInteractionListener().onAdError(200000, "Banner素材加载失败");
                    }
                    reportStatus(2, "");
                }
            });
        }
        if (closeButton != null) {
            // Close removes only this view from the container, then notifies the listener and
            // reports the event for the captured entry.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (container != null) {
                        container.removeView(view);
                    }
                    if (adView != null && adView.getInteractionListener() != null) {
                        adView.getInteractionListener().onAdClose();
                    }
                    AdEventReporter.getInstance().reportEvent(8, 1, 2, String.valueOf(System.currentTimeMillis()), adData);
                }
            });
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adView != null && adView.getInteractionListener() != null) {
                    adView.getInteractionListener().onAdClick();
                }
                long end = System.currentTimeMillis();
                // The click time and elapsed seconds go into the shared static fields before
                // reportClick, which gets the material and entry captured for this view.
                SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE=""+end;
                SAAllianceAdParams.__LEMON__PROGRESS__VALUE= ""+(int)((end-SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE)/1000);
                reportClick(material,adData);

            }
        });
    }

    // Inflates the layout for the template id and binds its image views; null for an unknown id
    public final View inflateView(String tempid, int restype) {
        // An empty tempid ends the lookup early; ids 10 through 15 each select a fixed-size layout
        // and are matched as strings.
        if (TextUtils.isEmpty(tempid)) {
            return null;
        }

        View parentView = null;
        LayoutInflater inflater = null;
        if ("10".equalsIgnoreCase(tempid)) {
            inflater = LayoutInflater.from(activityRef.get());
            parentView = inflater.inflate(R.layout.layout_nmssp_banner_600_300, null, false);
        } else if ("11".equalsIgnoreCase(tempid)) {
            inflater = LayoutInflater.from(activityRef.get());
            parentView = inflater.inflate(R.layout.layout_nmssp_banner_1280_720, null, false);
        } else if ("12".equalsIgnoreCase(tempid)) {
            inflater = LayoutInflater.from(activityRef.get());
            parentView = inflater.inflate(R.layout.layout_nmssp_banner_600_400, null, false);
        } else if ("13".equalsIgnoreCase(tempid)) {
            inflater = LayoutInflater.from(activityRef.get());
            parentView = inflater.inflate(R.layout.layout_nmssp_banner_640_100, null, false);
        }else if ("14".equalsIgnoreCase(tempid)) {
            inflater = LayoutInflater.from(activityRef.get());
            parentView = inflater.inflate(R.layout.layout_nmssp_banner_690_388, null, false);
        }else if ("15".equalsIgnoreCase(tempid)) {
            inflater = LayoutInflater.from(activityRef.get());
            parentView = inflater.inflate(R.layout.layout_nmssp_banner_600_90, null, false);
        }

        if (parentView == null) {
            return null;
        }

        // These assignments overwrite the fields that renderAd reads, which is why renderAd copies
        // contentImage right after calling this method.
        contentImage = parentView.findViewById(R.id.iv_nm_banner_content);
        closeButton = parentView.findViewById(R.id.iv_nm_banner_close);
        logoImage = parentView.findViewById(R.id.iv_nm_logo);
        // When restype matches neither label type, the logo keeps whatever image the layout
        // defines.
        if (AdTypeChecker.isTextLabelType(restype)){
            logoImage.setImageResource(R.drawable.nmadssp_text_ad);
        } else if (AdTypeChecker.isLogoLabelType(restype)){
            logoImage.setImageResource(R.drawable.nmadssp_logo_ad);
        }
        return parentView;
    }



}
