/*
 * Runs JSON-over-HTTP exchanges against a list of hosts and reports their results to callers. Each
 * nested Runnable opens an HttpURLConnection to either an explicit url or hosts[index] on a fixed
 * port. On a bad status or an exception, the task re-enters the matching static method with index
 * + 1 while another host remains, so it walks the list one host at a time. Tasks that carry a
 * NetworkCallback post onResponse or onFailure through the shared main-thread handler. The POST
 * tasks only log their outcome.
 */
package com.tb.tb_lib.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nis.sdkwrapper.Utils;
import com.tb.mob.bean.TbTag;
import com.tb.mob.utils.ValueUtils;
import com.tb.tb_lib.util.CacheStore;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

// The outer methods hand their arguments to the protected runtime (Utils.rL); slot 0 stays empty,
// the last two slots identify the method.
public class NetworkRequest {
    /**
     * Scheduled pool with a core size of 18, created once when the class is initialised and shared
     * by every caller in the process.
     */
    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(18);
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread,
     * whichever worker thread produced the result.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Entry point for the base-URL lookup, where index selects the host entry; BaseUrlTask calls
     * back here with index + 1 to move on to the next host.
     */
    public static void getBaseUrl(Context context, NetworkCallback callback, int index) {
        Object[] args = new Object[6];
        args[1] = context;
        args[2] = callback;
        args[3] = index;
        args[4] = 429;
        args[5] = 1686196047812L;
        Utils.rL(args);
    }

    public static void get(Context context, NetworkCallback callback, String path) {
        Object[] args = new Object[6];
        args[1] = context;
        args[2] = callback;
        args[3] = path;
        args[4] = 430;
        args[5] = 1686196047813L;
        Utils.rL(args);
    }

    /**
     * Re-entry point that GetTask uses to repeat the same url and path with index + 1; unlike get,
     * it takes the url and the index explicitly.
     */
    private static void getWithRetry(Context context, NetworkCallback callback, String url, String path, int index) {
        Object[] args = new Object[8];
        args[1] = context;
        args[2] = callback;
        args[3] = url;
        args[4] = path;
        args[5] = index;
        args[6] = 440;
        args[7] = 1686196047823L;
        Utils.rL(args);
    }

    /**
     * Takes no callback, so a caller learns nothing about whether the reward POST succeeded.
     */
    public static void postReward(Context context, String path, String data) {
        Object[] args = new Object[6];
        args[1] = context;
        args[2] = path;
        args[3] = data;
        args[4] = 433;
        args[5] = 1686196047816L;
        Utils.rL(args);
    }

    /**
     * Retry counterpart that PostRewardTask calls with the next host index and the same url, path
     * and body.
     */
    private static void postRewardWithRetry(Context context, String url, String path, String data, int index) {
        Object[] args = new Object[8];
        args[1] = context;
        args[2] = url;
        args[3] = path;
        args[4] = data;
        args[5] = index;
        args[6] = 441;
        args[7] = 1686196047824L;
        Utils.rL(args);
    }

    /**
     * Takes the payload as a Map plus a key, and PostUploadTask hands that same Map and key back
     * through postUploadWithRetry when it moves to the next host.
     */
    public static void postUpload(Context context, String path, Map<String, Object> data, String key) {
        Object[] args = new Object[7];
        args[1] = context;
        args[2] = path;
        args[3] = data;
        args[4] = key;
        args[5] = 436;
        args[6] = 1686196047819L;
        Utils.rL(args);
    }

    private static void postUploadWithRetry(Context context, String url, String path, Map<String, Object> data, String key, int index) {
        Object[] args = new Object[9];
        args[1] = context;
        args[2] = url;
        args[3] = path;
        args[4] = data;
        args[5] = key;
        args[6] = index;
        args[7] = 442;
        args[8] = 1686196047825L;
        Utils.rL(args);
    }

    /**
     * The only POST entry point here that takes a NetworkCallback.
     */
    public static void postUploadWithParams(Context context, NetworkCallback callback, String path, Map<String, Object> params) {
        Object[] args = new Object[7];
        args[1] = context;
        args[2] = callback;
        args[3] = path;
        args[4] = params;
        args[5] = 432;
        args[6] = 1686196047815L;
        Utils.rL(args);
    }

