// Stand-in: the Mintegral banner view. load() makes a plain banner (a solid view naming the unit) for the
// app id and unit id it was given; an empty id fails. It logs the impression when it is on screen, a
// click on tap, and closes on a long press when the close button is allowed.
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MBBannerView extends FrameLayout {
    private BannerSize size;
    private String appId;
    private String unitId;
    private boolean allowClose;
    private boolean impressed;
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String appId, String unitId) {
        this.size = size;
        this.appId = appId;
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowClose = allow;
    }

    /**
     * The interval is ignored here and this banner never reloads by itself, unlike Mintegral's
     * view, which refreshes on it.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final MBridgeIds ids = new MBridgeIds(unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
                listener.onLoadFailed(ids, "empty app id or unit id");
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("Mintegral " + unitId);
            ad.setTextColor(Color.WHITE);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.rgb(0, 120, 215));
            removeAllViews();
            addView(ad, new LayoutParams(size.width > 0 ? size.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    size.height > 0 ? size.height : ViewGroup.LayoutParams.WRAP_CONTENT));
            setOnClickListener(v -> listener.onClick(ids));
            setOnLongClickListener(v -> {
                if (allowClose && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(this);
                    listener.onCloseBanner(ids);
                }
                return allowClose;
            });
            listener.onLoadSuccessed(ids);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!impressed && listener != null && getChildCount() > 0) {
            impressed = true;
            listener.onLogImpression(new MBridgeIds(unitId));
        }
    }
}
