// Stand-in: the TB ad platform's server, on 127.0.0.1 ports 8084 and 8088 (through LoopbackServer). It
// answers the init request /sets/v2/irc?appId= with {"code":1,"data":...}: the app's positions and their
// sources from the "tb" section of data.json, as Base64 JSON text (what DataDecryptor reads); an app id
// other than the platform's gives {"code":0,...}. The platform's app id is the setting `tb.appId` (a system
// property), else data.json's. It also answers /sets/v2/pos (a position's configuration) and takes the
// reward reports (/sets/v2/report, 8084) and event uploads (/sets/v2/upload, 8088); every request is
// recorded in LoopbackServer.received.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class TbPlatformServer {
    public static final int PORT = 8084;
    public static final int UPLOAD_PORT = 8088;
    private TbPlatformServer() {
    }

    /** Starts the routes; a second call while they are served does nothing. */
    public static synchronized void start() throws Exception {
        try {
            LoopbackServer.serve(PORT, "/sets/v2/irc", (query, body) -> init(LoopbackServer.params(query).get("appId")));
        } catch (IllegalArgumentException alreadyServed) {
            return;
        }
        LoopbackServer.serve(PORT, "/sets/v2/pos", (query, body) -> position(LoopbackServer.params(query)));
        LoopbackServer.serve(PORT, "/sets/v2/report", (query, body) -> "{\"code\":1}");
        LoopbackServer.serve(UPLOAD_PORT, "/sets/v2/upload", (query, body) -> "{\"code\":1}");
    }

    public static String appId() throws Exception {
        return System.getProperty("tb.appId", LoopbackServer.data("tb").getString("appId"));
    }

    private static String init(String appId) throws Exception {
        JSONObject answer = new JSONObject();
        if (!appId().equals(appId)) {
            answer.put("code", 0);
            answer.put("msg", "appId不存在: " + appId);
            return answer.toJSONString();
        }
        JSONObject data = new JSONObject();
        data.put("appId", appId);
        data.put("positions", LoopbackServer.data("tb").getJSONArray("positions"));
        answer.put("code", 1);
        answer.put("data", Base64.getEncoder().encodeToString(data.toJSONString().getBytes(StandardCharsets.UTF_8)));
        return answer.toJSONString();
    }

    private static String position(java.util.Map<String, String> params) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        if (appId().equals(params.get("appId"))) {
            for (Object o : LoopbackServer.data("tb").getJSONArray("positions")) {
                if (((JSONObject) o).getString("codeId").equals(params.get("posId"))) {
                    answer.put("code", 1);
                    answer.put("data", o);
                }
            }
        }
        if (answer.getIntValue("code") == 0) {
            answer.put("msg", "广告位不存在");
        }
        return answer.toJSONString();
    }
}
