// Stand-in: part of the AdLoader stand-in (CoreStandIn): the plain ad network the core falls back to for
// every source but a Mintegral banner. It answers for the slot id it is given (an empty id fails) with a
// plain ad: a solid view in the container (splash, banner, feeds), a plain dialog (interstitial) or a plain
// full screen (reward video), and fires the listener's callbacks in order: exposure, click on tap,
// dismiss/close; for a reward video: cached, exposure, reward verify after the video's duration, close.
package com.tb.tb_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tb.mob.TbManager;
import com.tb.mob.bean.RewardPosition;
import com.tb.tb_lib.ad.AdItem;
import com.tb.tb_lib.ad.AdSlotConfig;

import java.util.List;

final class PlainAdNetwork {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private PlainAdNetwork() {
    }

    static void load(AdSlotConfig s, AdItem item, AdLoader.RetryCallback retry, List<Integer> answered) {
        CoreStandIn.report(s, item, "", "");
        CoreStandIn.handler().post(() -> {
            answered.add(1);
            if (TextUtils.isEmpty(item.getCoverUrl())) {
                CoreStandIn.report(s, item, "7", "empty slot id");
                retry.onRetry();
                return;
            }
            s.setLoaded(true);
            show(s, item);
        });
    }

    private static void show(AdSlotConfig s, AdItem item) {
        Activity activity = s.getActivity();
        int duration = item.getDuration() > 0 ? item.getDuration() : 3000;
        switch (item.getPosition()) {
            case SPLASH: {
                TbManager.SplashLoadListener l = s.getSplashListener();
                ViewGroup container = s.getContainer();
                View ad = ad(activity, item, Color.rgb(230, 120, 0));
                container.removeAllViews();
                container.addView(ad, new FrameLayout.LayoutParams(MATCH, MATCH));
                s.getFlags().add(true);
                exposed(s, item);
                l.onExposure();
                ad.setOnClickListener(v -> clicked(s, item, l::onClicked));
                CoreStandIn.handler().postDelayed(() -> {
                    container.removeView(ad);
                    l.onTimeOver();
                    l.onDismiss();
                }, duration);
                break;
            }
            case INTERACTION: {
                TbManager.InteractionLoadListener l = s.getInteractionListener();
                View ad = ad(activity, item, Color.rgb(120, 60, 200));
                ad.setMinimumWidth(s.getWidth());
                ad.setMinimumHeight(s.getWidth() * 2 / 3);
                ad.setOnClickListener(v -> clicked(s, item, l::onClicked));
                new AlertDialog.Builder(activity).setView(ad).setNegativeButton("关闭", null)
                        .setOnDismissListener(d -> l.onDismiss()).show();
                l.getSDKID(item.getBidPrice(), item.getCoverUrl());
                exposed(s, item);
                l.onExposure();
                break;
            }
            case REWARD_VIDEO: {
                TbManager.RewardVideoLoadListener l = s.getRewardVideoListener();
                l.onRewardVideoCached(new RewardPosition());
                Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                FrameLayout root = new FrameLayout(activity);
                View ad = ad(activity, item, Color.rgb(0, 150, 100));
                ad.setOnClickListener(v -> clicked(s, item, l::onClick));
                root.addView(ad, new FrameLayout.LayoutParams(MATCH, MATCH));
                Button close = new Button(activity);
                close.setText("关闭");
                close.setVisibility(View.GONE);
                close.setOnClickListener(v -> screen.dismiss());
                root.addView(close, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP | Gravity.END));
                screen.setContentView(root);
                screen.setCancelable(false);
                screen.setOnDismissListener(d -> l.onClose());
                screen.show();
                l.getSDKID(item.getBidPrice(), item.getCoverUrl());
                exposed(s, item);
                l.onExposure(item.getTitle());
                CoreStandIn.handler().postDelayed(() -> {
                    l.onRewardVerify();
                    close.setVisibility(View.VISIBLE);
                }, duration);
                break;
            }
            default: { // banner, draw feed (the video fills the container), feed, native
                ViewGroup container = s.getContainer();
                View ad = ad(activity, item, Color.rgb(200, 40, 60));
                container.removeAllViews();
                container.addView(ad, new FrameLayout.LayoutParams(MATCH, s.getHeight() > 0 ? s.getHeight() : MATCH));
                exposed(s, item);
                if (s.getBannerListener() != null) {
                    ad.setOnClickListener(v -> clicked(s, item, s.getBannerListener()::onClicked));
                    s.getBannerListener().onExposure();
                } else if (s.getDrawFeedListener() != null) {
                    s.getDrawFeedListener().onExposure();
                } else if (s.getFeedListener() != null) {
                    s.getFeedListener().onExposure();
                } else if (s.getNativeListener() != null) {
                    s.getNativeListener().onExposure();
                }
            }
        }
    }

    private static View ad(Activity activity, AdItem item, int color) {
        TextView ad = new TextView(activity);
        ad.setText("广告 " + item.getCoverUrl());
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(color);
        return ad;
    }

    private static void exposed(AdSlotConfig s, AdItem item) {
        CoreStandIn.report(s, item, "3", "");
    }

    private static void clicked(AdSlotConfig s, AdItem item, Runnable listener) {
        CoreStandIn.report(s, item, "5", "");
        listener.run();
    }
}
