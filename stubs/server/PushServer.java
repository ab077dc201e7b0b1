// Stand-in for the push server's endpoints on the game-server stand-in: device register (checks
// Sign = md5(AppID + secret + Timestamp) and keeps the device by token) and click receipt.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class PushServer {
    public static final String REGISTER = "/msgdx/api/MSG/PushUserRegisterInfo";
    public static final String CLICK = "/msgdx/api/MSG/PushClientRecptInfo";
    /** The apps the server knows: AppID and signing secret (the app's manifest meta-data). */
    public static final Map<String, String> secrets = new ConcurrentHashMap<>(Map.of("100055", "YOUR_JJPUSH_APPSECRET"));
    /** The last register of each device, by token. */
    public static final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    /** Every request body, in arrival order. */
    public static final BlockingQueue<JsonObject> registers = new LinkedBlockingQueue<>();
    public static final BlockingQueue<JsonObject> clicks = new LinkedBlockingQueue<>();

    static void register(HttpServer server) {
        server.createContext(REGISTER, PushServer::onRegister);
        server.createContext(CLICK, PushServer::onClick);
    }

    private static void onRegister(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        registers.add(request);
        String appId = text(request, "AppID");
        String secret = secrets.get(appId);
        JsonObject answer = new JsonObject();
        if (secret == null || !md5(appId + secret + text(request, "Timestamp")).equals(text(request, "Sign"))) {
            answer.addProperty("Code", 1);
            answer.addProperty("Msg", "sign error");
        } else {
            devices.put(text(request, "Token"), request);
            answer.addProperty("Code", 0);
            answer.addProperty("UID", text(request, "UID"));
            answer.addProperty("OnLine", text(request, "OnLine"));
        }
        GameServer.reply(exchange, 200, "application/json", answer.toString());
    }

    private static void onClick(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        clicks.add(request);
        JsonObject answer = new JsonObject();
        boolean known = devices.containsKey(text(request, "Token"));
        answer.addProperty("Code", known ? 0 : 2);
        answer.addProperty("Msg", known ? "ok" : "unknown token");
        GameServer.reply(exchange, 200, "application/json", answer.toString());
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
