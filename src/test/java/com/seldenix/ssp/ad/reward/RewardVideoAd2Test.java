/*
 * RewardVideoAd2 loads an ad and then starts NMRewardVideoActivity from the given activity. The
 * tests take that intent from the activity's shadow and build the player themselves. Robolectric
 * plays no media, so the tests fire the VideoView's prepared and completion listeners by hand. The
 * first test walks a full play through to close. The second uses a two-entry response and checks
 * that the first entry's player reports that entry's tempid "5" for both exposure and click.
 */
package com.seldenix.ssp.ad.reward;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.seldenix.ssp.ad.activity.NMRewardVideoActivity;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAd2Test {

    @Test
    public void playerActivityRewardsAndCloses() throws Exception {
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        new RewardVideoAd2(0, new WeakReference<>(activity), params("reward"), recorder(SARewardVideoAdLoadListener.class, events, null));
        // The player is started only after the background load, so the test polls the shadow for a
        // started activity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NMRewardVideoActivity.class.getName(), intent.getComponent().getClassName());
        // Building the player from the captured intent gives it exactly what RewardVideoAd2 sent.
        NMRewardVideoActivity player = Robolectric.buildActivity(NMRewardVideoActivity.class, intent).setup().get();
        // The player's video URI must come from the ad's media file, here ending in ad.wav.
        assertTrue(shadowOf(player.videoView).getVideoURIString().endsWith("ad.wav"));
        // Firing onPrepared by hand marks the video as ready, which the expected list records as
        // onAdShow.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        player.videoView.performClick();
        // Completion produces onVideoComplete followed by onRewardVerify; closing then gives
        // onAdClose and finishes the player.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        player.closeButton.performClick();
        assertTrue(player.isFinishing());
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClick", "onVideoComplete", "onRewardVerify", "onAdClose"), events);
        awaitExposureAndClick("reward");
    }

    @Test
    public void thePlayerOfTheFirstOfTwoEntriesReportsThatEntry() throws Exception {
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new RewardVideoAd2(0, new WeakReference<>(activity), params("reward_mixed"), recorder(SARewardVideoAdLoadListener.class, new ArrayList<>(), null));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity(); // the most recent: the second entry's player
        // This second read takes the older intent, the first entry's player.
        NMRewardVideoActivity first = Robolectric.buildActivity(NMRewardVideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(first.videoView).getOnPreparedListener().onPrepared(null);
        first.videoView.performClick();
        awaitExposureAndClick("reward_mixed");
        // Both reports(1, …) and reports(2, …) must carry tempid "5", the first entry's, even
        // though the second entry's player was also started.
        assertEquals("5", reports(1, "reward_mixed").get(0).getString("tempid"));
        assertEquals("5", reports(2, "reward_mixed").get(0).getString("tempid"));
    }
}
