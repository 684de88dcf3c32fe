/*
 * SplashAd2 puts one ad view into a container, with 3000 passed to its constructor. load() runs
 * init, constructs the splash with the shared events recorder, and waits until the container holds
 * that one child. The tests then advance the main looper's fake clock to drive the countdown. They
 * let it run out, skip it through the countdown text, or check that a video splash starts muted
 * and can be toggled.
 */
package com.seldenix.ssp.ad.splash;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAd2Test {

    /**
     * Listener calls in order, appended by the recorder; each test gets a fresh list.
     */
    List<String> events = new ArrayList<>();

    /**
     * Every test calls this first. It returns only once the background load has added the ad view,
     * or fails by timing out in await.
     */
    FrameLayout load(String posId) throws Exception {
        init();
        FrameLayout container = container();
        new SplashAd2(0, new WeakReference<>((Activity) container.getContext()), container, 3000, params(posId),
                recorder(SASplashAdLoadListener.class, events, null));
        await(() -> container.getChildCount() == 1);
        return container;
    }

    @Test
    public void imageSplashCountsDownToTimeOver() throws Exception {
        FrameLayout container = load("splash1");
        TextView countDown = container.findViewById(R.id.tv_nm_splash_count_down);
        // Clicking the ad view records onAdClick but does not stop the countdown, since
        // onAdTimeOver still follows.
        container.getChildAt(0).performClick();
        // Ten seconds of fake time run every pending countdown tick, so the text ends at "0 跳过".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("0 跳过", countDown.getText().toString());
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClick", "onAdTimeOver"), events);
        awaitExposureAndClick("splash1");
    }

    @Test
    public void twoEntriesShowOneSplashThatCountsDownOnce() throws Exception {
        load("splash_two");
        // After 4.5 s no onAdTimeOver has arrived yet. After a further 10 s exactly one has
        // arrived, showing that the two entries did not start two countdowns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(Arrays.asList("onAdLoad", "onAdShow"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdTimeOver"), events);
    }

    @Test
    public void skipStopsTheCountDown() throws Exception {
        FrameLayout container = load("splash2");
        // Clicking the countdown text is the skip. Afterwards no onAdTimeOver arrives, even after
        // ten seconds.
        container.findViewById(R.id.tv_nm_splash_count_down).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdSkip"), events);
    }

    @Test
    public void videoSplashStartsMutedAndTheSwitchTurnsSoundOn() throws Exception {
        FrameLayout container = load("splash3");
        VideoView video = container.findViewById(R.id.vv_nm_splash_video);
        MediaPlayer player = new MediaPlayer();
        // Passing a real MediaPlayer to onPrepared lets the test read the volume the splash sets
        // on it; a left volume of 0 means it starts muted.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        View audioSwitch = container.findViewById(R.id.iv_nm_splash_audio_switch);
        assertEquals(View.VISIBLE, audioSwitch.getVisibility());
        // Each click toggles the sound: 0 becomes 1, then 0 again.
        audioSwitch.performClick();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
        audioSwitch.performClick();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
    }
}
