/*
 * Drives SplashAdLoader against the group test server and a recording listener. Each test gets a
 * fresh activity with an empty container, loads a position id, waits for "loaded" and then shows
 * the ad. The position ids select the server's canned setups: a CSJ one, an Octopus one, a
 * fallback chain, another platform, and an unknown id. Event lists are compared whole, so an extra
 * or reordered callback fails the test.
 */
package com.alratec.group.ad;

import static com.alratec.group.ad.GroupTestSupport.activity;
import static com.alratec.group.ad.GroupTestSupport.awaitEvent;
import static com.alratec.group.ad.GroupTestSupport.container;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.alratec.group.OctopusGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdLoaderTest {

    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit builds one test instance per test, so each test gets its own event list.
     */
    private final GroupTestSupport.Recorder listener = new GroupTestSupport.Recorder();

    @Before
    public void setUp() throws Exception {
        // The server URL is set before the activity and any loader exist.
        GroupTestSupport.startServer();
        activity = activity();
        container = container(activity);
    }

    private SplashAdLoader loadInContainer(String posId) throws Exception {
        SplashAdLoader loader = new SplashAdLoader(activity, posId, listener, 3000);
        loader.setImageWidth(320);
        // showInView only loads here. The container stays empty until showSplash, as the first
        // test checks.
        loader.showInView(container);
        awaitEvent(listener, "loaded");
        return loader;
    }

    @Test
    public void csjSplashShowsOnceAndTellsTheListener() throws Exception {
        SplashAdLoader loader = loadInContainer("splash_csj");
        assertEquals(0, container.getChildCount());
        loader.showSplash();
        // The second call adds nothing: the child count stays 1 and "shown" is recorded once.
        loader.showSplash();
        assertEquals(1, container.getChildCount());
        View ad = container.getChildAt(0);
        assertEquals("CSJ ad 887001", ad.getContentDescription());
        // The width passed to setImageWidth reaches the ad view's layout params.
        assertEquals(320, ad.getLayoutParams().width);
        ad.performClick();
        // Taking the view out of the container is what yields "closed".
        container.removeAllViews();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), listener.events);
    }

    @Test
    public void aReleasedLoaderDoesNotShow() throws Exception {
        SplashAdLoader loader = loadInContainer("splash_csj");
        // After release, showSplash neither adds a view nor fires any callback beyond the earlier
        // "loaded".
        loader.release();
        loader.showSplash();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("loaded"), listener.events);
    }

    @Test
    public void octopusSplashShows() throws Exception {
        loadInContainer("splash_octopus").showSplash();
        assertEquals("OCTOPUS ad 106001", container.getChildAt(0).getContentDescription());
        assertEquals(Arrays.asList("loaded", "shown"), listener.events);
    }

    @Test
    public void aFailingNetworkIsPassedOverForTheNextEntry() throws Exception {
        // The first entry's network fails, so the ad shown comes from the next entry.
        loadInContainer("splash_fallback").showSplash();
        assertEquals("KS ad 120001", container.getChildAt(0).getContentDescription());
    }

    @Test
    public void unknownPlatformOrPosIdEndsInFailure() throws Exception {
        new SplashAdLoader(activity, "splash_other_platform", listener, 3000).showInView(container);
        // Each failure is awaited before the next loader starts, which fixes the order: code 2 for
        // the other platform, then 1 for the unknown id.
        awaitEvent(listener, "failed 2");
        new SplashAdLoader(activity, "splash_none", listener, 3000).showInView(container);
        awaitEvent(listener, "failed 1");
        assertEquals(Arrays.asList("failed 2", "failed 1"), listener.events);
    }

    @Test
    public void reportImpressionReachesTheServer() throws Exception {
        // Init with app id g100, so that id shows up in the report body.
        OctopusGroup.init(activity, "g100", null);
        new SplashAdLoader(activity, "splash_csj", listener, 3000).reportImpression();
        // In each received entry, index 1 is the path and index 3 the body. The wait lasts until a
        // report body contains both strings.
        GroupTestSupport.await(() -> LoopbackServer.received.stream()
                .anyMatch(r -> r[1].equals("/group/report") && r[3].contains("200.500") && r[3].contains("g100")));
        // Also requires the app id as an "appId" JSON field.
        assertTrue(LoopbackServer.received.stream().anyMatch(r -> r[3].contains("\"appId\":\"g100\"")));
    }
}
