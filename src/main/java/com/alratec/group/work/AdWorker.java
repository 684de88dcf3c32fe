package com.alratec.group.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alratec.group.ad.BaseAdLoader;
import com.alratec.group.model.AdSlotsBean;

import java.util.HashMap;
import java.util.Map;

import standin.PlainAdNetwork;

/**
 * What every network adapter shares. An adapter asks its network for one ad with the buyer's ids and its
 * options (loadAd); the first answer within sleepTime ms (0: no limit) goes to the loader, a later one is
 * dropped. The ad shows in a container (showIn, showSplashAd) or full screen over an activity (showAd).
 */
public abstract class AdWorker implements PlainAdNetwork.Listener {

    protected final Context context;
    protected final AdSlotsBean.BuyerBean buyer;
    protected final AdSlotsBean.ForwardBean forwardBean;
    protected final BaseAdLoader loader;
    /** What the network is asked for besides the ids: size, mute, index, title, description. */
    protected final Map<String, Object> options = new HashMap<>();

    private final long sleepTime;
    private final boolean shownOnLoad;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View adView;
    /**
     * Becomes true on the first answer, whether a load, a failure or the timeout.
     */
    private boolean answered;

    /** shownOnLoad: the ad goes into the loader's container as soon as it loads (feed-like ads). */
    protected AdWorker(Context context, long sleepTime, AdSlotsBean.BuyerBean buyer, AdSlotsBean.ForwardBean forwardBean,
                       BaseAdLoader loader, boolean shownOnLoad) {
        this.context = context;
        this.sleepTime = sleepTime;
        this.buyer = buyer;
        this.forwardBean = forwardBean;
        this.loader = loader;
        this.shownOnLoad = shownOnLoad;
    }

    /** Asks the network for the ad; it answers through this worker's callbacks. */
    protected abstract void loadAd();

    /**
     * The timer is posted before loadAd, so an answer given inside loadAd still cancels it. A
     * timeout arrives as onAdFailed(-1, "timed out") and moves the loader on like a network
     * failure. Example: with sleepTime 3000, an ad at 3200 ms is dropped.
     */
    public void start() {
        if (sleepTime > 0) {
            handler.postDelayed(() -> onAdFailed(-1, "timed out"), sleepTime);
        }
        loadAd();
    }

    public boolean isShownOnLoad() {
        return shownOnLoad;
    }

    public void showIn(ViewGroup container) {
        // A null container does nothing. A view that already has a parent is not added again.
        if (container != null && adView.getParent() == null) {
            container.addView(adView);
        }
    }

    /** Shows the splash in the loader's container. */
    public void showSplashAd() {
        showIn(loader.getContainer());
    }

    /** Shows the ad full screen over activity (closed with Back). */
    public void showAd(Activity activity) {
        // Detached first, because a view with a parent cannot become the dialog's content.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        dialog.show();
    }

    @Override
    public void onAdLoaded(View ad) {
        if (answer()) {
            // Set before notifyLoaded, because the loader may call showIn right away.
            adView = ad;
            loader.notifyLoaded(this);
        }
    }

    @Override
    public void onAdFailed(int code, String message) {
        if (answer()) {
            loader.notifyFailed(this, code, message);
        }
    }

    @Override
    public void onAdClicked() {
        // Clicks and closes skip the answered check and always reach the loader.
        loader.notifyClicked();
    }

    @Override
    public void onAdClosed() {
        loader.notifyClosed();
    }

    private boolean answer() {
        // Cancels the pending timeout. The handler belongs to this worker, so nothing else is
        // removed.
        handler.removeCallbacksAndMessages(null);
        boolean first = !answered;
        answered = true;
        return first;
    }
}
