/*
 * Loads template feed ads through an engine request, builds one view per returned item from one of
 * four layouts picked by the template id, and hands each view to the caller wrapped in an
 * ExpressAdWrapper through notifyAdLoaded. The constructor starts loading at once; on success
 * loadAd calls renderAd per item, and renderAd calls createAdView (and inflateView for video
 * layouts) to fill the shared view fields before wiring touch, attach, image-load, surface and
 * click callbacks. Video items share one MediaPlayer field through startVideo, resumeVideo and
 * releaseVideo, kept in step by the surfaceReady and videoPrepared flags. Size, position and start
 * time of the latest rendered image or surface are written into static fields of
 * SAAllianceAdParams, and the click handler reads the start time back from there.
 */
package com.seldenix.ssp.ad.expressfeed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.adtype.AdTypeChecker;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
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
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * adType, activityRef, requestCode, requestStatus, requestId and the notify and report methods are
 * not declared here, so they come from ExpressFeedAdBase.
 */
public class ExpressFeedAd extends ExpressFeedAdBase{

    public ImageView adImage = null;
    /**
     * videoSurface and audioSwitch are assigned only by inflateView, so an image-layout item
     * leaves whatever a previous video item stored in them.
     */
    public SurfaceView videoSurface = null;
    public ImageView logoImage = null;
    public TextView descText = null;
    public TextView nameText = null;
    public ImageView moreButton = null;
    public CheckBox audioSwitch = null;
    /**
     * The item being rendered; loadAd sets it just before each renderAd call, and renderAd copies
     * it into a local at once.
     */
    public SAAllianceAdData adData = null;
    public ExpressAdWrapper adWrapper = null;
    /**
     * One player per ExpressFeedAd instance; it is null until startVideo creates it and again
     * after releaseVideo.
     */
    public MediaPlayer mediaPlayer = null;
    public SurfaceHolder surfaceHolder = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; startVideo attaches the display only while
     * it is set, otherwise surfaceCreated attaches it later.
     */
    public AtomicBoolean surfaceReady = new AtomicBoolean(false);
    /**
     * Set only in onPrepared and cleared by startVideo, the error listener and releaseVideo;
     * resumeVideo starts playback only while it is set.
     */
    public AtomicBoolean videoPrepared = new AtomicBoolean(false);

    /**
     * loadAd runs at the end of construction, so the request starts as soon as the object exists;
     * adParams must not be null, since loadAd reads its posId.
     */
    public ExpressFeedAd(int localAdType, WeakReference<Activity> activity, SAAllianceAdParams adParams,
                         SAExpressFeedAdLoadListener adLoadListener) {
        super(localAdType, activity, "", null, "", adParams, adLoadListener, null);
        loadAd(adParams);
    }

