/*
 * Each test builds a MainActivity and takes the platform WebView under the layout's SDK WebView
 * wrapper. It then takes the object registered as `android` and calls its methods directly, as the
 * page would. The bridge answers the page by loading javascript: URLs, so the tests read the
 * shadow's last loaded URL. Downloads run on another thread and post back to the main looper, and
 * pageCallsUntil steps through those posts one by one. Servers started by a test are stopped after
 * it.
 */
package com.syratra.tb_h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import standin.LoopbackServer;

/** The page's non-ad bridge jobs, called on MainActivity's `android` object as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppBridgeTest {

    /**
     * Set in start() before every test, so no test sees another's activity or bridge.
     */
    private MainActivity activity;
    private WebView web;
    private ShadowWebView shadowWeb;
    private MainActivity.JsInteration bridge;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The layout holds the SDK's WebView; getView() returns the android.webkit.WebView under
        // it, which is what Robolectric's shadow can inspect.
        web = (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.a_webView)).getView();
        shadowWeb = shadowOf(web);
        // The test calls these methods on the main thread directly, not through JavaScript.
        bridge = (MainActivity.JsInteration) shadowWeb.getJavascriptInterface("android");
    }

    @After
    public void stop() {
        // Stops every LoopbackServer started during the test, so none outlives it.
        LoopbackServer.stopAll();
    }

    @Test
    public void startShowsThePageAndAsksForPermissions() {
        assertEquals(ConfigInfo.h5Url, shadowWeb.getLastLoadedUrl());
        // The page comes from ConfigInfo.h5Url, and mixed content is never allowed.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // READ_PHONE_STATE is registered as a dangerous permission only after the first activity
        // started. A second activity is therefore built to see it requested.
        android.content.pm.PermissionInfo phone = new android.content.pm.PermissionInfo();
        phone.name = android.Manifest.permission.READ_PHONE_STATE;
        phone.protectionLevel = android.content.pm.PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(activity.getPackageManager()).addPermissionInfo(phone);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(phone.name, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);
        View progress = activity.findViewById(R.id.a_progressBar);
        // onPageStarted shows the progress bar, and onPageFinished hides it as GONE.
        shadowWeb.getWebViewClient().onPageStarted(web, ConfigInfo.h5Url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowWeb.getWebViewClient().onPageFinished(web, ConfigInfo.h5Url);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void deviceFacts() {
        // getOaid answers JSON holding sysver "10" and the oaid App obtained at start.
        // getXwDeviceId returns the same oaid, and getAndroidOsv gives 35 under this test runtime.
        JSONObject oaid = JSON.parseObject(bridge.getOaid());
        assertEquals("10", oaid.getString("sysver"));
        assertEquals(App.oaid, oaid.getString("oaid"));
        assertTrue(App.oaid.length() > 0);
        assertEquals(App.oaid, bridge.getXwDeviceId());
        assertEquals(35, bridge.getAndroidOsv());
        // a device without OAID support: the app still starts, and the page gets no oaid
        String was = System.getProperty("miit.oaid");
        System.setProperty("miit.oaid", "");
        try {
            RuntimeEnvironment.getApplication().onCreate();
        } finally {
            System.setProperty("miit.oaid", was);
        }
        // After that restart the page's JSON has no oaid value.
        assertNull(JSON.parseObject(bridge.getOaid()).getString("oaid"));

        // With only ANDROID_ID set, getDeviceId returns it. Once slot 0 has an IMEI, getDeviceId
        // returns the IMEI instead.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", bridge.getDeviceId());
        shadowOf((TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE)).setImei(0, "861234567890123");
        assertEquals("861234567890123", bridge.getDeviceId());
    }

    @Test
    public void checkInstallAnswersThePage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(activity.getPackageManager()).installPackage(info);
        // CheckInstall answers through a javascript: URL posted to the main looper, hence the
        // idle: 1 for an installed package, 0 for one that is not.
        bridge.CheckInstall("com.example.game");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:CheckInstall_Return(1)", shadowWeb.getLastLoadedUrl());
        bridge.CheckInstall("com.example.none");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:CheckInstall_Return(0)", shadowWeb.getLastLoadedUrl());
    }

    @Test
    public void openAppAndBrowserStartActivities() {
        Intent launch = new Intent(Intent.ACTION_MAIN).setPackage("com.example.game");
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = "com.example.game";
        ri.activityInfo.name = "com.example.game.Main";
        // Registers a launcher activity for the package so OpenAPP's launch intent resolves. The
        // started intent is recorded on the application's shadow, not the activity's.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, ri);
        bridge.OpenAPP("com.example.game");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.game", started.getComponent().getPackageName());

        // Browser hands the URL to an ACTION_VIEW intent unchanged.
        bridge.Browser("http://127.0.0.1/page");
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://127.0.0.1/page", started.getDataString());
    }

    @Test
    public void installAppReportsProgressThenInstalls() throws Exception {
        byte[] apk = new byte[40000];
        // Port 0 lets the server pick a free port, which serve returns; the handler answers every
        // request with the 40000 zero bytes.
        int port = LoopbackServer.serve(0, "/app.apk", (q, b) -> apk);
        // InstallAPP takes only a URL, while its progress calls name "com.example.game", the
        // package given to the preceding CheckInstall.
        bridge.CheckInstall("com.example.game");
        ShadowLooper.idleMainLooper();
        bridge.InstallAPP("http://127.0.0.1:" + port + "/app.apk");
        // Collects each new page URL until the installer intent has been started.
        List<String> urls = pageCallsUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The first call must be a progress number and the last must be 100; the installer intent
        // carries the APK MIME type.
        assertTrue(urls.get(0).matches("javascript:setProgress\\('com.example.game',\\d+\\)"));
        assertEquals("javascript:setProgress('com.example.game',100)", urls.get(urls.size() - 1));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void installAppFailureAndEmptyUrl() throws Exception {
        int port = LoopbackServer.serve(0, "/none", (q, b) -> null);
        bridge.CheckInstall("com.example.game");
        ShadowLooper.idleMainLooper();
        // This download fails, and the page is told with progress -1.
        bridge.InstallAPP("http://127.0.0.1:" + port + "/none.apk");
        String failed = "javascript:setProgress('com.example.game',-1)";
        pageCallsUntil(() -> failed.equals(shadowWeb.getLastLoadedUrl()));

        // An empty URL starts no download; the user only sees a toast.
        bridge.InstallAPP("");
        assertEquals("下载地址为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserResultReachesThePage() {
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> got[0] = value;
        // The chromium client starts a chooser for a result. Returning RESULT_OK with a data Uri
        // must hand that Uri to the page's callback as a one-element array.
        shadowWeb.getWebChromeClient().onShowFileChooser(web, callback, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);
    }

    @Test
    public void alertIsADialogAndPermissionsAreGranted() {
        boolean[] confirmed = new boolean[1];
        // The JsResult's listener records whether the result was confirmed.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        assertTrue(shadowWeb.getWebChromeClient().onJsAlert(web, ConfigInfo.h5Url, "你好", result));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("你好", shadowOf(dialog).getMessage());
        // In this dialog it is the negative button that confirms the result, as confirmed[0] shows
        // after the looper runs.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);

        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        List<String> granted = new ArrayList<>();
        // The camera is asked for from two origins in turn; each anonymous request records whether
        // it was granted or denied.
        for (String origin : new String[]{"http://other.example/", ConfigInfo.h5Url}) {
            shadowWeb.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse(origin); }
                public String[] getResources() { return asked; }
                public void grant(String[] resources) { granted.add("grant " + origin); }
                public void deny() { granted.add("deny " + origin); }
            });
        }
        // only the configured page's origin gets the camera
        assertEquals(java.util.Arrays.asList("deny http://other.example/", "grant " + ConfigInfo.h5Url), granted);
    }

    @Test
    public void backGoesBackInThePageHistory() {
        // With history, back calls goBack once; without it, the activity finishes.
        shadowWeb.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        shadowWeb.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Runs the main looper's tasks one by one until `done`; returns what the page got on the way. */
    private List<String> pageCallsUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        List<String> urls = new ArrayList<>();
        // A ten-second wall-clock limit. The download runs on a real thread, so the loop sleeps 10
        // ms whenever the looper has nothing queued.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                // Running one task at a time lets each intermediate javascript: URL be seen before
                // the next replaces it; idling the whole queue would leave only the last.
                shadowOf(Looper.getMainLooper()).runOneTask();
                String url = shadowWeb.getLastLoadedUrl();
                // Consecutive duplicates are dropped, so a repeated URL is listed once.
                if (urls.isEmpty() || !urls.get(urls.size() - 1).equals(url)) {
                    urls.add(url);
                }
            } else {
                Thread.sleep(10);
            }
        }
        // Fails the test if the time limit ran out before the condition held.
        assertTrue(done.getAsBoolean());
        return urls;
    }
}
