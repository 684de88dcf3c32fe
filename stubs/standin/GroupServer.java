// Stand-in: the Octopus group server. GET /group/slots?posId=... answers the slot's configuration from the
// "group" section of data.json ("slots", by posId; an unknown posId gets 404); POST /group/report takes an
// event report (kept in LoopbackServer.received).
package standin;

import com.alibaba.fastjson.JSONObject;

public final class GroupServer {

    private GroupServer() {
    }

    /** Starts the server on a free port; returns its address for SdkInfo.serverUrl. */
    public static String start() throws Exception {
        int port = LoopbackServer.serve(0, "/group/slots", (query, body) -> {
            JSONObject slot = LoopbackServer.data("group").getJSONObject("slots")
                    .getJSONObject(LoopbackServer.params(query).get("posId"));
            return slot == null ? 404 : slot.toJSONString();
        });
        LoopbackServer.serve(port, "/group/report", (query, body) -> "{\"code\":0}");
        return "http://" + LoopbackServer.HOST + ":" + port;
    }
}
