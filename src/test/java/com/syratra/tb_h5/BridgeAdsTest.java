package com.syratra.tb_h5;

import static com.tb.TbTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tb.TbTestSupport;
import com.tb.mob.saas.VideoFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The page's ad bridge jobs, called on MainActivity's `android` object as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeAdsTest {

    /**
     * Set in start() before every test.
     */
    private MainActivity activity;
    private ShadowWebView page;
    private MainActivity.JsInteration bridge;

    @Before
    public void start() throws Exception {
        // The server runs before TbTestSupport.init, which blocks until the SDK reports success or
        // failure.
        TbTestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TbTestSupport.init(activity, ConfigInfo.initAppId);
        page = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.a_webView)).getView());
        bridge = (MainActivity.JsInteration) page.getJavascriptInterface("android");
    }

    /**
     * The last script answer() returned. Comparing against it tells two answers to the same
     * callback apart, but two identical scripts in a row would not count as new.
     */
    private String seen;

    /** The next answer the page's callback gets: the JSON passed to it. */
    private JSONObject answer(String callBack) {
        // Polls until a script other than the last one read has been evaluated.
        await(() -> page.getLastEvaluatedJavascript() != null && !page.getLastEvaluatedJavascript().equals(seen));
        String js = seen = page.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:" + callBack + "("));
        // Keeps what lies between the first '(' and the final character. For example,
        // "javascript:onSplash({"code":1})" gives {"code":1}, so callback names must not contain
        // '('.
        return JSON.parseObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
    }

    private void idle(long ms) {
        // Moves the looper's fake clock forward by ms, running every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashShowsInTheContainerAndHidesOnDismiss() {
        bridge.loadSplash(ConfigInfo.splashCodeId, "onSplash");
        // Code 1 comes while the splash is shown: the container is visible with one child. After 3
        // s of fake time it is GONE.
        assertEquals(1, answer("onSplash").getIntValue("code"));
        ViewGroup container = activity.findViewById(R.id.a_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        idle(3000);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void interactionAnswersOnExposure() {
        bridge.loadInteraction(ConfigInfo.interactionCodeId, "onInteraction");
        // The answer is read only after 5 s of fake time have passed; the ad is an AlertDialog
        // left showing.
        idle(5000);
        assertEquals(1, answer("onInteraction").getIntValue("code"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rewardVideoAnswersOnExposureThenOnReward() {
        bridge.loadPlayRewardVideo(ConfigInfo.rewardVideoCodeId, "user1", "extra", "onReward");
        // Code 1 comes first, then code 2 after 3 s of fake time; seen makes the second read wait
        // for the new script.
        assertEquals(1, answer("onReward").getIntValue("code"));
        idle(3000);
        assertEquals(2, answer("onReward").getIntValue("code"));
    }

    @Test
    public void unknownCodeIdsFail() {
        // Code id "404" fails with code 0 for every kind, and a failed splash leaves the container
        // GONE.
        bridge.loadSplash("404", "onSplash");
        assertEquals(0, answer("onSplash").getIntValue("code"));
        assertEquals(View.GONE, activity.findViewById(R.id.a_container).getVisibility());
        bridge.loadInteraction("404", "onInteraction");
        assertEquals(0, answer("onInteraction").getIntValue("code"));
        bridge.loadPlayRewardVideo("404", "user1", "extra", "onReward");
        assertEquals(0, answer("onReward").getIntValue("code"));
    }

    @Test
    public void videoAdOpensTheDrawFeedVideo() {
        // loadVideoAd takes no callback and starts VideoFragmentActivity, which the test builds
        // from the captured intent.
        bridge.loadVideoAd(ConfigInfo.videoCodeId);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFragmentActivity.class.getName(), intent.getComponent().getClassName());
        VideoFragmentActivity video = Robolectric.buildActivity(VideoFragmentActivity.class, intent).setup().get();
        ViewGroup screen = video.findViewById(android.R.id.content);
        // The ad view is added later, so the test polls until the content root's first child has
        // children.
        await(() -> ((ViewGroup) screen.getChildAt(0)).getChildCount() > 0);
        TextView ad = (TextView) ((ViewGroup) screen.getChildAt(0)).getChildAt(0);
        assertEquals("广告 887100002", ad.getText().toString());
    }

    @Test
    public void voiceAdAnswersOnRewardWithThePagesRewardRules() {
        // The voice ad shows a confirm dialog with the coin amount. Pressing the positive button
        // answers code 1 with the tag id, iCPM 12.5 and stepNum 3.
        bridge.loadVoiceAd(ConfigInfo.voiceCodeId, "user1", "onVoice");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("读出广告语, 得 15.0 金币", dialog.getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject answer = answer("onVoice");
        assertEquals(1, answer.getIntValue("code"));
        assertEquals(ConfigInfo.voiceCodeId, answer.getString("tagId"));
        assertEquals(12.5f, answer.getFloatValue("iCPM"), 0);
        assertEquals(3, answer.getIntValue("stepNum"));

        // An unknown id answers code 0 and shows a toast naming that id.
        bridge.loadVoiceAd("404", "user1", "onVoice");
        assertEquals(0, answer("onVoice").getIntValue("code"));
        assertEquals("暂无语音广告: 404", ShadowToast.getTextOfLatestToast());
    }
}
