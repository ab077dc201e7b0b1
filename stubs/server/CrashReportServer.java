// Stand-in for the crash reporter's servers (com.rallevia ControllerClient): the controller, which
// grants an upload and names its URL and session, and the upload endpoint, which takes crash
// reports ("JJv2A" + appId + gzip(AndroidCrashData)) and heartbeats (JSON) of a granted session.
// Mounted at /v1/app/ on GameServer; the client reaches it when its baseUrl is BASE +
// "/v1/app/controller". refuse(n) makes the controller refuse the next n uploads (bUpload false).
package server;

import com.rallevia.jjcrashlytics.bean.AndroidCrashDetail$AndroidCrashData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class CrashReportServer implements HttpHandler {
    public static final String CONTROLLER = GameServer.BASE + "/v1/app/controller";
    /** Every crash report and heartbeat received, decoded, in arrival order. */
    public static final List<AndroidCrashDetail$AndroidCrashData> crashes = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> heartbeats = new CopyOnWriteArrayList<>();
    private static final AtomicInteger sessions = new AtomicInteger();
    /** The sessions granted since the last reset; an upload must name one of them. */
    private static final Set<String> granted = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger refusals = new AtomicInteger();

    /** The controller refuses the next {@code uploads} uploads. */
    public static void refuse(int uploads) {
        refusals.set(uploads);
    }

    /** A fresh server: nothing received, no session granted. */
    public static void reset() {
        granted.clear();
        crashes.clear();
        heartbeats.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String appId = param(query, "appid");
        try {
            if (path.endsWith("/controller") && "GET".equals(exchange.getRequestMethod())) {
                JSONObject answer = new JSONObject();
                answer.put("bUpload", !appId.isEmpty() && !param(query, "appkey").isEmpty()
                        && refusals.getAndUpdate(n -> Math.max(0, n - 1)) == 0);
                answer.put("clientIP", exchange.getRemoteAddress().getAddress().getHostAddress());
                answer.put("uploadURL", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v1/app/upload");
                String session = appId + "-" + sessions.incrementAndGet();
                granted.add(session);
                answer.put("sessionID", session);
                GameServer.reply(exchange, 200, "application/json", answer.toString());
            } else if (path.endsWith("/upload") && "POST".equals(exchange.getRequestMethod()) && granted.contains(param(query, "sessionid"))) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                String head = new String(body, 0, Math.min(5, body.length), StandardCharsets.ISO_8859_1);
                if (head.equals("JJv2A")) {
                    AndroidCrashDetail$AndroidCrashData crash = AndroidCrashDetail$AndroidCrashData.parseFrom(gunzip(body));
                    crashes.add(crash);
                    System.out.println("[crash server] report type " + crash.getCrash().getCrashType() + " of app " + crash.getCrash().getAppId()
                            + ": " + crash.getCrash().getCrashSignal() + " (" + crash.getCrash().getCrashUuid() + ")");
                } else {
                    JSONObject heartbeat = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    heartbeats.add(heartbeat);
                    System.out.println("[crash server] heartbeat of app " + heartbeat.optString("appId") + ", launch " + heartbeat.optLong("launchIndex"));
                }
                GameServer.reply(exchange, 200, "text/plain", "send success");
            } else {
                GameServer.reply(exchange, 404, "text/plain", "no such endpoint or session");
            }
        } catch (Exception e) {
            GameServer.reply(exchange, 400, "text/plain", "send fail: " + e);
        }
    }

    /** The gzip data follows "JJv2A" and the appId, from its magic bytes on. */
    private static byte[] gunzip(byte[] body) throws IOException {
        for (int i = 5; i + 1 < body.length; i++) {
            if ((body[i] & 0xff) == 0x1f && (body[i + 1] & 0xff) == 0x8b) {
                try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body, i, body.length - i))) {
                    return in.readAllBytes();
                }
            }
        }
        throw new IOException("no gzip data");
    }

    private static String param(String query, String name) {
        for (String part : (query == null ? "" : query).split("&")) {
            if (part.startsWith(name + "=")) {
                return part.substring(name.length() + 1);
            }
        }
        return "";
    }
}
