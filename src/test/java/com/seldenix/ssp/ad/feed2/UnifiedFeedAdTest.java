/*
 * Tests UnifiedFeedAd, which hands the app a FeedAdView data object rather than a view. In
 * onAdLoad the hook sets the object's container, and optionally its click views. The SDK then
 * watches that container: it reports a show once the container is attached, and a click from the
 * container or from the click views. The tests also check the ad's data fields, and that two ads
 * keep their own template ids in the reports.
 */
package com.seldenix.ssp.ad.feed2;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnifiedFeedAdTest {

    @Test
    public void handsTheAdOverThenTracksItsContainer() throws Exception {
        init();
        FrameLayout parent = container();
        FrameLayout adContainer = new FrameLayout(parent.getContext());
        List<String> events = new ArrayList<>();
        List<FeedAdView> ads = new ArrayList<>();
        new UnifiedFeedAd(1, new WeakReference<>((Activity) parent.getContext()), params("unified7"),
                recorder(SAUnifiedFeedAdLoadListener.class, events, (method, arg) -> {
                    if (method.equals("onAdLoad")) {
                        ads.add((FeedAdView) arg);
                        ((FeedAdView) arg).container = adContainer;
                    }
                }));
        await(() -> !ads.isEmpty());
        assertEquals("占位广告", ads.get(0).description);
        // Checked against the value the server sends for this position.
        assertEquals(20, ads.get(0).materialType);
        assertTrue(ads.get(0).imageUrls.get(0).endsWith("ad.png"));
        // Attached, then detached, then attached again, yet the expected list has a single
        // onAdShow.
        parent.addView(adContainer);
        parent.removeView(adContainer);
        parent.addView(adContainer); // shown once, however often attached
        adContainer.performClick();
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClick"), events);
        awaitExposureAndClick("unified7");
    }

    @Test
    public void eachOfTwoAdsKeepsItsOwnDataAndItsClickViewsTellTheApp() throws Exception {
        init();
        FrameLayout parent = container();
        List<String> events = new ArrayList<>();
        List<FeedAdView> ads = new ArrayList<>();
        new UnifiedFeedAd(2, new WeakReference<>((Activity) parent.getContext()), params("unified_two"),
                recorder(SAUnifiedFeedAdLoadListener.class, events, (method, arg) -> {
                    if (method.equals("onAdLoad")) {
                        FeedAdView ad = (FeedAdView) arg;
                        ad.container = new FrameLayout(parent.getContext());
                        // The view the app supplies here is the one clicked below, and it produces
                        // onAdClick.
                        ad.clickViews = Arrays.asList(new View(parent.getContext()));
                        ads.add(ad);
                    }
                }));
        await(() -> ads.size() == 2);
        parent.addView(ads.get(0).container);
        parent.addView(ads.get(1).container);
        ads.get(0).clickViews.get(0).performClick();
        // Both containers are attached, giving two shows, and one click view is clicked.
        assertEquals(Arrays.asList("onAdLoad", "onAdLoad", "onAdShow", "onAdShow", "onAdClick"), events);
        awaitExposureAndClick("unified_two");
        assertEquals("6", reports(2, "unified_two").get(0).getString("tempid"));
        // Compared as a set, because the order of the two exposures is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("6", "7")),
                reports(1, "unified_two").stream().map(r -> r.getString("tempid")).collect(Collectors.toSet()));
    }
}
