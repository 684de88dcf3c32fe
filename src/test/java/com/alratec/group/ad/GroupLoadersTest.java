/*
 * Robolectric tests for the group ad loaders, run after GroupTestSupport.startServer in each
 * setup. Each test builds a loader for a named slot with a fresh Recorder and shows it either in a
 * FrameLayout or full screen in a Dialog. It then checks the recorded event order, the serving
 * network from the ad view's content description, and the options that reached that network
 * through lastOptions. The loops repeat the same checks over two slots served by different
 * networks.
 */
package com.alratec.group.ad;

import static com.alratec.group.ad.GroupTestSupport.activity;
import static com.alratec.group.ad.GroupTestSupport.awaitEvent;
import static com.alratec.group.ad.GroupTestSupport.container;
import static com.alratec.group.ad.GroupTestSupport.lastOptions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.PlainAdNetwork;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupLoadersTest {

    private Activity activity;
    private FrameLayout container;
    /**
     * Replaced before each loader so events from one slot do not leak into the next; the helper
     * methods read this field.
     */
    private GroupTestSupport.Recorder listener;

    @Before
    public void setUp() throws Exception {
        GroupTestSupport.startServer();
        activity = activity();
        container = container(activity);
    }

    /** Shown in the container as soon as it loads; returns the ad view. */
    private View shownInContainer(BaseAdLoader loader) throws Exception {
        // showInView is called without an earlier load, so the expected events show that it loads
        // and then shows.
        loader.showInView(container);
        awaitEvent(listener, "shown");
        assertEquals(Arrays.asList("loaded", "shown"), listener.events);
        // The container is reused across loop iterations, so the ad just shown is the last child.
        return container.getChildAt(container.getChildCount() - 1);
    }

    /** The ad shown full screen (its network's name starts its description); the dialog is closed after. */
    private String shownFullScreen() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View ad = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Waits for attachment before dismissing, so the test checks a view that was actually on
        // screen.
        GroupTestSupport.await(ad::isAttachedToWindow);
        dialog.dismiss();
        awaitEvent(listener, "closed");
        return ad.getContentDescription().toString();
    }

    @Test
    public void nativeAdLoaderShowsWithMutePassedOn() throws Exception {
        for (String[] slot : new String[][]{{"native_ks", "KS"}, {"native_csj", "CSJ"}}) {
            listener = new GroupTestSupport.Recorder();
            NativeAdLoader loader = new NativeAdLoader(activity, slot[0], listener, 3000);
            // Set to false so that the mute option seen by the network proves the setting was
            // passed on.
            loader.setMute(false);
            // The network name, e.g. KS, starts the view's content description.
            assertTrue(shownInContainer(loader).getContentDescription().toString().startsWith(slot[1]));
            assertEquals(false, lastOptions(slot[1]).get("mute"));
        }
    }

    @Test
    public void isReadyAndReloadFollowTheLoad() throws Exception {
        listener = new GroupTestSupport.Recorder();
        NativeAdLoader loader = new NativeAdLoader(activity, "native_ks", listener, 3000);
        loader.loadAd();
        // Not ready right after loadAd; it becomes ready only once the loaded event arrives.
        assertFalse(loader.isReady());
        awaitEvent(listener, "loaded");
        assertTrue(loader.isReady());
        assertEquals(0, container.getChildCount());
        // Network calls are counted before reload to prove that reload makes exactly one new
        // request.
        int calls = PlainAdNetwork.calls.size();
        loader.reload();
        // reload clears readiness at once, before the new load finishes.
        assertFalse(loader.isReady());
        GroupTestSupport.await(() -> listener.events.size() == 2);
        assertTrue(loader.isReady());
        assertEquals(calls + 1, PlainAdNetwork.calls.size());
    }

    @Test
    public void indexedLoaderShowsWithIndexPassedOnAndOctopusInAnyCase() throws Exception {
        for (String[] slot : new String[][]{{"indexed_octopus", "OCTOPUS"}, {"indexed_gdt", "GDT"}}) {
            listener = new GroupTestSupport.Recorder();
            IndexedNativeAdLoader loader = new IndexedNativeAdLoader(activity, slot[0], listener, 3000, 3);
            loader.loadAd();
            awaitEvent(listener, "loaded");
            loader.showAd(activity);
            assertTrue(shownFullScreen().startsWith(slot[1]));
            assertEquals(3, lastOptions(slot[1]).get("index"));
            // No shown event is expected from this loader, only loaded and closed.
            assertEquals(Arrays.asList("loaded", "closed"), listener.events);
        }
    }

    @Test
    public void nativeSlotLoaderLoadsWithTheSizeSet() throws Exception {
        for (String[] slot : new String[][]{{"slot_jd", "JD"}, {"slot_qm", "QM"}}) {
            listener = new GroupTestSupport.Recorder();
            NativeSlotLoader loader = new NativeSlotLoader(activity, slot[0], listener, 3000);
            // setSize starts the load by itself; no loadAd call comes before the loaded event.
            loader.setSize(360, 200);
            awaitEvent(listener, "loaded");
            // The width reaches the network as a float, 360f.
            assertEquals(360f, lastOptions(slot[1]).get("width"));
            // Cleared because showInView loads again and records its own loaded before shown.
            listener.events.clear();
            View ad = shownInContainer(loader);
            assertEquals(360, ad.getLayoutParams().width);
            assertEquals(200, ad.getLayoutParams().height);
        }
    }

    @Test
    public void rewardedVideoShowsAndNotifiesWithTitleAndDescription() throws Exception {
        for (String[] slot : new String[][]{{"reward_gdt", "GDT"}, {"reward_csj", "CSJ"}}) {
            listener = new GroupTestSupport.Recorder();
            RewardedVideoLoader loader = new RewardedVideoLoader(activity, slot[0], listener, 3000);
            loader.setAdTitle("Title");
            loader.setAdDescription("Description");
            loader.load();
            awaitEvent(listener, "loaded");
            loader.showRewardedVideo(activity);
            assertTrue(shownFullScreen().startsWith(slot[1]));
            // Unlike the indexed loader, this one records shown between loaded and closed.
            assertEquals(Arrays.asList("loaded", "shown", "closed"), listener.events);
            assertEquals("Title", lastOptions(slot[1]).get("title"));
            assertEquals("Description", lastOptions(slot[1]).get("description"));
        }
    }

    @Test
    public void finalLinkLoadersShowInTheContainer() throws Exception {
        listener = new GroupTestSupport.Recorder();
        View feed = shownInContainer(new FinalLinkFeedLoader(activity, "link_feed", listener, 3000));
        // Each FinalLink loader's ad carries a fixed description, which tells the feed ad and the
        // splash ad apart.
        assertEquals("FinalLink ad 9051", feed.getContentDescription());
        listener = new GroupTestSupport.Recorder();
        View splash = shownInContainer(new FinalLinkSplashLoader(activity, "link_splash", listener, 3000));
        assertEquals("FinalLink ad 9052", splash.getContentDescription());
    }
}
