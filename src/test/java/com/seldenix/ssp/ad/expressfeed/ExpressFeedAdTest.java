/*
 * Tests ExpressFeedAd. The onAdLoad hook receives an ExpressAdWrapper, whose view the test either
 * attaches or keeps. The events show that attaching triggers onAdShow, rendering triggers
 * onRenderSuccess, and clicks send click reports. The second test also follows a video entry's
 * MediaPlayer: it is released when the view is detached and playing again after reattachment.
 */
package com.seldenix.ssp.ad.expressfeed;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpressFeedAdTest {

    @Test
    public void rendersShowsAndReportsClick() throws Exception {
        init();
        FrameLayout container = container();
        List<String> events = new ArrayList<>();
        new ExpressFeedAd(0, new WeakReference<>((Activity) container.getContext()), params("express9"),
                recorder(SAExpressFeedAdLoadListener.class, events, (method, arg) -> {
                    if (method.equals("onAdLoad")) {
                        // The view is attached during onAdLoad, before rendering ends, so onAdShow
                        // comes before onRenderSuccess in the expected list.
                        container.addView(((ExpressAdWrapper) arg).view);
                    }
                }));
        await(() -> events.contains("onRenderSuccess"));
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onRenderSuccess", "onAdClick"), events);
        awaitExposureAndClick("express9");
    }

    @Test
    public void twoEntriesKeepTheirOwnViewsAndDataAndDetachReleasesTheVideo() throws Exception {
        init();
        // ShadowMediaPlayer needs media info registered for this data source, or preparing the
        // player fails. Here that is a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/ssp/material?name=ad.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        FrameLayout container = container();
        List<String> events = new ArrayList<>();
        List<View> views = new ArrayList<>();
        ExpressFeedAd ad = new ExpressFeedAd(0, new WeakReference<>((Activity) container.getContext()), params("express_two"),
                recorder(SAExpressFeedAdLoadListener.class, events, (method, arg) -> {
                    if (method.equals("onAdLoad")) {
                        views.add(((ExpressAdWrapper) arg).view);
                    }
                }));
        // The wait also covers the second entry's image drawable, which arrives after its view
        // exists.
        await(() -> views.size() == 2 && ((ImageView) views.get(1).findViewById(R.id.iv_nm_express_feed_ad_img)).getDrawable() != null);
        // No view is attached yet, so there is no onAdShow.
        assertEquals(Arrays.asList("onAdLoad", "onRenderSuccess", "onAdLoad", "onRenderSuccess"), events);
        container.addView(views.get(0));
        views.get(0).performClick();
        // The more selector opens a popup, and clicking the popup's content sends the event 8
        // report.
        views.get(0).findViewById(R.id.iv_nm_express_feed_ad_more_selector).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        await(() -> !reports(2, "express_two").isEmpty() && !reports(8, "express_two").isEmpty());
        // The click report and the event 8 report both carry the first entry's tempid.
        assertEquals("6", reports(2, "express_two").get(0).getString("tempid"));
        assertEquals("6", reports(8, "express_two").get(0).getString("tempid"));
        await(() -> ad.mediaPlayer.isPlaying());
        container.removeView(views.get(0));
        // The condition is already true, so this only idles the looper, letting the detach
        // handling run.
        await(() -> true);
        assertNull(ad.mediaPlayer);
        container.addView(views.get(0));
        // Reattaching builds a new player and starts playback again.
        await(() -> ad.mediaPlayer.isPlaying());
    }
}
