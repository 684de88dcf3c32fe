/*
 * Requests native feed ads through AdEngineRequest and, for each returned entry, inflates a
 * layout, binds its title, description and label, and wires touch, click and attach/detach
 * handlers. Control runs from the constructor into loadAd, then into renderAd once per entry,
 * which reads the presenter's layout config before inflateAdView builds the views. Video entries
 * play on a SurfaceView through prepareVideo, startVideo and releaseVideo. These share one
 * MediaPlayer, one SurfaceHolder and two atomic flags held on the renderer, not per entry. The
 * player is bound to the surface only when surfaceReady is set, and playback only starts once
 * onPrepared has set videoPrepared.
 */
package com.seldenix.ssp.ad.feed;

import android.app.Activity;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.adtype.AdTypeChecker;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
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
 * The activity reference, the adType, the request fields and the notify and report helpers used
 * below are not declared here, so they come from NativeFeedAdRequest.
 */
public class NativeFeedAdRenderer extends NativeFeedAdRequest {
    /**
     * Replaced on every renderAd call; prepareVideo reads this field, not a captured local, so its
     * failure callbacks go to the presenter of the last rendered entry.
     */
    public AdPresenter presenter = null;

    /**
     * Passes empty strings and nulls for the other superclass arguments and starts the request at
     * once, so building the renderer already sends a request and the listener must be ready before
     * the constructor runs.
     */
    public NativeFeedAdRenderer(int adType, WeakReference<Activity> activity, SAAllianceAdParams saAllianceAdParams, SANativeFeedAdLoadListener saNativeFeedAdLoadListener) {
        super(adType, activity, "", null, "", saAllianceAdParams, saNativeFeedAdLoadListener, null);
        loadAd(saAllianceAdParams);
    }

    /**
     * One player, holder and pair of flags serve every entry; surfaceReady follows
     * surfaceCreated/surfaceDestroyed, and videoPrepared is true only between onPrepared and the
     * next prepare, error or release.
     */
    public MediaPlayer mediaPlayer = null;
    public SurfaceHolder surfaceHolder = null;
    public AtomicBoolean surfaceReady = new AtomicBoolean(false);
    public AtomicBoolean videoPrepared = new AtomicBoolean(false);
    /**
     * Filled by inflateAdView on each call and overwritten by the next entry.
     */
    public ImageView imageView = null;
    public SurfaceView surfaceView = null;
    public ImageView logoView = null;
    public TextView descView = null;
    public TextView titleView = null;
    public Button actionButton = null;
    /**
     * Copied from the presenter's layout config in renderAd; they stay 0 until then, so
     * inflateAdView must not run before renderAd has set them.
     */
    public int surfaceResId = 0;
    public int imageResId = 0;
    public int titleResId = 0;
    public int logoResId = 0;
    public int descResId = 0;
    public int layoutResId = 0;
    public int buttonResId = 0;
    public ViewGroup adContainer = null;
    public SAAllianceAdData adData = null;

