package com.alratec.group.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alratec.group.AdSlotListener;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.tool.ThreadPools;
import com.alratec.group.work.AdWorker;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

/**
 * What every loader shares: it gets the configuration (AdSlotsBean) of slot posId from the group server,
 * walks its forward entries in order, builds each entry's adapter through selectAdapter and lets it load;
 * a platform with no adapter or a network that fails passes on to the next entry. The first ad loaded
 * becomes adWrapper. The listener hears of the ad loaded, shown, clicked and closed, or of no ad at all.
 */
public abstract class BaseAdLoader {

    protected Context context;
    protected Context appContext;
    protected String posId;
    /** The slot's id on the group server, from its configuration. */
    protected String slotId;
    protected long sleepTime;
    protected AdSlotListener listenerRef;
    /**
     * Identifies the current load. Slot answers that carry an older id are dropped.
     */
    protected String requestId;
    protected boolean ready;
    protected AdWorker adWrapper;
    protected boolean released;
    protected boolean shown;

    /**
     * Bound to the main looper, so the slot answer and tryNext run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup container;
    private List<AdSlotsBean.ForwardBean> forwards;
    /**
     * Index of the next forward entry to try.
     */
    private int next;
    /**
     * The worker now loading. Only its answers reach the listener.
     */
    private AdWorker trying;

    public BaseAdLoader(Context context, String posId, AdSlotListener listener, long sleepTime) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.posId = posId;
        this.listenerRef = listener;
        this.sleepTime = sleepTime;
    }

    /** Tags the listener and records the request (requestId is set). */
    protected abstract void startRequest();

    /** The adapter for one forward entry's platform, or adWorker as given if this loader has none. */
    public abstract AdWorker selectAdapter(AdSlotsBean.ForwardBean forwardBean, String adPlatform, AdSlotsBean.BuyerBean buyer,
                                           List<AdSlotsBean.RenderViewBean> renderViewBeans, AdWorker adWorker);

    /** Loads an ad for posId (ready and shown start over). */
    public void load() {
        // The new id is taken first, so a slot answer still in flight for the previous load fails
        // the check below.
        requestId = UUID.randomUUID().toString();
        ready = false;
        shown = false;
        // Clearing this keeps a worker from an earlier load from reaching the listener.
        trying = null;
        // startRequest runs after requestId is set, so it records the new id.
        startRequest();
        final String request = requestId;
        ThreadPools.getInstance().getExecutor().execute(() -> {
            AdSlotsBean slots = null;
            // A failed request, an empty body (Scanner.next throws) or unparsable JSON all leave
            // slots null, which fails with code 1.
            try (InputStream in = new URL(SdkInfo.serverUrl + "/group/slots?posId="
                    + URLEncoder.encode(posId, "UTF-8")).openStream()) {
                slots = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), AdSlotsBean.class);
            } catch (Exception e) {
                // no configuration for posId: told below
            }
            final AdSlotsBean bean = slots;
            // Back to the main thread, so the loader's fields are only changed there.
            handler.post(() -> {
                // A newer load() has replaced requestId, so this answer is dropped and the
                // listener hears nothing.
                if (!request.equals(requestId)) {
                    return;
                }
                // A null forward list gives code 1. An empty list reaches tryNext and gives code
                // 2.
                if (bean == null || bean.forward == null) {
                    fail(1, "no slot configuration for " + posId);
                    return;
                }
                slotId = bean.slotId;
                forwards = bean.forward;
                next = 0;
                tryNext();
            });
        });
    }

    /** Loads an ad; one that shows in a view goes into container (if given) as soon as it loads. */
    public void showInView(ViewGroup container) {
        // Set before load(), so notifyLoaded can already show into it.
        this.container = container;
        load();
    }

    public ViewGroup getContainer() {
        return container;
    }

    /** Stops showing: a released loader shows no more ads. */
    public void release() {
        released = true;
    }

    /**
     * Entries with no adapter are skipped. A worker that starts ends this call, and its failure
     * comes back here. Example: entry 1 has no adapter, entry 2 fails, entry 3 loads; the listener
     * hears only onAdLoaded.
     */
    private void tryNext() {
        while (next < forwards.size()) {
            // next moves on before start(), so a failure reported inside start() continues from
            // the following entry.
            AdSlotsBean.ForwardBean forward = forwards.get(next++);
            AdWorker worker = selectAdapter(forward, forward.platform, forward.buyer, forward.renderView, null);
            if (worker != null) {
                // Set before start(), or an answer given inside start() would not match trying and
                // would be dropped.
                trying = worker;
                worker.start();
                return;
            }
        }
        // Cleared, so a late answer from any earlier worker is ignored.
        trying = null;
        fail(2, "no ad for " + posId);
    }

    private void fail(int code, String message) {
        if (listenerRef != null) {
            listenerRef.onAdFailed(code, message);
        }
    }

    public void notifyLoaded(AdWorker worker) {
        // Workers that timed out or belong to an earlier load are ignored.
        if (worker != trying) {
            return;
        }
        // Cleared, so a later failure from this worker starts no new entry.
        trying = null;
        adWrapper = worker;
        ready = true;
        if (listenerRef != null) {
            listenerRef.onAdLoaded();
        }
        // Only show-on-load ads are placed here, and only when a container was given. Other ads
        // wait for a show call.
        if (container != null && worker.isShownOnLoad()) {
            worker.showIn(container);
            shown = true;
            notifyShown();
        }
    }

    /** The worker's network failed (code, message): the next forward entry is tried. */
    public void notifyFailed(AdWorker worker, int code, String message) {
        // A failure from any other worker is ignored, so it cannot start a second chain.
        if (worker == trying) {
            tryNext();
        }
    }

    public void notifyShown() {
        if (listenerRef != null) {
            listenerRef.onAdShown();
        }
    }

    public void notifyClicked() {
        if (listenerRef != null) {
            listenerRef.onAdClicked();
        }
    }

    public void notifyClosed() {
        if (listenerRef != null) {
            listenerRef.onAdClosed();
        }
    }
}
