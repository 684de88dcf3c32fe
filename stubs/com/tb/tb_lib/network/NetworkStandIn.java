// Stand-in: part of the protection runtime stand-in (com.netease.nis.sdkwrapper.Utils): what the protected
// bodies of NetworkRequest (codes 429-443) and NetworkHelper (444-447) do. It sits in their package to
// run NetworkRequest's own tasks. The TB server's hosts come from the setting `tb.hosts` (a system
// property: comma-separated base URLs), which points at this machine unless set otherwise.
package com.tb.tb_lib.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tb.tb_lib.ad.AdRequest;
import com.tb.tb_lib.util.CacheStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

@SuppressWarnings("unchecked")
public final class NetworkStandIn {
    public static final String HOSTS = "tb.hosts";

    private NetworkStandIn() {
    }

    public static Object run(int code, Object[] a) {
        Context c = (Context) (a[0] instanceof Context ? a[0] : null);
        switch (code) {
            case 429: // getBaseUrl(context, callback, index)
                execute(new NetworkRequest.BaseUrlTask(c, (Integer) a[2], (NetworkCallback) a[1]));
                return null;
            case 430: // get(context, callback, path)
                execute(new NetworkRequest.GetTask(null, hosts(c), 0, (String) a[2], c, (NetworkCallback) a[1]));
                return null;
            case 440: // getWithRetry(context, callback, url, path, index)
                execute(new NetworkRequest.GetTask((String) a[2], hosts(c), (Integer) a[4], (String) a[3], c, (NetworkCallback) a[1]));
                return null;
            case 433: // postReward(context, path, data)
                execute(new NetworkRequest.PostRewardTask(null, hosts(c), 0, (String) a[1], (String) a[2], c));
                return null;
            case 441: // postRewardWithRetry(context, url, path, data, index)
                execute(new NetworkRequest.PostRewardTask((String) a[1], hosts(c), (Integer) a[4], (String) a[2], (String) a[3], c));
                return null;
            case 436: // postUpload(context, path, data, key)
                execute(new NetworkRequest.PostUploadTask(null, hosts(c), 0, (String) a[1], JSON.toJSONString(a[2]), c, (Map) a[2], (String) a[3]));
                return null;
            case 442: // postUploadWithRetry(context, url, path, data, key, index)
                execute(new NetworkRequest.PostUploadTask((String) a[1], hosts(c), (Integer) a[5], (String) a[2], JSON.toJSONString(a[3]), c, (Map) a[3], (String) a[4]));
                return null;
            case 432: // postUploadWithParams(context, callback, path, params)
                execute(new NetworkRequest.PostTask(hosts(c)[0] + ":8088" + a[2], (Map) a[3]));
                return null;
            case 438: // getHosts(context, index): the setting's hosts, starting at index
                String[] list = System.getProperty(HOSTS, "http://127.0.0.1").split(",");
                String[] hosts = new String[list.length];
                for (int i = 0; i < list.length; i++) {
                    hosts[i] = list[(i + (Integer) a[1]) % list.length].trim();
                }
                return hosts;
            case 439: // readStream(is)
                return read((InputStream) a[0]);
            case 443: // writeBody(conn, body)
                try (OutputStream os = ((HttpURLConnection) a[0]).getOutputStream()) {
                    os.write(String.valueOf(a[1]).getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return null;
            case 444: // queryConfig(context, posId, appId, adp, version, token)
                return queryConfig(c, a);
            case 445: // report(context, type, appId, posId, reqId)
                Map<String, Object> event = new LinkedHashMap<>();
                event.put("type", a[1]);
                event.put("appId", a[2]);
                event.put("posId", a[3]);
                event.put("reqId", a[4]);
                NetworkRequest.postReward(c, "/sets/v2/report", JSON.toJSONString(event));
                return null;
            case 446: // submit(request): the request's properties, posted to the upload host
                AdRequest r = (AdRequest) a[0];
                if (r.getContext() == null) {
                    return null;
                }
                Map<String, Object> map = new LinkedHashMap<>();
                for (String p : new String[]{"appId", "posId", "slotId", "version", "userId", "userAgent", "sign", "retryCount", "timeout", "adType"}) {
                    map.put(p, com.netease.nis.sdkwrapper.Utils.property(r, p));
                }
                NetworkRequest.postUpload(r.getContext(), "/sets/v2/upload", map, "data");
                return null;
            case 447: // fetchConfigMap(...): queryConfig's answer as a map
                String json = queryConfig(c, a);
                return json == null ? null : JSON.parseObject(json, Map.class);
            default:
                throw new IllegalArgumentException("code " + code);
        }
    }

    private static String queryConfig(Context c, Object[] a) {
        try {
            StringBuilder q = new StringBuilder("/sets/v2/pos?");
            String[] names = {"posId", "appId", "adp", "version", "token"};
            for (int i = 0; i < names.length; i++) {
                q.append(i == 0 ? "" : "&").append(names[i]).append('=').append(URLEncoder.encode(String.valueOf(a[i + 1]), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(hosts(c)[0] + ":8084" + q).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            return conn.getResponseCode() == 200 ? read(conn.getInputStream()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String[] hosts(Context c) {
        int hostIndex = CacheStore.getHostIndex(c);
        return NetworkRequest.getHosts(c, hostIndex == 0 ? CacheStore.getDefaultHostIndex(c) : hostIndex);
    }

    private static void execute(Runnable task) {
        try {
            Field f = NetworkRequest.class.getDeclaredField("executor");
            f.setAccessible(true);
            ((Executor) f.get(null)).execute(task);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) {
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
