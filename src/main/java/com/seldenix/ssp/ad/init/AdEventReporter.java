/*
 * Sends SDK event reports to the server as JSON POSTs on the shared FileDownloader executor.
 * Static fields hold the session, device, network and init values; prepare() copies them into
 * common, which each report starts from. A change to those fields reaches reports only after
 * prepare() runs again. networkAddress is the exception: each report reads it when it is built.
 * The reportEvent overloads fill in defaults and funnel into the eight-argument one, which adds
 * the per-event fields and sends without waiting for the answer.
 */
package com.seldenix.ssp.ad.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.image.FileDownloader;
import com.seldenix.ssp.ad.request.AdEngineRequest;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Reports SDK events to the SSP server (POST {AdEngineRequest.SERVER_URL}/ssp/report, a JSON body).
 * Events: 0 init / material request, 1 exposure, 2 click, 3 material status (1 shown, 2 failed),
 * 7 shown, 8 closed (status 1 skip, 2 close).
 */
public class AdEventReporter {
    public static AdEventReporter instance;
    public static String deviceSign;
    public static String userAgent = "";
    public static String sessionId = "";
    public static String deviceInfo;
    public static String networkInfo;
    public static String initTime;
    public static String networkAddress;
    /** What every report carries, built by prepare(). */
    public static JSONObject common = new JSONObject();

    /**
     * Creates the reporter on the first call and returns the stored one afterwards.
     */
    public static AdEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                instance = new AdEventReporter();
            }
        }
        return instance;
    }

    /**
     * Returns the http.agent system property, or "" when it is unset, so this never yields null.
     */
    public static String getUserAgent(Context context) {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    /** Brand, model, OS version and screen size; also sets SAAllianceAdParams' screen size. */
    public static String collectDeviceInfo() {
        // Without a context the screen size keeps its earlier values in SAAllianceAdParams, and
        // those are what sw and sh report.
        Context context = SdkInitializer.getInstance().getContext();
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            SAAllianceAdParams.Screen_Width = metrics.widthPixels;
            SAAllianceAdParams.Screen_Height = metrics.heightPixels;
        }
        // Returned as a JSON string, so once it is stored as deviceInfo a report's device field
        // holds escaped JSON text, not a nested object.
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osv", Build.VERSION.RELEASE);
        info.put("sw", SAAllianceAdParams.Screen_Width);
        info.put("sh", SAAllianceAdParams.Screen_Height);
        return info.toJSONString();
    }

    /** "wifi", "mobile" or "none". */
    public static String collectNetworkInfo() {
        Context context = SdkInitializer.getInstance().getContext();
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as "none".
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return active.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * Takes a snapshot of the static fields at call time and replaces common with a new object
     * instead of editing the old one.
     */
    public static void prepare() {
        JSONObject c = new JSONObject();
        c.put("appid", DeviceUtil.getSSPAppId());
        c.put("session", sessionId);
        c.put("sign", deviceSign);
        c.put("ua", userAgent);
        c.put("device", deviceInfo);
        c.put("network", networkInfo);
        c.put("inittime", initTime);
        common = c;
    }

    /** The first non-loopback IPv4 address, or "". */
    public static String getNetworkAddress() throws SocketException {
        // Interfaces and their addresses are walked in enumeration order, so with both Wi-Fi and
        // mobile up, that order decides which address is returned.
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                // A four-byte raw address is IPv4; IPv6 addresses have 16 bytes and are passed
                // over.
                if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                    return address.getHostAddress();
                }
            }
        }
        return "";
    }

    /**
     * Sends code 0, status 0 and no request id or ad, stamped with the current time; for example
     * reportEvent(0, a, b) puts a in ext1 and b in ext2.
     */
    public void reportEvent(int event, String ext1, String ext2) {
        reportEvent(event, 0, 0, "", String.valueOf(System.currentTimeMillis()), ext1, ext2, null);
    }

    /**
     * Status-only report, e.g. event 8 with status 1 for a skip or 2 for a close.
     */
    public void reportStatus(int event, int status) {
        reportEvent(event, 0, status, "", String.valueOf(System.currentTimeMillis()), "", "", null);
    }

    /**
     * The caller supplies the time string; the request id and both ext fields are sent empty.
     */
    public void reportEvent(int event, int code, int status, String time, SAAllianceAdData adData) {
        reportEvent(event, code, status, "", time, "", "", adData);
    }

    public void reportEvent(int event, int code, int status, String requestId, String time, String ext1, String ext2, SAAllianceAdData adData) {
        // The body is built on the calling thread, so it holds the values of common and
        // networkAddress at call time, not at send time.
        final JSONObject body = new JSONObject();
        body.putAll(common);
        body.put("ip", networkAddress);
        body.put("event", event);
        body.put("code", code);
        body.put("status", status);
        body.put("reqid", requestId);
        body.put("time", time);
        body.put("ext1", ext1);
        body.put("ext2", ext2);
        if (adData != null) {
            body.put("posid", adData.getPosid());
            // A missing material gives a null tempid; with no ad at all, neither posid nor tempid
            // is added.
            body.put("tempid", adData.getMaterial() == null ? null : adData.getMaterial().getTempid());
        }
        // Fire-and-forget: the caller never learns the outcome, and a failed report is only
        // logged.
        FileDownloader.executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = FileDownloader.openConnection(AdEngineRequest.SERVER_URL + "/ssp/report");
                    connection.setConnectTimeout(5000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream os = connection.getOutputStream();
                    // The body is written as UTF-8 to match the JSON content type.
                    os.write(body.toJSONString().getBytes("UTF-8"));
                    os.close();
                    // getResponseCode sends the request and waits for the status; the response
                    // body is not read.
                    LogX.d(AdEventReporter.this, "report " + body.get("event") + ": " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    // Any failure, including an empty or malformed SERVER_URL, ends here and drops
                    // the event without a retry.
                    LogX.e(AdEventReporter.this, "report failed: " + e);
                }
            }
        });
    }
}