    /**
     * Returns the host array the tasks index into; BaseUrlTask passes it the stored host index, or
     * the default index when the stored one is 0.
     */
    public static String[] getHosts(Context context, int index) {
        Object[] args = new Object[5];
        args[1] = context;
        args[2] = index;
        args[3] = 438;
        args[4] = 1686196047821L;
        return (String[]) Utils.rL(args);
    }

    /**
     * Every task drains its response stream through this, and the POST tasks discard what it
     * returns.
     */
    private static String readStream(InputStream is) {
        Object[] args = new Object[4];
        args[1] = is;
        args[2] = 439;
        args[3] = 1686196047822L;
        return (String) Utils.rL(args);
    }

    /**
     * Each POST task calls this only after setting the method, timeouts and headers, because
     * HttpURLConnection refuses such changes once the connection is established.
     */
    private static void writeBody(HttpURLConnection conn, String body) {
        Object[] args = new Object[5];
        args[1] = conn;
        args[2] = body;
        args[3] = 443;
        args[4] = 1686196047826L;
        Utils.rL(args);
    }

    /**
     * Fetches the irc endpoint for the stored appId from hosts[index] on port 8084, walking the
     * host list on any failure, and posts the final outcome to the main thread.
     */
    static class BaseUrlTask implements Runnable {
        final Context context;
        final NetworkCallback callback;
        final int index;

        BaseUrlTask(Context context, int index, NetworkCallback callback) {
            this.context = context;
            this.index = index;
            this.callback = callback;
        }

        @Override
        public void run() {
            int hostIndex = CacheStore.getHostIndex(context);
            int defaultIndex = CacheStore.getDefaultHostIndex(context);
            // A stored host index of 0 counts as unset and is replaced by the default, so stored 0
            // with default 2 requests list 2, while stored 3 uses list 3. This call sits outside
            // the try, so an exception from it escapes run() instead of reaching onFailure.
            String[] hosts = NetworkRequest.getHosts(context, hostIndex == 0 ? defaultIndex : hostIndex);

            try {
                String appId = CacheStore.getAppId(context);
                // hosts[index] is read inside the try, so an index past the end throws into the
                // catch. There the length check ends the walk: with 2 hosts and index 2, 2 > 3 is
                // false and onFailure fires.
                String path = hosts[index] + ":8084" + "/sets/v2/irc?appId=" + appId;
                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_getBaseUrl___path=" + path);

                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Both timeouts are 3 seconds here, against 10 seconds in the POST tasks.
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                int responseCode = conn.getResponseCode();
                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_getBaseUrl___responseCode=" + responseCode);

                // Any non-200 status moves on while a host remains: with 3 hosts, index 0 and 1
                // retry, and index 2 posts onFailure(-1) with the status in the message.
                if (responseCode != 200) {
                    if (hosts.length > index + 1) {
                        NetworkRequest.getBaseUrl(context, callback, index + 1);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(-1, "请求失败:" + responseCode);
                            }
                        });
                    }
                    // Stops here so the body is never read once a retry or failure has been
                    // chosen.
                    return;
                }

                final String result = readStream(conn.getInputStream());
                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_getBaseUrl___result=" + result);
                // A reply that fails to parse lands in the catch and is retried on the next host
                // like any other exception.
                final Map map = com.alibaba.fastjson.JSON.parseObject(result, Map.class);
                final int code = ValueUtils.getInt(map.get("code"));

