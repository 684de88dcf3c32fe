/*
 * Loads a splash ad through AdEngineRequest, builds its view from the first returned entry, and
 * shows either an image or a video in the caller's container with a five-second skip countdown.
 * The constructor starts loading. renderSplash inflates the layout through createAdView, which
 * binds the view fields, then notifies the listener with a SplashAdHolder before the creative has
 * loaded. Image templates add the view once the bitmap arrives; video templates add it at once and
 * start playback when it is prepared. Both paths store size, position and start time in static
 * SAAllianceAdParams fields that the click handler reads, and exposure is reported whenever the
 * view attaches to a window.
 */
package com.seldenix.ssp.ad.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.adtype.AdTypeChecker;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdEngineCallback;
import com.seldenix.ssp.ad.image.ImageLoader;
import com.seldenix.ssp.ad.init.AdEventReporter;
import com.seldenix.ssp.ad.request.AdEngineRequest;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.utils.myGestureListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开屏广告
 */
public class SplashAd2 extends SplashAdRequest {
    /**
     * Bound by createAdView from the inflated layout; all view fields stay null until then.
     */
    public ImageView contentImage = null;
    public RelativeLayout videoContainer = null;
    public VideoView videoView = null;
    public TextView countDownText = null;
    public ImageView audioSwitch = null;
    public ImageView logoImage = null;
    public SAAllianceAdData adData = null;
    public SplashAdHolder holder = null;
    public boolean audioEnabled = false;
    /**
     * Set when the video is prepared and cleared by the first click, after muting.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Seconds shown on the skip label, counting down from 5.
     */
    public volatile AtomicInteger countDown = new AtomicInteger(5);

