// Stand-in for the analytics servers: the config controller (product and test path), which tells
// the app whether and where to upload, and the upload endpoint it names. An upload is one line: a
// "global" header object, then each record after the splitter. One that does not parse, or whose
// header is for another app than the query's AppId, is refused with 400; refuse(n) makes the next
// n uploads answer 503, as a busy server would.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHandler {
    public static final String SPLITTER = "__cn_jj_sdk_analytics_splitter__";
    /** The records of every accepted upload, each upload's header first, in arrival order. */
    public static final List<JSONObject> records = new CopyOnWriteArrayList<>();
    private static final AtomicInteger refusals = new AtomicInteger();

    public static void register(HttpServer server) {
        server.createContext("/analytics/controller", AnalyticsHandler::config);
        server.createContext("/analytics/test/controller", AnalyticsHandler::config);
        server.createContext("/analytics/upload", AnalyticsHandler::upload);
    }

    /** The next {@code uploads} uploads are refused. */
    public static void refuse(int uploads) {
        refusals.set(uploads);
    }

    static void config(HttpExchange exchange) throws IOException {
        Map<String, String> query = GameServer.params(exchange);
        boolean known = "Open".equals(query.get("AppName")) && query.getOrDefault("AppId", "").matches("[1-9][0-9]*");
        JSONObject reply = new JSONObject();
        try {
            reply.put("bUpload", String.valueOf(known));
            reply.put("uploadURL", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/analytics/upload");
            reply.put("clientIP", exchange.getRemoteAddress().getAddress().getHostAddress());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        GameServer.reply(exchange, 200, "application/json", reply.toString());
    }

    static void upload(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = GameServer.params(exchange);
        if (refusals.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            GameServer.reply(exchange, 503, "text/plain", "busy");
            return;
        }
        List<JSONObject> upload = new ArrayList<>();
        try {
            for (String part : body.split(Pattern.quote(SPLITTER))) {
                upload.add(new JSONObject(part));
            }
        } catch (JSONException e) {
            GameServer.reply(exchange, 400, "text/plain", "not records: " + e.getMessage());
            return;
        }
        JSONObject header = upload.get(0);
        if (!"global".equals(header.optString("operation")) || !header.optString("app_id").equals(query.get("AppId"))) {
            GameServer.reply(exchange, 400, "text/plain", "no global header for app " + query.get("AppId"));
            return;
        }
        records.addAll(upload);
        StringBuilder operations = new StringBuilder();
        for (JSONObject record : upload.subList(1, upload.size())) {
            operations.append(' ').append(record.optString("operation"));
        }
        System.out.println("analytics upload, app " + query.get("AppId") + ":" + operations);
        GameServer.reply(exchange, 200, "application/json", "{\"accepted\":" + (upload.size() - 1) + "}");
    }
}
