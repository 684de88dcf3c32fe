/*
 * Sends one event per call as a JSON POST to SdkInfo.serverUrl + "/group/report". The calling
 * thread blocks until the response code arrives. Any failure is printed and swallowed, so the
 * caller never learns of it.
 */
package com.alratec.group.report;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alratec.group.ad.SdkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts events to the group server (SdkInfo.serverUrl + "/group/report"); call it off the main thread.
 */
public class EventReporter {

    private static EventReporter instance;

    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void report(ReportData data) {
        try {
            // serverUrl is read on every call, so a change to it applies to the next report.
            HttpURLConnection connection = (HttpURLConnection) new URL(SdkInfo.serverUrl + "/group/report").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code completes the exchange, since HttpURLConnection may not
            // send the request until a response is asked for. The response body is never read.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