    /**
     * Every outcome ends in notifyError except a non-empty data list, which goes to renderAd once
     * per entry.
     */
    public final void loadAd(final SAAllianceAdParams saAllianceAdParams) {
        LogX.i(this, "LocalAdType:" + adType + " appId:" + DeviceUtil.getSSPAppId() + " posId: " + saAllianceAdParams.getPosId());
        AdEngineRequest adEngineRequest = new AdEngineRequest(saAllianceAdParams, this.adType, 0, new AdEngineCallback<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData engineData) {
                try {
                    // A missing response body counts as no fill.
                    if (engineData == null) {
                        LogX.e(NativeFeedAdRenderer.this, "data:");
                        notifyError("无填充");
                    } else {
                        List<SAAllianceAdData> adDataList = engineData.getData();
                        // A null list forwards the server's message, while an empty list reports
                        // the fixed no-fill text.
                        if (adDataList != null) {
                            if (adDataList.size() <= 0 || engineData.getData().isEmpty() || engineData.getData() == null) {
                                LogX.e(NativeFeedAdRenderer.this, "data is null:");
                                notifyError("无填充");
                            } else {
                                // Each entry overwrites adData and runs renderAd again, so the
                                // view fields and presenter end up holding the last entry; each
                                // entry's callbacks keep its own presenter, data and views.
                                for (SAAllianceAdData adData : adDataList) {
                                    NativeFeedAdRenderer.this.adData = adData;
                                    renderAd(saAllianceAdParams);
                                }
                            }
                        } else {
                            String message = engineData.getMessage();
                            notifyError(message);
                        }
                    }
                } catch (Exception e) {
                    LogX.e(NativeFeedAdRenderer.this, "e:" + e);
                    notifyError("无填充");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogX.e(NativeFeedAdRenderer.this, "没填充或广告加载失败: code:" + errorCode + " message:" + errorMessage);
                notifyError(errorMessage);
            }
        });
        adEngineRequest.execute();
    }

    /**
     * The presenter is announced through notifyAdLoaded before its layout config is read, so a
     * null config ends rendering with the no-fill error after the load was already reported.
     */
    public final void renderAd(SAAllianceAdParams saAllianceAdParams) {
        final AdPresenter presenter = new AdPresenter();
        this.presenter = presenter;
        notifyAdLoaded(presenter);
        AdLayoutConfig config = presenter.getLayoutConfig();
        if (config == null) {
            notifyError("无填充");
            return;
        }
        layoutResId = config.layoutResId;
        surfaceResId = config.surfaceResId;
        imageResId = config.imageResId;
        titleResId = config.titleResId;
        logoResId = config.logoResId;
        descResId = config.descResId;
        buttonResId = config.buttonResId;
        // This container is replaced below by the inflated view; the presenter's container is only
        // read here and no view is added to it in this method.
        adContainer = presenter.getContainer();

        // Captured before any callback is built so clicks and exposures report this entry even
        // after the loop sets the field to a later one.
        final SAAllianceAdData adData = this.adData;
        int restype = adData.getRestype();
        final Material material = adData.getMaterial();
        String tempid = material.getTempid();
        List<String> imgList = material.getImgurl();
        final String videoUrl = material.getVideourl();


        // An entry needs at least one image URL or a video URL; with neither, nothing is inflated.
        if ((imgList == null || imgList.isEmpty()) && (videoUrl == null || videoUrl.length() == 0)) {
            notifyError("无填充");
            return;
        } else {
            adContainer = (ViewGroup) inflateAdView(material, restype, videoUrl);
            // A later entry of the same response fills the view fields again, so this entry's
            // callbacks keep its own views. Only a video URL inflated a surface for this entry.
            final ViewGroup adContainer = this.adContainer;
            final ImageView imageView = this.imageView;
            final SurfaceView surfaceView = TextUtils.isEmpty(videoUrl) ? null : this.surfaceView;
            // Every touch is fed to the detector, and returning false leaves the event unconsumed
            // so the click listener below still fires.
            final GestureDetector gestureDetector = new GestureDetector(activityRef.get(), new myGestureListener());
            adContainer.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            gestureDetector.onTouchEvent(event);
                            return false;
                        }
                    }
            );
            // Templates 8/9 are image ads; 6/7 play video when a video URL is present
            int adMode = -1;
            // For example tempid "8" gives 10, "6" with an empty video URL gives 20, "7" with a
            // URL gives 40, and "3" gives -1; only 40 makes the attach handler start video.
            if ("8".equalsIgnoreCase(tempid) || "9".equalsIgnoreCase(tempid)) {
                adMode = 10;
            } else if ("6".equalsIgnoreCase(tempid) || "7".equalsIgnoreCase(tempid)) {
                if (TextUtils.isEmpty(videoUrl)) {
                    adMode = 20;
                } else {
                    adMode = 40;
                }
            } else {
                adMode = -1;
            }
            presenter.setAdMode(adMode);
            // ldptype 0 maps to 3, 1 maps to 4, and any other value to -1.
            int ldptype = material.getLdptype();
            int type = -1;
            if (ldptype == 0) {
                type = 3;
            } else if (ldptype == 1) {
                type = 4;
            }
            presenter.setLdpType(type);
            adContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // A player released on detach is null here, so startVideo goes through
                    // prepareVideo instead of restarting it.
                    if (presenter != null && presenter.getAdMode() == 40) {
                        startVideo(videoUrl);
                    }
                    if (presenter != null && presenter.getListener() != null) {
                        presenter.getListener().onAdShow();
                    }
                    // Exposure is reported on every attach, so a container attached again after a
                    // detach reports again.
                    reportExposure("", "", adData);
                    AdEventReporter.getInstance().reportEvent(7, 1, 0, System.currentTimeMillis()+"", adData);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Detach releases the player, and a later attach prepares a new one and
                    // plays again.
                    releaseVideo(videoUrl);
                    if (presenter != null && presenter.getAdMode() == 40) {
                        surfaceView.setVisibility(View.GONE);
                    }
                }
            });
            // Reported once per entry at render time, independent of any attach.
            AdEventReporter.getInstance().reportEvent(0, requestCode, requestStatus, requestId, System.currentTimeMillis()+"", "", "", adData);
            // The image path runs only for entries without a video URL and loads just the first
            // image URL.
            if (imageView != null && TextUtils.isEmpty(videoUrl)) {
                ImageLoader.getInstance().loadWithCallback(imgList.get(0), new ImageLoader.ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        Log.i("ADallianceLog", "图片素材渲染 ");
                        imageView.setImageBitmap(bitmap);
                        if (presenter != null && presenter.getListener() != null) {
                            presenter.getListener().onRenderSuccess(adContainer);
                        }
                        if (presenter.getAdMode() != 40) {
                            reportStatus(1, "");
                        }
                        int[] locations = new int[2];
                        adContainer.getLocationInWindow(locations);
                        int x = locations[0];
                        int y = locations[1];
                        // These static fields hold one value for the whole process, so the last
                        // entry to load its image or create its surface sets them. The start
                        // timestamp is what the click handlers subtract from.
                        SAAllianceAdParams.__LEMON__WIDTH__VALUE =  imageView.getDrawable().getIntrinsicWidth()+"";
                        SAAllianceAdParams.__LEMON__HEIGHT__VALUE = imageView.getDrawable().getIntrinsicHeight()+"";
                        SAAllianceAdParams.__LEMON__AD__X__VALUE = x+"";
                        SAAllianceAdParams.__LEMON__AD__Y__VALUE = y+"";
                        SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();
                    }

                    @Override
                    public void onError(String url, Exception e) {

                        if (presenter != null && presenter.getAdMode() != 40 && presenter.getListener() != null) {
                            presenter.getListener().onRenderFail(200002, "模板信息流图片素材加载失败");
                        }
                        if (presenter.getAdMode() != 40) {
                            reportStatus(2, "");
                        }
                    }
                });
            }
            // Non-null only when the entry has a video URL and the layout contains the surface
            // view.
            if (surfaceView != null) {
                surfaceHolder = surfaceView.getHolder();
                if (surfaceHolder != null) {
                    surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                        @Override
                        public void surfaceCreated(SurfaceHolder holder) {
                            // Set before prepareVideo so that call binds the holder; if a player
                            // already exists, for example one prepared on attach before the
                            // surface existed, it only needs the display.
                            surfaceReady.set(true);
                            if (mediaPlayer != null) {
                                mediaPlayer.setDisplay(holder);
                            } else {
                                prepareVideo(videoUrl);
                            }
                            int[] locations = new int[2];
                            adContainer.getLocationInWindow(locations);
                            int x = locations[0];
                            int y = locations[1];
                            // Size is taken from the surface view as laid out when the surface is
                            // created.
                            SAAllianceAdParams.__LEMON__WIDTH__VALUE =  surfaceView.getWidth()+"";
                            SAAllianceAdParams.__LEMON__HEIGHT__VALUE = surfaceView.getHeight()+"";
                            SAAllianceAdParams.__LEMON__AD__X__VALUE = x+"";
                            SAAllianceAdParams.__LEMON__AD__Y__VALUE = y+"";
                            SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();
                        }

                        @Override
                        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                        }

                        @Override
                        public void surfaceDestroyed(SurfaceHolder holder) {
                            // The flag is cleared so a player prepared later is not bound to
                            // the holder being destroyed. The surface stays visible, so it is
                            // created again when the window shows again, and surfaceCreated then
                            // prepares a new player.
                            surfaceReady.set(false);
                            releaseVideo(videoUrl);
                        }
                    });

                }
                // Video entries report render success right away; whether the video then prepares
                // is reported later through reportStatus from the player callbacks.
                if (presenter != null && presenter.getListener() != null) {
                    presenter.getListener().onRenderSuccess(adContainer);
                }
                Log.i("ADallianceLog", "视频素材渲染 ");
            }
            if (adContainer != null) {
                adContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null && presenter.getListener() != null) {
                            presenter.getListener().onAdClick();
                        }
                        // Progress is whole seconds since the last start timestamp, for example a
                        // start of 10000 and a click at 13500 gives (3500 / 1000) = 3.
                        long mTimestamp = System.currentTimeMillis();
                        SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE = mTimestamp + "";
                        SAAllianceAdParams.__LEMON__PROGRESS__VALUE = (int) ((mTimestamp
                                - SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE) / 1000) + "";
                        reportClick(material, adData);
                    }
                });
            }
            // The action button repeats the container's click handling so a click on either one
            // reports the same click event.
            if (actionButton != null) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null && presenter.getListener() != null) {
                            presenter.getListener().onAdClick();
                        }
                        long mTimestamp = System.currentTimeMillis();
                        SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE = mTimestamp + "";
                        SAAllianceAdParams.__LEMON__PROGRESS__VALUE = (int) ((mTimestamp
                                - SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE) / 1000) + "";
                        reportClick(material, adData);
                    }
                });
            }
        }
    }

    /**
     * Both paths inflate layoutResId; the video path goes through inflateVideoView, which also
     * sets surfaceView. The image path leaves surfaceView as it was, which is why renderAd ignores
     * it without a video URL.
     */
    public final View inflateAdView(Material material, int restype, String videoUrl) {
        View adView = null;
        if (TextUtils.isEmpty(videoUrl)) {
            adView = LayoutInflater.from(activityRef.get()).inflate(layoutResId, null, false);
        } else {
            adView = inflateVideoView();
        }
        // findViewById returns null for an id the layout lacks, which is why title and description
        // are checked before use.
        imageView = adView.findViewById(imageResId);
        titleView = adView.findViewById(titleResId);
        logoView = adView.findViewById(logoResId);
        descView = adView.findViewById(descResId);
        actionButton = adView.findViewById(buttonResId);
        if (titleView != null) {
            titleView.setText(material.getApkname());
        }
        if (descView != null) {
            descView.setText(material.getDesc());
        }
        // The label image depends on restype; when AdTypeChecker matches neither kind, the logo
        // view keeps whatever the layout gives it.
        if (AdTypeChecker.isTextLabelType(restype)) {
            logoView.setImageResource(R.drawable.nmadssp_text_ad);
        } else if (AdTypeChecker.isLogoLabelType(restype)) {
            logoView.setImageResource(R.drawable.nmadssp_logo_ad);
        }
        return adView;
    }

    /**
     * Returns null only when inflation yields no view; otherwise surfaceView is set, or is null
     * when the layout has no view with surfaceResId.
     */
    public final View inflateVideoView() {
        View layoutview = LayoutInflater.from(activityRef.get()).inflate(layoutResId, null, false);
        if (layoutview != null) {
            surfaceView = layoutview.findViewById(surfaceResId);
        } else {
            return null;
        }
        return layoutview;
    }

    public final void prepareVideo(final String url) {
        // An empty URL reports a failure only when the last rendered presenter is in video mode
        // 40, and no player is created.
        if (TextUtils.isEmpty(url)) {
            if (presenter != null && presenter.getAdMode() == 40) {
                if (presenter.getListener() != null) {
                    presenter.getListener().onRenderFail(200003, "模板信息流视频链接为空");
                }
            }
            return;
        }
        // An existing player is reset and reused rather than replaced, so callbacks on the old
        // instance stay bound to the same object.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            // Cleared before the async prepare so startVideo cannot start a player still
            // preparing.
            videoPrepared.set(false);
            // Without a ready surface the display is attached later in surfaceCreated.
            if (surfaceReady.get()) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (presenter != null && presenter.getAdMode() == 40) {
                if (presenter.getListener() != null) {
                    presenter.getListener().onRenderFail(200004, "模板信息流视频初始化失败");
                }
            }
        }
        // Listeners are set after the try block, so they are attached even when setDataSource or
        // prepareAsync threw.
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoPrepared.set(true);
                    // Playback starts as soon as preparation completes, whether or not the view is
                    // attached, and a successful status is reported.
                    startVideo(url);
                    reportStatus(1, "");
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoPrepared.set(false);
                    reportStatus(2, "");
                    // Returning false makes MediaPlayer call the completion listener, which does
                    // nothing here.
                    return false;
                }
            });
        }
    }

    /**
     * With no player this only starts preparation, and onPrepared calls back into this method.
     * With a player that is still preparing it does nothing, because the pending onPrepared will
     * start it.
     */
    public final void startVideo(String url) {
        try {
            if (mediaPlayer == null) {
                prepareVideo(url);
            } else {
                if (videoPrepared.get()) {
                    mediaPlayer.setVolume(0, 0);
                    // A prepared player always restarts muted from position 0 and shows the
                    // surface that the detach handler hid.
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Releases the current player; the next attach or surfaceCreated prepares a fresh one
    public final void releaseVideo(String url) {
        // The flag is cleared first so startVideo cannot restart the old player. After the release
        // the player is null, so the next startVideo goes through prepareVideo and builds a new
        // one.
        videoPrepared.set(false);
        if (mediaPlayer != null) {
            // stop is called only while playing; release runs in every case so the decoder is
            // freed on each detach or surface loss.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
