// Stand-in: the SSP ad server (what com.seldenix.ssp.ad's AdEngineRequest and AdEventReporter call).
// GET /ssp/ad?posid=..: the position's ad (or ads) from the "ssp" section of data.json ({"code":0,"data":[..]}),
// an error answer for an unknown position; "$/" in the data stands for this server's own address.
// GET /ssp/material?name=<file>: placeholder material from stubs/standin/material/. POST /ssp/report: an
// event report, kept in LoopbackServer.received. GET /ssp/landing: the landing page.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class SspServer {

    private SspServer() {
    }

    /** Starts the routes on a free port; returns the base url ("http://127.0.0.1:port"). */
    public static String start() throws Exception {
        final JSONObject ssp = LoopbackServer.data("ssp");
        final int[] port = new int[1];
        port[0] = LoopbackServer.serve(0, "/ssp/ad", (query, body) -> {
            String posId = LoopbackServer.params(query).get("posid");
            Object ad = ssp.getJSONObject("ads").get(posId == null ? "" : posId);
            if (ad == null) {
                return "{\"code\":40001,\"message\":\"广告位不存在: " + posId + "\"}";
            }
            // a position given as a list of other positions' names answers with one entry each
            JSONArray items = new JSONArray();
            for (Object one : ad instanceof JSONArray ? (JSONArray) ad : java.util.Collections.singletonList(ad)) {
                JSONObject material = new JSONObject();
                material.putAll(ssp.getJSONObject("defaults"));
                material.putAll(one instanceof String ? ssp.getJSONObject("ads").getJSONObject((String) one) : (JSONObject) one);
                JSONObject item = new JSONObject();
                item.put("restype", material.remove("restype"));
                item.put("posid", posId);
                item.put("material", material);
                items.add(item);
            }
            JSONObject answer = new JSONObject();
            answer.put("code", 0);
            answer.put("message", "ok");
            answer.put("data", items);
            return answer.toJSONString().replace("$/", base(port[0]) + "/");
        });
        LoopbackServer.serve(port[0], "/ssp/material", (query, body) ->
                LoopbackServer.resource("material/" + LoopbackServer.params(query).get("name")));
        LoopbackServer.serve(port[0], "/ssp/report", (query, body) -> "{\"code\":0}");
        LoopbackServer.serve(port[0], "/ssp/landing", (query, body) -> "<html><body>landing</body></html>");
        return base(port[0]);
    }

    private static String base(int port) {
        return "http://" + LoopbackServer.HOST + ":" + port;
    }
}
