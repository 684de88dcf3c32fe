/*
 * Shared fixtures for the group ad tests. startServer points SdkInfo.serverUrl at the test server,
 * and activity() with container() gives a set-up Activity whose content is an empty FrameLayout.
 * Recorder turns listener callbacks into short strings. await idles the main looper between polls,
 * so that callbacks posted there get delivered. lastOptions reads back what PlainAdNetwork
 * recorded for a network's most recent load.
 */
package com.alratec.group.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alratec.group.AdSlotListener;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.GroupServer;
import standin.PlainAdNetwork;

/** The group SDK tests' set-up: the group server stand-in, a listener that records, a screen with a container. */
final class GroupTestSupport {

    static final class Recorder extends AdSlotListener {
        /**
         * Copy-on-write, so entries appended while await polls are seen by the test thread reading
         * the list.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdShown() {
            events.add("shown");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdFailed(int code, String message) {
            // Only the code is kept, not the message, so tests can match exact strings such as
            // "failed 2".
            events.add("failed " + code);
        }
    }

    static void startServer() throws Exception {
        SdkInfo.serverUrl = GroupServer.start();
    }

    static FrameLayout container(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until done (the server answers on a background thread). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of about 10 ms each. A timeout throws nothing, so a missing event
        // shows up later as a failing assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void awaitEvent(Recorder recorder, String event) throws InterruptedException {
        await(() -> recorder.events.contains(event));
    }

    /** The options of the network's latest load. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> lastOptions(String network) {
        // Searches from the newest entry back, so the latest matching load wins. Index 0 is the
        // network, a non-null index 2 marks a load rather than an init, and index 3 holds the
        // options. The method returns null when nothing matches.
        for (int i = PlainAdNetwork.calls.size() - 1; i >= 0; i--) {
            Object[] call = PlainAdNetwork.calls.get(i);
            if (call[0].equals(network) && call[2] != null) {
                return (Map<String, Object>) call[3];
            }
        }
        return null;
    }
}
