package com.seldenix.ssp.ad.feed2;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        assertEquals(20, ads.get(0).materialType);
        assertTrue(ads.get(0).imageUrls.get(0).endsWith("ad.png"));
        parent.addView(adContainer);
        adContainer.performClick();
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClick"), events);
        awaitExposureAndClick("unified7");
    }
}
