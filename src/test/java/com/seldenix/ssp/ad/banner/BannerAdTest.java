/*
 * Exercises BannerAd against the SSP test server. The constructor itself starts the load, so a
 * test only builds the ad and then polls with await, which idles the main looper and throws on
 * timeout. A dynamic proxy records the listener calls. Exposure (event 1) and click (event 2)
 * reports are read back from the requests the server received.
 */
package com.seldenix.ssp.ad.banner;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void loadsIntoTheContainerAndReportsShowAndClick() throws Exception {
        // init clears the received requests, so reports left over from earlier tests cannot match.
        init();
        FrameLayout container = container();
        List<String> events = new ArrayList<>();
        new BannerAd(0, new WeakReference<>((Activity) container.getContext()), container, params("banner13"),
                recorder(SABannerAdLoadListener.class, events, null));
        // The ad adds its own view to the container that was passed in.
        await(() -> container.getChildCount() == 1);
        container.getChildAt(0).performClick();
        // Checked right after performClick, so onAdClick must arrive synchronously.
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClick"), events);
        awaitExposureAndClick("banner13");
        // closing takes the ad out of the container
        container.findViewById(com.seldenix.ssp.ad.R.id.iv_nm_banner_close).performClick();
        // Closing removes the view, and onAdClose comes fourth.
        assertEquals(0, container.getChildCount());
        assertEquals("onAdClose", events.get(3));
    }

    @Test
    public void eachOfTwoEntriesShowsItsImageAndReportsItsOwnData() throws Exception {
        init();
        FrameLayout container = container();
        List<Object> ads = new ArrayList<>();
        new BannerAd(0, new WeakReference<>((Activity) container.getContext()), container, params("banner_two"),
                recorder(SABannerAdLoadListener.class, new ArrayList<>(), (name, arg) -> ads.add(arg)));
        // Two exposure reports mean both entries were shown.
        await(() -> reports(1, "banner_two").size() == 2);
        // The first onAdLoad argument is a BannerView. Its view field holds the inflated layout.
        BannerView first = (BannerView) ads.get(0);
        assertNotNull(((ImageView) first.view.findViewById(com.seldenix.ssp.ad.R.id.iv_nm_banner_content)).getDrawable());
        first.view.performClick();
        await(() -> !reports(2, "banner_two").isEmpty());
        // The click report carries the tempid of the clicked first entry.
        assertEquals("13", reports(2, "banner_two").get(0).getString("tempid"));
        // Each entry reports its own tempid, so the two exposures differ.
        assertEquals(2, reports(1, "banner_two").stream().map(r -> r.getString("tempid")).distinct().count());
    }

    @Test
    public void unknownPositionAndEmptyMaterialFail() throws Exception {
        init();
        FrameLayout container = container();
        List<String> events = new ArrayList<>();
        Activity activity = (Activity) container.getContext();
        new BannerAd(0, new WeakReference<>(activity), container, params("nope"), recorder(SABannerAdLoadListener.class, events, null));
        new BannerAd(0, new WeakReference<>(activity), container, params("banner_empty"), recorder(SABannerAdLoadListener.class, events, null));
        await(() -> events.size() == 2);
        // Both ads load at once and can fail in either order. The list is swapped when the entry
        // mentioning "nope" is not first, and then compared.
        assertEquals(Arrays.asList("onError:广告位不存在: nope", "onError:无填充"), events.size() == 2 && events.get(0).contains("nope") ? events : Arrays.asList(events.get(1), events.get(0)));
    }
}