                // Only a code of exactly 1 counts as success and delivers the whole parsed map to
                // onResponse.
                if (1 == code) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_getBaseUrl___result.code=1");
                            callback.onResponse(map);
                        }
                    });
                } else if (hosts.length > index + 1) {
                    // Unlike GetTask, a well-formed reply whose code is not 1 is also retried, so
                    // only the last host's code and msg reach onFailure.
                    NetworkRequest.getBaseUrl(context, callback, index + 1);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String msg = ValueUtils.getString(map.get("msg"));
                            Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_getBaseUrl___onFailure=" + msg);
                            callback.onFailure(code, msg);
                        }
                    });
                }
            } catch (Exception e) {
                // Timeouts, connection errors and parse failures all follow the same next-host
                // rule as a bad status.
                Log.e(TbTag.Network, "___" + Process.myPid() + "___Network_getBaseUrl___Exception=" + e.getMessage());
                if (hosts.length > index + 1) {
                    NetworkRequest.getBaseUrl(context, callback, index + 1);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String msg = e.getMessage();
                            // A message mentioning 10000ms is replaced by a fixed timeout text,
                            // while any other message, including null, goes to onFailure
                            // unchanged.
                            if (msg != null && msg.contains("10000ms")) {
                                msg = "网络连接10000ms超时异常";
                            }
                            callback.onFailure(-1, msg);
                        }
                    });
                }
                // Printed on the worker thread after the retry or the failure callback has already
                // been scheduled.
                e.printStackTrace();
            }
        }
    }

    /**
     * GETs path from url, or from hosts[index] on port 8084 when url is empty, and posts the
     * parsed JSON map or a failure to the main thread.
     */
    static class GetTask implements Runnable {
        final int index;
        final NetworkCallback callback;
        final Context context;
        final String[] hosts;
        final String path;
        final String url;

        GetTask(String url, String[] hosts, int index, String path, Context context, NetworkCallback callback) {
            this.url = url;
            this.hosts = hosts;
            this.index = index;
            this.path = path;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // A non-empty url fixes the base for every attempt, so a retry with index + 1
                // changes only the bound check: with url set and 3 hosts, up to 3 identical
                // requests go to the same address.
                String baseUrl = TextUtils.isEmpty(url)
                        ? hosts[index] + ":8084"
                        : url;
                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_get1___path=" + baseUrl + path);

                URL connUrl = new URL(baseUrl + path);
                HttpURLConnection conn = (HttpURLConnection) connUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                int responseCode = conn.getResponseCode();
                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_get1___responseCode=" + responseCode);

                // Bad statuses and exceptions walk the host list, but a 200 reply whose code is
                // not 1 goes straight to onFailure without trying another host.
                if (responseCode != 200) {
                    if (hosts.length > index + 1) {
                        NetworkRequest.getWithRetry(context, callback, url, path, index + 1);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_get1___onFailure=请求失败:" + responseCode);
                                callback.onFailure(-1, "请求失败:" + responseCode);
                            }
                        });
                    }
                } else {
                    final String result = readStream(conn.getInputStream());
                    Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_get1___result=" + result);
                    final Map map = com.alibaba.fastjson.JSON.parseObject(result, Map.class);
                    final int code = ValueUtils.getInt(map.get("code"));

                    if (1 == code) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_get1___result.code=1");
                                callback.onResponse(map);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = ValueUtils.getString(map.get("msg"));
                                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_get1___onFailure=" + msg);
                                // Passes the server's own code, unlike the -1 used for status and
                                // transport failures.
                                callback.onFailure(code, msg);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Log.e(TbTag.Network, "___" + Process.myPid() + "___Network_get1___Exception=" + e.getMessage());
                // Same bound as the status path, so an index past the end of hosts, thrown at the
                // baseUrl lookup, ends in onFailure rather than another retry.
                if (hosts.length > index + 1) {
                    NetworkRequest.getWithRetry(context, callback, url, path, index + 1);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String msg = e.getMessage();
                            if (msg != null && msg.contains("10000ms")) {
                                msg = "网络连接10000ms超时异常";
                            }
                            callback.onFailure(-1, msg);
                        }
                    });
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * JSON POST of body to the chosen base on port 8084 that reports nothing to any caller; its
     * only reaction to failure is a retry on the next host.
     */
    static class PostRewardTask implements Runnable {
        final String body;
        final Context context;
        final int index;
        final String[] hosts;
        final String path;
        final String url;

        PostRewardTask(String url, String[] hosts, int index, String path, String body, Context context) {
            this.url = url;
            this.hosts = hosts;
            this.index = index;
            this.path = path;
            this.body = body;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                String baseUrl = TextUtils.isEmpty(url) ? hosts[index] + ":8084" : url;
                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_postReward1___path=" + baseUrl + path);

                URL connUrl = new URL(baseUrl + path);
                HttpURLConnection conn = (HttpURLConnection) connUrl.openConnection();
                conn.setRequestMethod("POST");
                // 10-second timeouts, longer than the 3 seconds the GET tasks allow.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/json");
                // body is written as given, so the caller must supply it already serialized to
                // match the JSON content type.
                writeBody(conn, body);

                // An error status makes getInputStream throw, so most failed statuses reach the
                // catch rather than the responseCode check below.
                // The response body is read only to complete the exchange. Its content is dropped.
                readStream(conn.getInputStream());
                int responseCode = conn.getResponseCode();
                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_postReward1___responseCode=" + responseCode);

                // Both conditions must hold, so a non-200 status on the last host is dropped
                // silently: with 2 hosts and index 1, 2 > 2 is false and nothing further happens.
                if (responseCode != 200 && hosts.length > index + 1) {
                    NetworkRequest.postRewardWithRetry(context, url, path, body, index + 1);
                }
            } catch (Exception e) {
                Log.e(TbTag.Network, "___" + Process.myPid() + "___Network_postReward1___Exception=" + e.getMessage());
                e.printStackTrace();
                // Exceptions retry under the same bound, and the final failure is only logged.
                if (hosts.length > index + 1) {
                    NetworkRequest.postRewardWithRetry(context, url, path, body, index + 1);
                }
            }
        }
    }

    /**
     * POSTs the string data, wrapped in a JSON object under the key data, to port 8088 and retries
     * on the next host after a failure.
     */
    static class PostUploadTask implements Runnable {
        final Context context;
        final String[] hosts;
        /**
         * params and key play no part in the request itself; they are kept only so a retry can
         * pass the caller's original arguments to postUploadWithRetry.
         */
        final Map params;
        final String path;
        final int index;
        final String data;
        final String url;
        final String key;

        PostUploadTask(String url, String[] hosts, int index, String path, String data, Context context, Map params, String key) {
            this.url = url;
            this.hosts = hosts;
            this.index = index;
            this.path = path;
            this.data = data;
            this.context = context;
            this.params = params;
            this.key = key;
        }

        @Override
        public void run() {
            try {
                // Uploads go to port 8088, unlike the 8084 used by the other host-based tasks.
                String baseUrl = TextUtils.isEmpty(url) ? hosts[index] + ":8088" : url;
                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_postUpload1___path=" + baseUrl + path);

                URL connUrl = new URL(baseUrl + path);
                HttpURLConnection conn = (HttpURLConnection) connUrl.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/json");

                Map dataMap = new HashMap();
                dataMap.put("data", data);
                // data "abc" is sent as {"data":"abc"}; with fastjson's default settings a null
                // data is left out, giving {}.
                writeBody(conn, com.alibaba.fastjson.JSON.toJSONString(dataMap));

                readStream(conn.getInputStream());
                int responseCode = conn.getResponseCode();
                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_postUpload1___responseCode=" + responseCode);

                if (responseCode != 200 && hosts.length > index + 1) {
                    // The retry passes params and key rather than data, so the body of the next
                    // attempt depends on what postUploadWithRetry builds from them.
                    NetworkRequest.postUploadWithRetry(context, url, path, params, key, index + 1);
                }
            } catch (Exception e) {
                Log.e(TbTag.Network, "___" + Process.myPid() + "___Network_postUpload1___Exception=" + e.getMessage());
                e.printStackTrace();
                if (hosts.length > index + 1) {
                    NetworkRequest.postUploadWithRetry(context, url, path, params, key, index + 1);
                }
            }
        }
    }

    /**
     * Single-attempt JSON POST of a Map to a full URL, with no host list, no retry and no
     * callback.
     */
    static class PostTask implements Runnable {
        final Map body;
        final String url;

        PostTask(String url, Map body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public void run() {
            try {
                URL connUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) connUrl.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/json");
                // Serializes the whole map as the body, unlike PostUploadTask, which nests one
                // string under data.
                writeBody(conn, com.alibaba.fastjson.JSON.toJSONString(body));

                readStream(conn.getInputStream());
                int responseCode = conn.getResponseCode();
                // Only the status is logged; the response drained above is never inspected.
                Log.d(TbTag.Network, "___" + Process.myPid() + "___Network_postUpload1___responseCode=" + responseCode);
            } catch (Exception e) {
                // Errors are logged and swallowed, and nothing is retried or reported to a caller.
                Log.e(TbTag.Network, "___" + Process.myPid() + "___Network_post___Exception=" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

}
