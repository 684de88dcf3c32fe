// Stand-in: a plain HTTP server on this machine's loopback that plays the ad servers the project
// talks to (the TB ad platform, the SSP ad server, the Octopus group server). It is not one of them:
// each part's routes answer from the request and from stubs/standin/data.json, and every request
// is recorded in `received` so that a run can read what was reported.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoopbackServer {

    public static final String HOST = "127.0.0.1";

    /** A route's answer: a String or byte[] is sent with 200, an Integer alone is sent as that status, null as 404. */
    public interface Route {
        Object answer(String query, String body) throws Exception;
    }

    /** Every request served: {port, path, query, body}. */
    public static final List<String[]> received = new CopyOnWriteArrayList<>();

    private static final Map<Integer, HttpServer> servers = new HashMap<>();

    private LoopbackServer() {
    }

    /** Serves `path` (and what is below it) on `port` (0: any free port); returns the port. */
    public static synchronized int serve(int port, String path, Route route) throws Exception {
        HttpServer server = servers.get(port);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
            server.start();
            port = server.getAddress().getPort();
            servers.put(port, server);
        }
        final int p = port;
        server.createContext(path, exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            received.add(new String[]{String.valueOf(p), exchange.getRequestURI().getPath(), query, body});
            Object answer;
            try {
                answer = route.answer(query, body);
            } catch (Exception e) {
                answer = 500;
            }
            byte[] out = answer instanceof byte[] ? (byte[]) answer
                    : answer instanceof String ? ((String) answer).getBytes(StandardCharsets.UTF_8) : new byte[0];
            int status = answer == null ? 404 : answer instanceof Integer ? (Integer) answer : 200;
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        return port;
    }

    /** Stops every server (the next serve starts afresh). */
    public static synchronized void stopAll() {
        for (HttpServer s : servers.values()) {
            s.stop(0);
        }
        servers.clear();
    }

    /** One part's section ("tb", "ssp", "group") of stubs/standin/data.json. */
    public static JSONObject data(String part) throws Exception {
        return JSON.parseObject(new String(resource("data.json"), StandardCharsets.UTF_8)).getJSONObject(part);
    }

    /** A file under stubs/standin/ (material/ holds the placeholder images and video). */
    public static byte[] resource(String name) throws Exception {
        try (InputStream in = LoopbackServer.class.getResourceAsStream(name)) {
            return in == null ? null : readAll(in);
        }
    }

    /** Query string to map (values URL-decoded). */
    public static Map<String, String> params(String query) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                map.put(i < 0 ? kv : kv.substring(0, i),
                        i < 0 ? "" : java.net.URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
