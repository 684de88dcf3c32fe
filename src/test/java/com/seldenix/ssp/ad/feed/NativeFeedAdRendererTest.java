/*
 * Tests NativeFeedAdRenderer, where the app picks the layout. In onAdLoad the hook sets an
 * AdLayoutConfig on the AdPresenter. The config names a layout resource and the ids of its image,
 * logo, description and video surface views. onRenderSuccess then hands back the inflated View.
 * Attaching and clicking it produce show and click callbacks and reports. The second test checks
 * that each entry gets its own view, and that the video player is released on detach and rebuilt
 * on reattach.
 */
package com.seldenix.ssp.ad.feed;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.nativead.SANativeFeedAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeFeedAdRendererTest {

    @Test
    public void rendersIntoTheCallersLayoutShowsAndReportsClick() throws Exception {
        init();
        FrameLayout container = container();
        List<String> events = new ArrayList<>();
        new NativeFeedAdRenderer(0, new WeakReference<>((Activity) container.getContext()), params("native8"),
                recorder(SANativeFeedAdLoadListener.class, events, (method, arg) -> {
                    if (method.equals("onAdLoad")) {
                        // The config is set during onAdLoad, and rendering then uses it.
                        AdLayoutConfig config = new AdLayoutConfig();
                        config.layoutResId = R.layout.layout_nmssp_express_feed_top_image_bottom_text;
                        config.imageResId = R.id.iv_nm_express_feed_ad_img;
                        config.logoResId = R.id.iv_nm_logo;
                        config.descResId = R.id.tv_nm_express_feed_ad_desc;
                        ((AdPresenter) arg).layoutConfig = config;
                    } else if (method.equals("onRenderSuccess")) {
                        // The view is attached only once rendered, so onAdShow follows
                        // onRenderSuccess here, the reverse of the express feed.
                        container.addView((View) arg);
                    }
                }));
        await(() -> container.getChildCount() == 1);
        // The served description fills the view named by descResId.
        assertEquals("占位广告", ((TextView) container.findViewById(R.id.tv_nm_express_feed_ad_desc)).getText().toString());
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdLoad", "onRenderSuccess", "onAdShow", "onAdClick"), events);
        awaitExposureAndClick("native8");
    }

    @Test
    public void twoEntriesRenderTheirOwnViewsAndDetachReleasesTheVideo() throws Exception {
        init();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/ssp/material?name=ad.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        FrameLayout container = container();
        List<String> events = new ArrayList<>();
        List<View> views = new ArrayList<>();
        NativeFeedAdRenderer ad = new NativeFeedAdRenderer(0, new WeakReference<>((Activity) container.getContext()), params("native_two"),
                recorder(SANativeFeedAdLoadListener.class, events, (method, arg) -> {
                    if (method.equals("onAdLoad")) {
                        AdLayoutConfig config = new AdLayoutConfig();
                        // The recorder adds the event before calling the hook, so the size is 1
                        // during the first onAdLoad and 2 during the second. The first entry
                        // therefore gets the image layout and the second the video layout.
                        config.layoutResId = events.size() == 1 ? R.layout.layout_nmssp_express_feed_top_image_bottom_text
                                : R.layout.layout_nmssp_express_feed_top_video_bottom_text;
                        config.imageResId = R.id.iv_nm_express_feed_ad_img;
                        // Both configs name the surface id, and neither names a description view.
                        config.surfaceResId = R.id.sv_nm_express_feed_ad_video;
                        config.logoResId = R.id.iv_nm_logo;
                        ((AdPresenter) arg).layoutConfig = config;
                    } else if (method.equals("onRenderSuccess")) {
                        views.add((View) arg);
                    }
                }));
        await(() -> views.size() == 2);
        // The view rendered second is the one expected to hold the image drawable.
        assertNotNull(((ImageView) views.get(1).findViewById(R.id.iv_nm_express_feed_ad_img)).getDrawable());
        container.addView(views.get(1));
        views.get(1).performClick();
        await(() -> !reports(2, "native_two").isEmpty());
        // The click on that view reports its entry's tempid.
        assertEquals("8", reports(2, "native_two").get(0).getString("tempid"));
        // Only one view is attached at this point, so onAdShow appears once.
        assertEquals(Arrays.asList("onAdLoad", "onAdLoad", "onRenderSuccess", "onRenderSuccess", "onAdShow", "onAdClick"), events);
        container.addView(views.get(0));
        // The view rendered first drives the player, which starts once it is attached.
        await(() -> ad.mediaPlayer.isPlaying());
        container.removeView(views.get(0));
        // This only idles the looper, so the detach handling runs before the null check.
        await(() -> true);
        assertNull(ad.mediaPlayer);
        container.addView(views.get(0));
        await(() -> ad.mediaPlayer.isPlaying());
    }
}