    /**
     * The Handler is tied to the looper of the thread that constructs this object. Each tick shows
     * the current value, then decrements it and re-posts itself one second later. At 0 it calls
     * onAdTimeOver and stops. Starting from 5, that is six ticks (5 through 0), with time-over
     * about five seconds after the first tick.
     */
    public Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != countDownText) {
                // activityRef must still hold the activity here; the label is the count followed
                // by the skip string.
                countDownText.setText(countDown.get() + " " + activityRef.get().getResources().getString(R.string.nm_skip_tip));
            }

            if (countDown.get() == 0) {
                if (null != holder) {
                    if (holder.getListener() != null) {
                        holder.getListener().onAdTimeOver();
                    }
                }
                return;
            }
            countDown.decrementAndGet();
            countDownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * 构造
     */

    public SplashAd2(int adType, WeakReference<Activity> activityRef, ViewGroup container, int timeoutMills, SAAllianceAdParams params, SASplashAdLoadListener l) {
        // timeoutMills is handed to the base; empty appId and posId and a null tracker are passed.
        super(adType, activityRef, "", "", container, timeoutMills, params, l, null);
        loadAd(params);
    }

    public final void loadAd(SAAllianceAdParams params) {
        LogX.i(this, "LocalAdType:" + adType + " appId:" + DeviceUtil.getSSPAppId() + " posId: " + params.getPosId());
        // Every failure ends in notifyError: a null list forwards the server message, and the
        // other cases, including any exception thrown while rendering, use the fixed no-fill text.
        AdEngineRequest adEngineRequest = new AdEngineRequest(params, adType, 0, new AdEngineCallback<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData data) {
                try {
                    if (null == data) {
                        LogX.e(SplashAd2.this, "data:");
                        notifyError("无填充");
                    } else {
                        List<SAAllianceAdData> dataList = data.getData();
                        if (dataList == null) {
                            String message = data.getMessage();
                            notifyError(message);
                        } else {
                            if (dataList.size() > 0 && !data.getData().isEmpty() && data.getData() != null) {
                                for (SAAllianceAdData adData : dataList) {
                                    SplashAd2.this.adData = adData;
                                    SplashAd2.this.renderSplash(params);
                                    // One container, one holder and one countdown: the first
                                    // entry is the splash.
                                    break;
                                }
                            } else {
                                LogX.e(SplashAd2.this, "data is null:");
                                notifyError("无填充");
                            }
                        }
                    }
                } catch (Exception e) {
                    LogX.e(SplashAd2.this, "e:" + e);
                    notifyError("无填充");
                }
            }

            @Override
            public void onError(int code, String message) {
                LogX.e(SplashAd2.this, "没填充或广告加载失败: code:" + code + " message:" + message);
                notifyError(message);
            }
        });

        adEngineRequest.execute();
    }

    public final void renderSplash(SAAllianceAdParams params) {
        // Needs adData already set by loadAd; a missing container stops here because both render
        // paths add the view to it.
        if (params == null || container == null) {
            notifyError("无填充");
            return;
        }

        // The response's restype picks the label icon.
        int restype = adData.getRestype();
        Material material = adData.getMaterial();
        String tempId = material.getTempid();

        View view = this.createAdView(tempId, restype);
        // createAdView returns null only for an empty tempId.
        if (view == null) {
            notifyError("无填充");
            return;
        }

        // adm is required for every template, even the video ones, which play videourl instead.
        if (material.getAdm() == null || material.getAdm().equals("")) {
            notifyError("无填充");
            return;
        }

        // The holder is announced before the image or video loads, so a later load failure calls
        // notifyError after notifyAdLoaded.
        holder = new SplashAdHolder(view);
        notifyAdLoaded(holder);

        // Touches feed the gesture detector but return false, so the view still handles them and
        // its click listener fires.
        final GestureDetector gestureDetector = new GestureDetector(new myGestureListener());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                gestureDetector.onTouchEvent(e);
                return false;
            }
        });

        // Exposure is reported on every attach, which happens when either render path adds the
        // view to the container.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                if (null != holder) {
                    if (holder.getListener() != null) {
                        holder.getListener().onAdShow();
                    }
                }
                //上报展现
                SplashAd2.this.reportExposure("", "", adData);
                AdEventReporter.getInstance().reportEvent(7, 1, 0, String.valueOf(System.currentTimeMillis()), adData);
            }


            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click mutes a playing video and resets the switch icon; clearing the field
                // keeps later clicks from repeating this.
                if (null != mediaPlayer) {
                    mediaPlayer.setVolume(0f, 0f);
                    audioSwitch.setImageResource(R.drawable.nmadssp_audio_off);
                    audioEnabled = false;
                    mediaPlayer = null;
                }
                if (null != holder) {
                    if (holder.getListener() != null) {
                        holder.getListener().onAdClick();
                    }
                }

                long currentTimeMillis = System.currentTimeMillis();
                SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE = "" + currentTimeMillis;
                // Whole seconds since the stored start time, for example a click 2,600 ms after it
                // stores "2".
                SAAllianceAdParams.__LEMON__PROGRESS__VALUE = "" + (int) ((currentTimeMillis - SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE) / 1000);
                SplashAd2.this.reportClick(material, adData);
            }
        });

        // Reported as soon as the view is built, before the creative loads.
        AdEventReporter.getInstance().reportEvent(0, requestCode, requestStatus, requestId, String.valueOf(System.currentTimeMillis()), "", "", adData);

        // Templates 1 and 2 are images and 3 and 4 are video. Any other non-empty tempId loads
        // nothing, never adds the view to the container and starts no countdown.
        if ("1".equalsIgnoreCase(tempId) || "2".equalsIgnoreCase(tempId)) {
            ImageLoader.getInstance().loadWithCallback(material.getAdm(), new ImageLoader.ImageCallback() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    // The bitmap is set before the view joins the container, so the attach-time
                    // exposure happens with the image in place.
                    contentImage.setImageBitmap(bitmap);
                    if (container != null) {
                        container.removeAllViews();
                        container.addView(view);
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        int x = location[0];
                        int y = location[1];
                        // Size is the bitmap's intrinsic size, not the on-screen view size used
                        // for video.
                        SAAllianceAdParams.__LEMON__WIDTH__VALUE = "" + contentImage.getDrawable().getIntrinsicWidth();
                        SAAllianceAdParams.__LEMON__HEIGHT__VALUE = "" + contentImage.getDrawable().getIntrinsicHeight();
                        SAAllianceAdParams.__LEMON__AD__X__VALUE = "" + x;
                        SAAllianceAdParams.__LEMON__AD__Y__VALUE = "" + y;
                        SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();
                        Log.e("myGestureListenerAdPara", SAAllianceAdParams.__LEMON__WIDTH__VALUE + "   " + SAAllianceAdParams.__LEMON__HEIGHT__VALUE);
                        Log.e("myGestureListenerAdPara", SAAllianceAdParams.__LEMON__AD__X__VALUE + "   " + SAAllianceAdParams.__LEMON__AD__Y__VALUE);
                    }
                    applyAdTypeLayout(tempId);
                    // The countdown starts only after the image arrives, and reportStatus(1)
                    // follows.
                    countDownHandler.sendEmptyMessageAtTime(0, 1000);
                    reportStatus(1, "");
                }

                @Override
                public void onError(String url, Exception e) {
                    notifyError("无填充");
                    reportStatus(2, "");
                }
            });

        } else if ("3".equalsIgnoreCase(tempId) || "4".equalsIgnoreCase(tempId)) {
            //load video
            videoView.setVideoURI(Uri.parse(material.getVideourl()));
            RelativeLayout.LayoutParams videoViewLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoViewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            videoViewLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            videoViewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            videoViewLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            videoView.setLayoutParams(videoViewLP);
            videoView.setBackgroundColor(Color.TRANSPARENT);
            videoView.setMediaController(null);
            videoView.requestFocus();
            if (container != null) {
                container.removeAllViews();
                container.addView(view);
            }
            applyAdTypeLayout(tempId);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    // Kept so the click handler can mute the player.
                    SplashAd2.this.mediaPlayer = mediaPlayer;
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);//fill 4 parent view.
                    // Animates the video area to full opacity over 1 ms.
                    videoContainer.animate().setDuration(1).alpha(1);
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];
                    SAAllianceAdParams.__LEMON__WIDTH__VALUE = "" + videoView.getWidth();
                    SAAllianceAdParams.__LEMON__HEIGHT__VALUE = "" + videoView.getHeight();
                    SAAllianceAdParams.__LEMON__AD__X__VALUE = "" + x;
                    SAAllianceAdParams.__LEMON__AD__Y__VALUE = "" + y;
                    SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();
                    Log.e("myGestureListenerAdPara", SAAllianceAdParams.__LEMON__WIDTH__VALUE + "   " + SAAllianceAdParams.__LEMON__HEIGHT__VALUE);
                    Log.e("myGestureListenerAdPara", SAAllianceAdParams.__LEMON__AD__X__VALUE + "   " + SAAllianceAdParams.__LEMON__AD__Y__VALUE);
                    videoView.start();
                    countDownHandler.sendEmptyMessageAtTime(0, 1000);
                    // Playback always starts muted; the switch then toggles between volume 0 and 1
                    // on both channels.
                    mediaPlayer.setVolume(0f, 0f);
                    audioEnabled = false;

                    audioSwitch.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Uses the prepared player passed in, not the field, so the switch
                            // keeps toggling after a click clears the field.
                            if (audioEnabled) {
                                mediaPlayer.setVolume(0f, 0f);
                                audioSwitch.setImageResource(R.drawable.nmadssp_audio_off);
                                audioEnabled = false;
                            } else {
                                mediaPlayer.setVolume(1f, 1f);
                                audioSwitch.setImageResource(R.drawable.nmadssp_audio_on);
                                audioEnabled = true;
                            }
                        }
                    });
                    reportStatus(1, "");
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    notifyError("无填充");
                    reportStatus(2, "");
                    return false;
                }
            });
        }

        // Skipping clears all pending countdown messages, so onAdTimeOver never follows onAdSkip;
        // the label is wired for every template.
        countDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownHandler.removeCallbacksAndMessages(null);
                if (null != holder) {
                    if (holder.getListener() != null) {
                        holder.getListener().onAdSkip();
                    }
                }

                AdEventReporter.getInstance().reportEvent(8, 1, 1, String.valueOf(System.currentTimeMillis()), adData);
            }
        });
    }

    public final View createAdView(String tempId, int restype) {
        // An empty or null tempId yields no view, which renderSplash turns into no-fill.
        if (TextUtils.isEmpty(tempId)) {
            return null;
        } else {
            // Inflated without a parent, so its layout params come from the container when the
            // view is added.
            View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.layout_nmssp_splash, null, false);
            contentImage = view.findViewById(R.id.iv_nm_splash_content);
            videoContainer = view.findViewById(R.id.layout_nm_splash_video);
            videoView = view.findViewById(R.id.vv_nm_splash_video);
            countDownText = view.findViewById(R.id.tv_nm_splash_count_down);
            logoImage = view.findViewById(R.id.iv_nm_logo);
            audioSwitch = view.findViewById(R.id.iv_nm_splash_audio_switch);

            // Restype picks the label icon; a restype of neither kind keeps the layout's own
            // image.
            if (AdTypeChecker.isTextLabelType(restype)) {
                logoImage.setImageResource(R.drawable.nmadssp_text_ad);
            } else if (AdTypeChecker.isLogoLabelType(restype)) {
                logoImage.setImageResource(R.drawable.nmadssp_logo_ad);
            }

            return view;
        }
    }

    public final void applyAdTypeLayout(String tempId) {
        // Any exception, such as one from a view missing in the layout, is printed and leaves
        // visibility partly applied.
        try {
            if ("1".equalsIgnoreCase(tempId) || "2".equalsIgnoreCase(tempId)) {
                audioSwitch.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                contentImage.setVisibility(View.VISIBLE);

            } else if ("3".equalsIgnoreCase(tempId) || "4".equalsIgnoreCase(tempId)) {
                contentImage.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                audioSwitch.setVisibility(View.VISIBLE);
            }

            countDownText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