    /**
     * Builds an AdEngineRequest with this instance's adType and a count argument of 0 and executes
     * it; every failure path ends in notifyError, with a fixed message for null data, an empty
     * list or an exception, and the server's message for a missing list or onError.
     */
    public final void loadAd(final SAAllianceAdParams adParams) {
        LogX.i(this, "LocalAdType:" + adType + " appId:" + DeviceUtil.getSSPAppId() + " posId: " + adParams.getPosId());
        AdEngineRequest adEngineRequest = new AdEngineRequest(adParams, adType, 0,
                new AdEngineCallback<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData data) {
                try {
                    if (data == null) {
                        LogX.e(ExpressFeedAd.this, "data:");
                        notifyError("无填充");
                    } else {
                        if (data.getData() != null) {
                            // The size check alone decides here; an empty list is reported as an
                            // error and nothing is rendered.
                            if (data.getData().size() <= 0 || data.getData().isEmpty() || data.getData() == null) {
                                LogX.e(ExpressFeedAd.this, "data is null:" );
                                notifyError("无填充");
                            } else {
                                // Each item overwrites adData and every view field before renderAd
                                // runs. After the loop, only the last item's state is kept in the
                                // fields, while notifyAdLoaded has been called once per item; each
                                // item's callbacks keep its own data, wrapper and views.
                                for (SAAllianceAdData item : data.getData()) {
                                    adData = item;
                                    renderAd(adParams);
                                }
                            }
                        } else {
                            // A response with no item list carries its reason in getMessage, which
                            // is passed on to the listener as the error.
                            String error = data.getMessage();
                            notifyError(error);
                        }
                    }
                } catch (Exception e) {
                    // A runtime exception from any renderAd call, such as a null material, ends
                    // the loop here, so later items are skipped even though earlier ones may
                    // already have been delivered through notifyAdLoaded.
                    LogX.e(ExpressFeedAd.this, "e:" + e);
                    notifyError("无填充");
                }
            }

            @Override
            public void onError(int code, String message) {
                LogX.e(ExpressFeedAd.this,"没填充或广告加载失败: code:"+code+" message:"+message);
                notifyError(message);
            }
        });
        adEngineRequest.execute();
    }

    /**
     * Renders the item in this.adData, which loadAd must set first. It stops with an error on null
     * params or when createAdView returns null; otherwise the steps run in order: touch
     * forwarding, wrapper and mode, attach listener, notifyAdLoaded, load event, then image
     * loading or surface setup, then the click listener.
     */
    public final void renderAd(final SAAllianceAdParams adParams) {

        if (adParams == null) {
            notifyError("无填充");
            return;
        }

        // Local copy so the callbacks created below keep this item even after the loop in loadAd
        // reassigns the field.
        final SAAllianceAdData adData = this.adData;
        final int restype = adData.getRestype();
        final Material material = adData.getMaterial();
        final String tempid = material.getTempid();
        final List<String> imgurl = material.getImgurl();
        final String videourl = material.getVideourl();
        // createAdView fills the view fields as a side effect, so it must run before those fields
        // are captured a few lines below.
        final View adView = createAdView(tempid, restype, material);

        if (adView == null) {
            notifyError("无填充");
            return;
        }

        if ((imgurl != null && !imgurl.isEmpty()) || (videourl != null && videourl.length() != 0)) {

            // Every touch goes to the gesture detector, and returning false lets the view's own
            // handling, including the click listener set further down, still run.
            final GestureDetector gestureDetector = new GestureDetector(new myGestureListener());
            adView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            });

            // A new wrapper per item; the field keeps only the latest, so methods that read the
            // field, such as showDislikeMenu and startVideo, see the last rendered item's wrapper.
            final ExpressAdWrapper adWrapper = new ExpressAdWrapper(adView);
            this.adWrapper = adWrapper;

            // For the four template ids createAdView accepts: "8" and "9" give mode 10; "6" and
            // "7" give 20 without a video URL and 40 with one. For example, tempid "7" with a
            // non-empty video URL gives 40, which the rest of the class treats as the video case.
            int adMode = -1;
            if ("8".equalsIgnoreCase(tempid) || "9".equalsIgnoreCase(tempid)) {
                adMode = 10;
            } else if ("6".equalsIgnoreCase(tempid) || "7".equalsIgnoreCase(tempid)) {
                adMode = TextUtils.isEmpty(videourl) ? 20 : 40;
            }

            adWrapper.setAdMode(adMode);
            // A later item of the same response fills the view fields again, so this item's
            // callbacks keep its own views. Only mode 40 inflated a surface for this item.
            final ImageView adImage = this.adImage;
            final SurfaceView videoSurface = adMode == 40 ? this.videoSurface : null;
            final CheckBox audioSwitch = this.audioSwitch;

            // ldptype 0 maps to deal type 3, 1 maps to 4, and any other value leaves -1 on the
            // wrapper.
            int ldptype = material.getLdptype();
            int dealType = -1;
            if (ldptype == 0) {
                dealType = 3;
            } else if (ldptype == 1) {
                dealType = 4;
            }
            adWrapper.setDealType(dealType);

            //注册 pv 监测
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    LogX.d(ExpressFeedAd.this, "nm express feed ad attach window, v: " + v
                            + "; ad: " + adWrapper + "; listener: " + (adWrapper == null ? null : adWrapper.getAdListener()));

                    // 如果渲染素材是视频，则需要恢复播放
                    if (adWrapper != null && adWrapper.getAdMode() == 40) {
                        // resumeVideo creates a player through startVideo when detach has released
                        // the old one, or restarts a prepared one from the beginning.
                        resumeVideo(videourl);
                    }

                    if (adWrapper != null && adWrapper.getAdListener() != null) {
                        adWrapper.getAdListener().onAdShow();
                    }
                    reportExposure("", "", adData);
                    AdEventReporter.getInstance().reportEvent(7, 1, 0, String.valueOf(System.currentTimeMillis()), adData);

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Runs for every mode; when no player exists it only clears videoPrepared.
                    releaseVideo(videourl);

                    if (adWrapper != null && adWrapper.getAdMode() == 40) {
                        // Hiding the surface and unchecking the audio box leave the view muted;
                        // resumeVideo makes the surface visible again once a new player is
                        // prepared.
                        videoSurface.setVisibility(View.GONE);
                        audioSwitch.setChecked(false);
                    }
                }
            });

            // Delivered before any image load or surface creation, so the wrapper's listener may
            // still be null when the callbacks below fire, which is why each one checks
            // getAdListener for null.
            notifyAdLoaded(adWrapper);

            // Event 0 carries the request code, status and id held by the base class together with
            // this item.
            AdEventReporter.getInstance().reportEvent(0, requestCode, requestStatus, requestId,
                    String.valueOf(System.currentTimeMillis()),"" ,"", adData);

            // 显示图片
            if (adImage != null && TextUtils.isEmpty(videourl)) {
                ImageLoader.getInstance().loadWithCallback(imgurl.get(0), new ImageLoader.ImageCallback() {
                    @Override
                    public void onLoaded(String imgUrl, Bitmap bitmap) {
                        LogX.d(ExpressFeedAd.this, "nm express feed ad, get image success ..." + " img url: "
                                + imgUrl + "; bitmap: " + bitmap);
                        adImage.setImageBitmap(bitmap);

                        if (adWrapper != null && adWrapper.getAdListener() != null) {
                            // Render success for image ads is reported only after the bitmap is
                            // set, not when the view is created.
                            adWrapper.getAdListener().onRenderSuccess(adView);
                        }

                        // 非视频素材在图片加载完成后上报渲染结果
                        if (adWrapper.getAdMode() != 40) {
                            reportStatus(1, "");
                        }

                        // These static values are overwritten by every render, so after several
                        // items they describe whichever image or surface finished last.
                        int [] location = new int[2];
                        adView.getLocationInWindow(location);
                        int locationX = location[0];
                        int locationY = location[1];

                        // Uses the bitmap's intrinsic pixel size, not the size of the view on
                        // screen, stored as strings.
                        SAAllianceAdParams.__LEMON__WIDTH__VALUE = adImage.getDrawable().getIntrinsicWidth()+"";
                        SAAllianceAdParams.__LEMON__HEIGHT__VALUE = adImage.getDrawable().getIntrinsicHeight()+"";

                        SAAllianceAdParams.__LEMON__AD__X__VALUE = locationX+"";
                        SAAllianceAdParams.__LEMON__AD__Y__VALUE = locationY+"";

                        // The click handler subtracts this timestamp from the click time to get
                        // the elapsed seconds.
                        SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();

                        Log.e("myGestureListenerAdPara",SAAllianceAdParams.__LEMON__WIDTH__VALUE+"   "+ SAAllianceAdParams.__LEMON__HEIGHT__VALUE);
                        Log.e("myGestureListenerAdPara",SAAllianceAdParams.__LEMON__AD__X__VALUE+"   "+ SAAllianceAdParams.__LEMON__AD__Y__VALUE);
                    }

                    @Override
                    public void onError(String imgUrl, Exception e) {
                        LogX.d(ExpressFeedAd.this, "nm express feed ad, get image failed ..., url: " + imgUrl + "; ex: " + e);
                        if (adWrapper != null && adWrapper.getAdMode() != 40
                                 && adWrapper.getAdListener() != null) {
                            // Image load failure is reported to the listener as render failure
                            // 200002 and to the server as status 2.
                            adWrapper.getAdListener().onRenderFail(200002, "模板信息流图片素材加载失败");
                        }

                        if (adWrapper.getAdMode() != 40) {
                            reportStatus(2, "");
                        }
                    }
                });
            }

            //显示视频
            if (videoSurface != null) {
                // The field is overwritten by each video item, and startVideo attaches whichever
                // holder it holds.
                surfaceHolder = videoSurface.getHolder();
                if (surfaceHolder != null) {
                    surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                        @Override
                        public void surfaceCreated(SurfaceHolder holder) {
                            // The flag is set before startVideo so that startVideo attaches the
                            // display at once; if a player already exists it only needs the new
                            // holder.
                            surfaceReady.set(true);
                            if (mediaPlayer != null) {
                                mediaPlayer.setDisplay(holder);
                            } else {
                                startVideo(videourl);
                            }

                            int [] location = new int[2];
                            adView.getLocationInWindow(location);
                            int locationX = location[0];
                            int locationY = location[1];

                            // Video ads record the surface's laid-out width and height instead of
                            // an intrinsic media size.
                            SAAllianceAdParams.__LEMON__WIDTH__VALUE = videoSurface.getWidth()+"";
                            SAAllianceAdParams.__LEMON__HEIGHT__VALUE = videoSurface.getHeight()+"";

                            SAAllianceAdParams.__LEMON__AD__X__VALUE = locationX+"";
                            SAAllianceAdParams.__LEMON__AD__Y__VALUE = locationY+"";

                            SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();

                            Log.e("myGestureListenerAdPara",SAAllianceAdParams.__LEMON__WIDTH__VALUE+"   "+ SAAllianceAdParams.__LEMON__HEIGHT__VALUE);
                            Log.e("myGestureListenerAdPara",SAAllianceAdParams.__LEMON__AD__X__VALUE+"   "+ SAAllianceAdParams.__LEMON__AD__Y__VALUE);
                        }

                        @Override
                        public void surfaceDestroyed(SurfaceHolder holder) {
                            // Cleared first so a later startVideo does not attach a destroyed
                            // holder.
                            surfaceReady.set(false);

                            releaseVideo(videourl);

                            // The surface stays visible, so it is created again when the window
                            // shows again, and surfaceCreated then starts playback from scratch.
                            audioSwitch.setChecked(false);
                        }

                        @Override
                        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                        }
                    });
                }

                // Render success for video is reported as soon as the surface callback is
                // registered, before playback; the server status 1 comes later from onPrepared.
                if (adWrapper != null && adWrapper.getAdListener() != null) {
                    adWrapper.getAdListener().onRenderSuccess(adView);
                }
            }

            //广告视图单击事件处理
            if (adView != null) {
                // Each click fires onAdClick, stores the click time, and sets progress to whole
                // seconds since the stored start time. For example, start 10000 and click 13700
                // give (3700) / 1000 = 3, stored as "3".
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adWrapper != null && adWrapper.getAdListener() != null) {
                            adWrapper.getAdListener().onAdClick();
                        }

                        long now_timestamp = System.currentTimeMillis();
                        SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE = now_timestamp+"";
                        SAAllianceAdParams.__LEMON__PROGRESS__VALUE = (int)((now_timestamp
                                -SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE)/1000L)+"";

                        reportClick(material, adData);
                    }
                });
            }
        } else {
            notifyError("无填充");
        }
    }

    /**
     * Returns null for an empty tempId, a null material, an item with neither image nor video, or
     * a tempId other than "6" to "9". "6" puts media above text, "7" text above media, "8" text
     * left of an image and "9" an image left of text; video layouts go through inflateView so the
     * surface and audio switch are captured.
     */
    public final View createAdView(String tempId, final int restype, final Material material) {
        View adView = null;
        if (TextUtils.isEmpty(tempId) || material == null) {
            return adView;
        }

        final List<String> imgUrl = material.getImgurl();
        final String videoUrl = material.getVideourl();
        if ((imgUrl == null || imgUrl.isEmpty()) && (videoUrl == null || videoUrl.length() == 0)) {
            return adView;
        }

        if ("6".equalsIgnoreCase(tempId)) {
            if (TextUtils.isEmpty(videoUrl)) {
                adView = LayoutInflater.from(activityRef.get()).
                        inflate(R.layout.layout_nmssp_express_feed_top_image_bottom_text, null, false);
            } else {
                adView = inflateView(R.layout.layout_nmssp_express_feed_top_video_bottom_text);
            }

            // nameText is set only for templates "6" and "7"; the left/right layouts keep whatever
            // value the field already holds.
            nameText = adView.findViewById(R.id.tv_nm_express_feed_ad_name);
        } else if ("7".equalsIgnoreCase(tempId)) {
            if (TextUtils.isEmpty(videoUrl)) {
                adView = LayoutInflater.from(activityRef.get()).
                        inflate(R.layout.layout_nmssp_express_feed_top_text_bottom_image, null, false);
            } else {
                adView = inflateView(R.layout.layout_nmssp_express_feed_top_text_bottom_video);
            }

            nameText = adView.findViewById(R.id.tv_nm_express_feed_ad_name);
        } else if ("8".equalsIgnoreCase(tempId)) {
            adView = LayoutInflater.from(activityRef.get()).
                    inflate(R.layout.layout_nmssp_express_feed_left_text_right_image, null, false);
        } else if ("9".equalsIgnoreCase(tempId)) {
            adView = LayoutInflater.from(activityRef.get()).
                    inflate(R.layout.layout_nmssp_express_feed_left_image_right_text, null, false);
        }

        if (adView == null) {
            return null;
        }

        adImage = adView.findViewById(R.id.iv_nm_express_feed_ad_img);
        logoImage = adView.findViewById(R.id.iv_nm_logo);
        descText = adView.findViewById(R.id.tv_nm_express_feed_ad_desc);
        moreButton = adView.findViewById(R.id.iv_nm_express_feed_ad_more_selector);

        if (nameText != null) {
            nameText.setText(material.getApkname());
        }
        if (descText != null) {
            descText.setText(material.getDesc());
        }
        // Only non-video items get a label drawable, picked by restype; a restype matching neither
        // check keeps the layout's default.
        if (TextUtils.isEmpty(videoUrl)) {
            if (AdTypeChecker.isTextLabelType(restype)) {
                logoImage.setImageResource(R.drawable.nmadssp_text_ad);
            } else if (AdTypeChecker.isLogoLabelType(restype)) {
                logoImage.setImageResource(R.drawable.nmadssp_logo_ad);
            }
        }

        if (moreButton != null) {
            // Local copy so the dislike menu reports the item this view was built for.
            final SAAllianceAdData adData = this.adData;
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDislikeMenu(v, adData);
                }
            });
        }

        // The switch is read at click time: checked gives full volume and unchecked mutes the
        // current player, and playback always starts muted with the box unchecked.
        if (audioSwitch != null) {
            audioSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaPlayer != null) {
                        if (audioSwitch.isChecked()) {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                        } else {
                            mediaPlayer.setVolume(0f, 0f);
                        }
                    }
                }
            });
        }

        return adView;
    }

    /**
     * Inflates a video layout and stores its surface and audio switch in the fields that renderAd
     * and the playback methods read.
     */
    public final View inflateView(int layout) {
        View adView = LayoutInflater.from(activityRef.get()).inflate(layout, null, false);
        if (adView == null) {
            return null;
        }
        videoSurface = adView.findViewById(R.id.sv_nm_express_feed_ad_video);
        audioSwitch = adView.findViewById(R.id.cb_nm_express_feed_ad_audio_switch);
        return adView;
    }

    /**
     * Shows a focusable popup under the anchor with a transparent background and outside touches
     * enabled; a click on its content dismisses it, calls onAdClose on the latest wrapper and
     * reports event 8 for the item passed in.
     */
    public final void showDislikeMenu(final View anchor, final SAAllianceAdData adData) {
        if (anchor == null) {
            return;
        }
        View contentView = LayoutInflater.from(activityRef.get()).
                inflate(R.layout.layout_nmssp_dislike, null, false);

        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);

        popup.showAsDropDown(anchor);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();

                if (adWrapper != null && adWrapper.getAdListener() != null) {
                    adWrapper.getAdListener().onAdClose();
                }
                AdEventReporter.getInstance().reportEvent(8, 1, 2,
                        String.valueOf(System.currentTimeMillis()), adData);
            }
        });
    }


    /**
     * An empty URL is reported as render failure 200003. Otherwise an existing player is reset and
     * reused, or a new one is made, and it is prepared asynchronously and muted; onPrepared then
     * hands over to resumeVideo.
     */
    public final void startVideo(final String url) {
        if (TextUtils.isEmpty(url)) {
            if (adWrapper != null && adWrapper.getAdMode() == 40
                    && adWrapper.getAdListener() != null) {
                adWrapper.getAdListener().onRenderFail(200003, "模板信息流视频链接为空");
            }
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }

        try {
            videoPrepared.set(false);
            if (surfaceReady.get()) {
                // When the surface is not ready yet, surfaceCreated attaches the display to the
                // player later.
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);

            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (adWrapper != null && adWrapper.getAdMode() == 40
                    && adWrapper.getAdListener() != null) {
                adWrapper.getAdListener().onRenderFail(200004, "模板信息流视频初始化失败");
            }
        }

        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Marks the player prepared before resumeVideo, whose start path needs the
                    // flag, then reports status 1.
                    videoPrepared.set(true);
                    resumeVideo(url);
                    reportStatus(1, "");
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only the audio box is reset on completion; the video is not restarted here.
                    audioSwitch.setChecked(false);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoPrepared.set(false);
                    reportStatus(2, "");
                    // Returning false from an error listener makes MediaPlayer also call the
                    // completion listener, which unchecks the audio box.
                    return false;
                }
            });
        }
    }

    /**
     * With no player this goes through startVideo, whose onPrepared calls back here; with a
     * prepared player it restarts muted from position 0 and shows the surface; an unprepared
     * player is left alone until onPrepared. Exceptions from the player are printed and swallowed.
     */
    public final void resumeVideo(final String url) {
        try {
            if (mediaPlayer == null) {
                startVideo(url);
            } else if (videoPrepared.get()){
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                videoSurface.setVisibility(View.VISIBLE);
                audioSwitch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is cleared first so that no later resume tries to start a player that is being
     * released. No new player is made here: the next attach or surfaceCreated starts one.
     */
    public final void releaseVideo(final String url) {
        videoPrepared.set(false);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Nulling the field makes resumeVideo and surfaceCreated take the startVideo path,
            // because reset cannot be called on a released player.
            mediaPlayer = null;
        }
    }
}
