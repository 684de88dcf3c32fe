/*
 * Loads ads through AdLoader and TbManager on a set-up Robolectric activity whose content view is
 * a FrameLayout container. Each test first starts the server through TbTestSupport and inits with
 * ConfigInfo.initAppId. Every listener callback is appended to events as a short string, so
 * assertions can check both what arrived and in what order. The await calls poll until an event
 * appears or a text is received on the upload port.
 */
package com.tb.tb_lib;

import static com.tb.TbTestSupport.await;
import static com.tb.TbTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.MBBannerView;
import com.syratra.tb_h5.ConfigInfo;
import com.tb.TbTestSupport;
import com.tb.mob.TbManager;
import com.tb.mob.config.TbBannerConfig;
import com.tb.mob.config.TbInteractionConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.TbPlatformServer;

/** The TB core as a library: AdLoader's loads against the server stand-in's positions. */
@RunWith(RobolectricTestRunner.class)
public class TbCoreTest {
    /**
     * The same code id goes to the config's codeId and to AdLoader.loadBanner.
     */
    static final String BANNER = "1330513100426810001";

    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit 4 makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        TbTestSupport.startServer();
        // The container becomes the content view of an activity that has gone through setup, so
        // views added to it are attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        TbTestSupport.init(activity, ConfigInfo.initAppId);
    }

    private void loadBanner() {
        TbBannerConfig config = new TbBannerConfig.Builder().codeId(BANNER).container(container).viewHeight(150).build();
        // The failure message is kept after "fail " so the refusal test can compare the exact
        // text.
        AdLoader.loadBanner(ConfigInfo.initAppId, BANNER, config, activity, new TbManager.BannerLoadListener() {
            @Override
            public void onFail(String s) {
                events.add("fail " + s);
            }

            @Override
            public void onExposure() {
                events.add("exposure");
            }

            @Override
            public void onClicked() {
                events.add("click");
            }
        });
    }

    @Test
    public void bannerLoadPutsTheMintegralBannerInTheContainerAndReportsIt() {
        loadBanner();
        await(() -> events.contains("exposure"));
        assertTrue(container.getChildAt(0) instanceof MBBannerView);
        // performClick calls the click listener synchronously, so "click" is already in events
        // when the next line reads it, right after "exposure" at index 0.
        container.getChildAt(0).performClick();
        assertEquals("click", events.get(1));
        // The second text is searched literally, backslashes included: \"appId\":\"5\", which is
        // JSON quoted inside another string.
        await(() -> received(TbPlatformServer.UPLOAD_PORT, "151001_1500012")
                && received(TbPlatformServer.UPLOAD_PORT, "\\\"appId\\\":\\\"5\\\""));
    }

    @Test
    public void aBannerRequestPastTheSourcesLimitIsRefused() {
        loadBanner();
        await(() -> events.contains("exposure"));
        // This is a second load of the same code id after the first one has been shown.
        loadBanner();
        await(() -> events.size() > 1);
        // "无广告填充" means "no ad fill".
        assertEquals("fail 无广告填充", events.get(1));
        // The upload text begins "exceeded the request count, please 60".
        await(() -> received(TbPlatformServer.UPLOAD_PORT, "超过请求次数，请60"));
    }

    @Test
    public void aSourceThatNeverAnswersIsDroppedForTheNext() {
        TbInteractionConfig config = new TbInteractionConfig.Builder().codeId(ConfigInfo.interactionCodeId).viewWidth(600).build();
        // Only onFail, onExposure and getSDKID record anything, with getSDKID adding the source's
        // SDK id.
        TbManager.loadInteraction(config, activity, new TbManager.InteractionLoadListener() {
            @Override
            public void onFail(String s) {
                events.add("fail");
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onExposure() {
                events.add("exposure");
            }

            @Override
            public void getSDKID(Integer integer, String s) {
                events.add("sdk " + integer);
            }

            @Override
            public void onVideoReady() {
            }

            @Override
            public void onVideoComplete() {
            }
        });
        // idleFor moves the main looper's clock forward 4900 ms and runs whatever falls due. No
        // exposure yet means the first source has not answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(events.contains("exposure"));
        // Another 200 ms takes the clock to 5100 ms, past the 5-second point named in the timeout
        // message. The exact list shows that the timed-out source reported no failure and no SDK
        // id, and that SDK 2 then showed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[sdk 2, exposure]", events.toString());
        // The first text means "request timed out, no upstream response within 5 seconds".
        await(() -> received(TbPlatformServer.UPLOAD_PORT, "请求超时，5秒内上游无响应")
                && received(TbPlatformServer.UPLOAD_PORT, "mtg_interaction_1"));
    }
}
