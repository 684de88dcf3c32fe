/*
 * Each instance serves one request. execute() fixes the url on the calling thread, fetches and
 * parses it on the FileDownloader executor, then posts exactly one callback to the main thread.
 * Failures that leave no parsed answer, such as a non-200 status, a timeout, unparsable JSON or an
 * empty body, reach onError as code -1.
 */
package com.seldenix.ssp.ad.request;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdEngineCallback;
import com.seldenix.ssp.ad.image.FileDownloader;
import com.seldenix.ssp.ad.init.AdEventReporter;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.HandlerUtil;
import com.seldenix.ssp.ad.utils.LogX;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Asks the SSP server for the position's ads (GET {SERVER_URL}/ssp/ad) and calls back on the main
 * thread: onSuccess with the parsed answer when its code is 0, else onError with the server's
 * code and message.
 */
public class AdEngineRequest {
    /** The SSP server's base url, e.g. "http://host:port". */
    public static String SERVER_URL = "";

    public final SAAllianceAdParams params;
    public final int adType;
    public final int retry;
    public final AdEngineCallback<SAAllianceEngineData> callback;

    public AdEngineRequest(SAAllianceAdParams params, int adType, int retry, AdEngineCallback<SAAllianceEngineData> callback) {
        this.params = params;
        this.adType = adType;
        this.retry = retry;
        this.callback = callback;
    }

    public void execute() {
        // Uri.Builder percent-encodes each value, so an id containing spaces or & stays one
        // parameter; the session id is read now, not when the request runs.
        final String url = Uri.parse(SERVER_URL + "/ssp/ad").buildUpon()
                .appendQueryParameter("appid", DeviceUtil.getSSPAppId())
                .appendQueryParameter("posid", params.getPosId())
                .appendQueryParameter("adtype", String.valueOf(adType))
                .appendQueryParameter("session", AdEventReporter.sessionId)
                .build().toString();
        FileDownloader.executor.submit(new Runnable() {
            @Override
            public void run() {
                SAAllianceEngineData data = null;
                String error = null;
                try {
                    HttpURLConnection connection = FileDownloader.openConnection(url);
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Any status other than 200, e.g. 204, fails with the message "http 204".
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        error = "http " + connection.getResponseCode();
                    } else {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        // Copies the body in 4 KB chunks until read reports the end of the stream.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        // An empty body parses to null and goes to onError with a null message;
                        // JSON without a code field counts as success, because code defaults to 0.
                        data = JSON.parseObject(out.toString("UTF-8"), SAAllianceEngineData.class);
                    }
                } catch (Exception e) {
                    LogX.e(AdEngineRequest.this, "request failed: " + e);
                    // String.valueOf turns a null exception message into the text "null".
                    error = String.valueOf(e.getMessage());
                }
                // Copied into finals so the main-thread runnable can read them.
                final SAAllianceEngineData result = data;
                final String message = error;
                HandlerUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // result is null on every failure path, so message holds either the http
                        // status text or the exception text.
                        if (result == null) {
                            callback.onError(-1, message);
                        } else if (result.getCode() != 0) {
                            callback.onError(result.getCode(), result.getMessage());
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }
}
