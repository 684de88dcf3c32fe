/*
 * Receives its ad through the static currentAd handoff and its ad data through the launching
 * intent, then builds a black full-screen layout in code. Player events drive the ad's reports,
 * and the close control stays hidden until playback completes.
 */
package com.seldenix.ssp.ad.activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.reward.RewardVideoAd2;

/**
 * Plays the reward ad's video full screen and reports to RewardVideoAd2: show once playing, click
 * on a tap, complete and reward at the end (then a close button shows), close, error.
 */
public class NMRewardVideoActivity extends Activity {
    /**
     * Must be set before the activity starts. onCreate copies the reference into ad, so a later
     * write here does not change the ad this screen reports to.
     */
    public static RewardVideoAd2 currentAd;
    public RewardVideoAd2 ad;
    public VideoView videoView;
    public TextView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = currentAd;
        // The launching intent must put a serializable SAAllianceAdData under this key, or the
        // screen finishes at once.
        SAAllianceAdData adData = (SAAllianceAdData) getIntent().getSerializableExtra("extra_name_land_page_ad_data");
        // Finishing here reports nothing and leaves videoView and closeButton null, which is why
        // onBackPressed checks closeButton for null.
        if (ad == null || adData == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        closeButton = new TextView(this);
        closeButton.setText("X");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setPadding(32, 32, 32, 32);
        closeButton.setVisibility(View.GONE);
        root.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Show and success are reported only once the player is prepared and started, so a
                // video that never prepares sends neither.
                videoView.start();
                ad.reportShow(adData);
                ad.reportSuccessStatus();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion is reported before the reward, and the close control appears only
                // after both.
                ad.handleVideoComplete(NMRewardVideoActivity.this);
                ad.handleRewardVerify();
                closeButton.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ad.reportFailureStatus();
                ad.handleVideoError(NMRewardVideoActivity.this);
                // Returning true marks the error handled. VideoView then shows no error dialog of
                // its own and does not go on to call the completion listener, which would grant
                // the reward.
                return true;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.handleClick(NMRewardVideoActivity.this, adData);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.handleClose(NMRewardVideoActivity.this);
            }
        });
        // The source is set last, after every listener is in place, so the prepared, completion
        // and error events all find their handlers.
        videoView.setVideoURI(Uri.parse(adData.getMaterial().getVideourl()));
    }

    /** Back closes only once the close button shows. */
    @Override
    public void onBackPressed() {
        // super is never called, so back does nothing until completion.
        if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
            ad.handleClose(this);
        }
    }
}
