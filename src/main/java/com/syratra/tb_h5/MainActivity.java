/*
 * Hosts a full-screen WebView that loads ConfigInfo.h5Url and exposes JsInteration to the page as
 * window.android. Bridge methods start TbManager or TbAudioManager loads and report back by
 * evaluating a JavaScript function whose name the page supplies, passing a fastjson map with code
 * and msg. For reward video, code 0 means failure, 1 means shown and 2 means reward. Page file
 * pickers are held in uploadFile or uploadFiles until onActivityResult delivers the chosen image.
 * Other bridge methods return device identifiers, check, open or download apps, and open URLs in a
 * browser.
 */
package com.syratra.tb_h5;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tb.mob.TbAudioManager;
import com.tb.mob.TbManager;
import com.tb.mob.bean.RewardPosition;
import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;
import com.tb.mob.saas.VideoFragmentActivity;
import com.tb.mob.utils.RequestPermission;
import com.syratra.tb_h5.utils.AppUtils;
import com.syratra.tb_h5.utils.DownLoadManager;
import com.syratra.tb_h5.utils.PhoneUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xlx.speech.voicereadsdk.bean.AdReward;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in initWebView during onCreate; onResume, onPause and onBackPressed dereference it,
     * so initialization must happen before any of them run.
     */
    private WebView webView;
    /**
     * Pending file-chooser callbacks, set by openFileChooser for the single-Uri form and by
     * onShowFileChooser for the array form. After a value is delivered each is reset to null, so
     * the page is answered only once per request.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Request code for the image chooser; onActivityResult matches on it to route the picked Uri
     * back to the pending callback.
     */
    public static final int CHOOSE_REQUEST_CODE = 0x9001;
    public static final int ON_DOWNLOAD = 2;
    public static final int DOWNLOAD_SUCCESS = 4;
    public static final int DOWNLOAD_ERROR = 5;

    /**
     * Holds the splash view; loadSplash makes it VISIBLE before loading and hides and empties it
     * on failure or dismiss.
     */
    private ViewGroup a_container;
    public ProgressBar progressBar;

    /**
     * Static handler on the main looper. JavascriptInterface methods are called off the UI thread,
     * so view and SDK work is posted here.
     */
    private static Handler handlerMain = new Handler(Looper.getMainLooper());

    /**
     * When false, back exits the activity even if the WebView has history.
     */
    public boolean isBackPressedSupport = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21+ content is laid out behind a transparent status bar; on API 19–20 a
        // translucent status bar is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        // On API 28+ the window may also extend into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
        setContentView(R.layout.activity_main);
        a_container = findViewById(R.id.a_container);

        // Permission request is issued before the WebView is created and the page loaded.
        RequestPermission.RequestPermissionIfNecessary(this);

        initWebView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        webView.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back navigates WebView history first; the activity finishes only when there is no
        // history or isBackPressedSupport is false.
        if(webView.canGoBack() && isBackPressedSupport)
            webView.goBack();
        else
            // 退出App
            super.onBackPressed();
    }

    private void initWebView() {
        progressBar = findViewById(R.id.a_progressBar);
        webView = findViewById(R.id.a_webView);
        WebSettings webSettings = webView.getSettings();

        // 设置UA
        String ua = webSettings.getUserAgentString();
        // Appends a fixed token to the default user agent so that server or page code can match
        // requests from this app.
        ua = ua+"; qbmobSDK";
        webSettings.setUserAgentString(ua);
        webSettings.setJavaScriptEnabled(true);
        // Lets page media, such as ad audio or video, start without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //设置适应手机屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持双指缩放
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        //隐藏缩放按钮
        webSettings.setBuiltInZoomControls(true);
        // Built-in zoom stays on so pinch works, while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        //支持通过javascript打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置缓存相关
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        //设置表单提交缓存自动填充功能
        webSettings.setSaveFormData(false);
        //设置WebView缓存路径
        webSettings.setAppCachePath(getFilesDir().getAbsolutePath() + "/00_TB_MOB_SDK");
        // On API 21+ an HTTPS page never loads HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Https页面不加载Http内容
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Each @JavascriptInterface method of JsInteration becomes callable from the page as
        // android.methodName(...).
        webView.addJavascriptInterface(new JsInteration(),"android");

        webView.setWebViewClient(new MyWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int i) {
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                if(!TextUtils.isEmpty(s)) {

                }

            }

            // 覆盖弹窗
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Replaces the page's alert() with a native dialog. Returning true tells the
                // WebView the app owns the JsResult, so confirm or cancel must always be called or
                // the page's script stays blocked.
                AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
                b.setMessage(message);
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                // The only button confirms the result; dismissing the dialog with back goes
                // through the cancel listener instead.
                b.setNegativeButton("确定", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.show();
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // 只授权给配置的h5页面所在的源
                Uri page = Uri.parse(ConfigInfo.h5Url);
                Uri origin = request.getOrigin();
                if (origin != null && page.getScheme().equals(origin.getScheme()) && page.getAuthority().equals(origin.getAuthority()))
                    request.grant(request.getResources());
                else
                    request.deny();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Older single-file path; the callback is stored until onActivityResult supplies
                // the chosen Uri or null.
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means the app has taken the callback and must call onReceiveValue
                // later, even with null on cancel, or the page will not receive a result.
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            private void openFileChooseProcess() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only images can be picked, whatever accept types the page asked for.
                intent.setType("image/*");
                // The picked result comes back to onActivityResult under CHOOSE_REQUEST_CODE.
                startActivityForResult(Intent.createChooser(intent, "Choose"), CHOOSE_REQUEST_CODE);
            }
        });
        webView.loadUrl(ConfigInfo.h5Url);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", requestCode+"");
        Log.e("onActivityResult", resultCode+"");
        Log.e("onActivityResult", String.valueOf(data));

        // On success the chooser's single data Uri goes to whichever callback is pending. The
        // array form gets a one-element array, which holds null when the Intent carries no data.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_REQUEST_CODE:
                    if (uploadFile != null) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;
                default:
                    break;
            }
        } else if(resultCode == RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }

        }


        // A second routing block. Request code 0 repeats the delivery logic, while request code
        // 200 with result 200 reads the "callBack" extra and invokes that page function with no
        // argument.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (uploadFile != null) {
                    Uri result = data == null ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = data == null ? null : data.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
            }
        } else if(requestCode == 200 && resultCode == 200){

            // This step assumes data and its extras are present whenever result code 200 is
            // returned.
            Bundle extras = data.getExtras();
            String callBack = extras.getString("callBack");

            callBack2H5(webView, callBack, "");

        }

    }

    /**
     * Posts to the WebView's thread and runs window.android.<method> in the page. For example,
     * method "foo()" becomes javascript:android.foo(). A null WebView makes the call do nothing.
     */
    public static void callJs(final WebView mWebView, final String method) {
        if (mWebView != null)
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("test", "javascript:android." + method);
                    mWebView.loadUrl("javascript:android." + method);
                }
            });
    }

    /**
     * Invokes a page function by name on the main thread. An empty json gives callBack();
     * otherwise the json becomes the argument. For example, callBack onAd with json {"code":1}
     * yields onAd({"code":1}). Below API 18 the string is loaded with loadUrl; from API 18 on it
     * goes through evaluateJavascript, and the returned value is ignored.
     */
    private void callBack2H5(final WebView webView, final String callBack, final String json){
        handlerMain.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {//4.3以下
                    if(TextUtils.isEmpty(json)){
                        webView.loadUrl("javascript:"+ callBack +"()");
                        return;
                    }
                    String resultString = "javascript:"+ callBack +"(" + json + ")";
                    webView.loadUrl(resultString);
                } else {
                    if(TextUtils.isEmpty(json)){
                        webView.evaluateJavascript("javascript:"+ callBack +"()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                        return;
                    }
                    String resultString = "javascript:"+ callBack +"(" + json + ")";
                    webView.evaluateJavascript(resultString, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Bridge object registered as window.android. packageName is shared state: CheckInstall
     * records it and InstallAPP later uses it in every progress call, so the page should call
     * CheckInstall for the same app before InstallAPP.
     */
    public class JsInteration {
        private String packageName;

        @JavascriptInterface
        public void loadSplash(String codeId, final String callBack){
            // The splash load is posted to the main thread because it touches a_container and
            // attaches views to it.
            handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    a_container.setVisibility(View.VISIBLE);
                    TbSplashConfig config = new TbSplashConfig.Builder()
                            .codeId(codeId)
                            .container(a_container)
                            .build();
                    TbManager.loadSplash(config, MainActivity.this, new TbManager.SplashLoadListener() {
                        @Override
                        public void onFail(String msg) {
                            // On failure the container is emptied and hidden, then the page
                            // receives code 0 with the SDK message appended.
                            a_container.removeAllViews();
                            a_container.setVisibility(View.GONE);

                            Map<String, Object> map = new HashMap<>();
                            map.put("code", 0);
                            map.put("msg", "加载失败，请稍后再试="+msg);
                            String json = JSON.toJSONString(map);

                            callBack2H5(webView, callBack, json);
                        }

                        @Override
                        public void onSkip() {

                        }

                        @Override
                        public void onTimeOver() {

                        }

                        @Override
                        public void onDismiss() {
                            // Dismiss only tears down the container; the page is not notified.
                            a_container.removeAllViews();
                            a_container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onClicked() {

                        }

                        @Override
                        public void onExposure() {
                            // Exposure is the only success signal sent to the page: code 1,
                            // "shown".
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", 1);
                            map.put("msg", "加载成功并展现");
                            String json = JSON.toJSONString(map);

                            callBack2H5(webView, callBack, json);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void loadInteraction(String codeId, final String callBack){
            // Unlike loadSplash, this is called directly on the bridge thread, not posted to
            // handlerMain. The view width of 600 is passed as is to the SDK.
            TbInteractionConfig config = new TbInteractionConfig.Builder()
                    .codeId(codeId)
                    .viewWidth(600)
                    .build();
            TbManager.loadInteraction(config, MainActivity.this, new TbManager.InteractionLoadListener() {
                @Override
                public void onFail(String msg) {
                    // Failure reports code 0; exposure below reports code 1. Click, dismiss and
                    // video events are not forwarded to the page.
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 0);
                    map.put("msg", "加载失败，请稍后再试="+msg);
                    String json = JSON.toJSONString(map);

                    callBack2H5(webView, callBack, json);
                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onExposure() {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 1);
                    map.put("msg", "加载成功并展现");
                    String json = JSON.toJSONString(map);

                    callBack2H5(webView, callBack, json);
                }

                @Override
                public void getSDKID(Integer integer, String s) {
                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoComplete() {

                }
            });
        }

        @JavascriptInterface
        public void loadPlayRewardVideo(String codeId, String userId, String extraData, final String callBack){
            // playNow requests immediate playback after loading, in vertical orientation. userId
            // and extraData are passed through unchanged.
            TbRewardVideoConfig config = new TbRewardVideoConfig.Builder()
                    .playNow(true)
                    .codeId(codeId)
                    .userId(userId)
                    .callExtraData(extraData)
                    .orientation(TbManager.Orientation.VIDEO_VERTICAL)
                    .build();
            // A single page callback may run more than once: first code 1 on exposure, then code 2
            // on reward, or code 0 on failure.
            TbManager.loadRewardVideo(config, MainActivity.this, new TbManager.RewardVideoLoadListener() {
                @Override
                public void onRewardVideoCached(RewardPosition rewardPosition) {

                }

                @Override
                public void onFail(String msg) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 0);
                    map.put("msg", "加载失败，请稍后再试="+msg);
                    String json = JSON.toJSONString(map);

                    callBack2H5(webView, callBack, json);
                }

                @Override
                public void onExposure(String s) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 1);
                    map.put("msg", "加载成功并展现");
                    String json = JSON.toJSONString(map);

                    callBack2H5(webView, callBack, json);
                }

                @Override
                public void onClick() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onRewardVerify() {
                    // 奖励回调时通知H5

                    Map<String, Object> map = new HashMap<>();
                    // Code 2 is specific to reward video; the voice ad path reports its reward as
                    // code 1.
                    map.put("code", 2);
                    map.put("msg", "奖励达成");
                    String json = JSON.toJSONString(map);

                    callBack2H5(webView, callBack, json);
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void getSDKID(Integer integer, String s) {

                }
            });
        }

        @JavascriptInterface
        public void loadVideoAd(String codeId){

            handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    // Opens the SDK's video activity with codeId as an extra. Nothing is reported
                    // back to the page.
                    Intent intent =new Intent(MainActivity.this, VideoFragmentActivity.class);
                    intent.putExtra("codeId",codeId);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void loadVoiceAd(String codeId, String userId, final String callBack){
            // Two-step flow: a successful load immediately shows the ad with the same userId. Load
            // errors show a toast and report code 0, show errors report code 0, and a reward
            // reports code 1 with tagId, iCPM and stepNum.
            TbAudioManager.loadVoiceAd(MainActivity.this, codeId, userId, new TbAudioManager.VoiceAdLoadListener() {
                @Override
                public void onAdLoadSuccess(float iCPM, int stepSecond, int stepNum) {
                    TbAudioManager.showVoiceAd(MainActivity.this, userId, new TbAudioManager.VoiceAdListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdError(int i) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", 0);
                            map.put("msg", "加载失败，请稍后再试="+"onAdError");
                            String json = JSON.toJSONString(map);

                            callBack2H5(webView, callBack, json);
                        }

                        @Override
                        public void onRewardVerify(String voiceId, float iCPM, int stepNum) {
                            // 奖励回调时通知H5

                            Map<String, Object> map = new HashMap<>();
                            map.put("code", 1);
                            map.put("msg", "奖励达成");
                            map.put("tagId", voiceId);
                            map.put("iCPM", iCPM);
                            map.put("stepNum", stepNum);
                            String json = JSON.toJSONString(map);
                            callBack2H5(webView, callBack, json);
                        }

                        @Override
                        public void onAdClose() {
                        }

                        @Override
                        public AdReward getRewardInfo(float stepSecond, AdReward adReward, int action) {
                            // Actions 1 and 2 set the same reward: name "金币" and count stepSecond
                            // / 1000. For example, stepSecond 15000 gives 15.0. Any other action
                            // returns adReward unchanged.
                            if(action == 1){
                                adReward.setRewardName("金币");

                                adReward.setRewardCount(stepSecond/1000*1*1);
                            }
                            if(action == 2){
                                adReward.setRewardName("金币");

                                adReward.setRewardCount(stepSecond/1000*1*1);
                            }
                            return adReward;
                        }
                    });
                }

                @Override
                public void onAdLoadError(int code, String msg) {
                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 0);
                    map.put("msg", "加载失败，请稍后再试="+msg);
                    String json = JSON.toJSONString(map);

                    callBack2H5(webView, callBack, json);
                }
            });
        }

        //获取oaid
        @JavascriptInterface
        public String getOaid() {
            // Returns JSON keyed by sysver, device and oaid. Below API 29 it reports sysver "9"
            // with the phone IMEI and an empty oaid; from API 29 on it reports sysver "10", an
            // empty device, and App.oaid, which may still be null.
            Map<String, Object> map = new HashMap<>();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            {
                map.put("sysver", "9");
                String imei = PhoneUtils.getPhoneImei(MainActivity.this);
                map.put("device", imei);
                map.put("oaid", "");
            }
            else
            {
                map.put("sysver", "10");
                map.put("device", "");
                map.put("oaid", App.oaid);
            }
            String json = JSON.toJSONString(map);

            return json;
        }

        //判断是否安装APP
        @JavascriptInterface
        public void CheckInstall(String packageName) {
            Log.i("TAG", "checkAppInstalled-------------" + packageName);
            // The install check runs on the calling bridge thread; only the JavaScript callback is
            // posted to the WebView.
            final boolean isInstalled = AppUtils.checkAppInstalled(getApplicationContext(), packageName);
            // Remembered for InstallAPP, which labels its progress calls with this name.
            this.packageName = packageName;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // The page receives CheckInstall_Return(1) if the app is installed and
                        // CheckInstall_Return(0) if not.
                        String javaScriptString = "javascript:CheckInstall_Return(" + (isInstalled ? "1)" : "0)");
                        Log.i("TAG", "checkAppInstalled-------------" + javaScriptString);
                        webView.loadUrl(javaScriptString);//安装(1),未安装(0)
                    }
                }
            });

        }

        //打开APP
        @JavascriptInterface
        public void OpenAPP(String packageName) {
            AppUtils.openApp(MainActivity.this, packageName);
        }

        //下载并安装APP
        @JavascriptInterface
        public void InstallAPP(final String url) {
            // An empty or null url shows a toast and starts no download. Otherwise progress is
            // pushed to the page as setProgress('<packageName>', n): 100 on success and -1 on
            // failure. The name always comes from the stored packageName field, not from the
            // pkgName the listener passes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(url)) {
                        Toast.makeText(MainActivity.this, "下载地址为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    DownLoadManager.get().download(MainActivity.this, url, packageName, new DownLoadManager.OnDownLoadProgressListener() {
                        @Override
                        public void onProgress(final String pkgName, final int progress) {
                            String javaScriptString = String.format("javascript:setProgress('" + packageName + "'," + progress + ")");
                            Log.i("DownLoadManager", "javaScriptString = " + javaScriptString);
                            webView.loadUrl(javaScriptString);//设置进度
                        }

                        @Override
                        public void onProgressWithColumn(String pkgName, int progress, int total, int success) {
                        }

                        @Override
                        public void onDownLoadSuccess(String pkgName) {
                            webView.loadUrl(String.format("javascript:setProgress('" + packageName + "',100)"));//安装成功
                        }

                        @Override
                        public void onDownLoadFail(String pkgName) {
                            webView.loadUrl(String.format("javascript:setProgress('" + packageName + "',-1)"));//安装失败
                        }
                    });
                }
            });
        }

        //用浏览器打开网页，参数为网页地址
        @JavascriptInterface
        public void Browser(final String url) {
            // Any exception from opening the browser is caught and only printed, so the page gets
            // no error signal.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppUtils.openUrlWithBrowser(MainActivity.this, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        //获取设备ID
        @JavascriptInterface
        public String getDeviceId() {
            Log.e("getDecicesId is ", "null imei");
            // Returns whatever AppUtils.getDeviceId gives, unchanged and without formatting.
            String imei = AppUtils.getDeviceId(MainActivity.this);
            Log.e("getDecicesId is ", imei);
            return imei;
        }

        @JavascriptInterface
        public int getAndroidOsv() {
            // Returns the raw API level as an integer, for example 29 on Android 10.
            return Build.VERSION.SDK_INT;
        }

        @JavascriptInterface
        public String getXwDeviceId() {
            // Below API 29 it returns "imei0,imei1,meid" from the two IMEI slots and the MEID,
            // joined by commas. From API 29 on it returns App.oaid instead.
            String str = "";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            {
                String imei0 = AppUtils.getIMEI(MainActivity.this,0);
                String imei1 = AppUtils.getIMEI(MainActivity.this,1);
                String meid = AppUtils.getMEID(MainActivity.this);
                str = imei0 + "," + imei1 + "," + meid;
                Log.e("getXwDeviceId",str);
            }
            else
            {
                str = App.oaid;
                Log.e("getXwDeviceId",str);
            }
            return str;
        }

    }

}
