// Stand-in for the web servers of the SDK's web pages on the game-server stand-in:
// - /lobby/appssologin.php: the SSO cookie login; it checks the ticket p = md5("sso:" + j + ":" + d)
//   that the JJ core stand-in issues and answers the user's cookies (User_Id, usercookiekey, ...).
// - /h5/<page>: the pages themselves (reward, submission, cs, bbs, ...), showing the query and the
//   user their cookies name.
// - /account/revoke.php: revokes a close-account application of a user with a session.
// - /core/commodity/app, /core/commodity/limit, /core/area, /core/service: the JJ core's servers for
//   the app's commodities, the user's commodity limit, the user's area and the general request;
//   /core/excp takes the core's exception reports.
// The app reaches the pages through the prefs cn.jj.jjopsdks.cfg URL keys (jjgamesdk_reward_url,
// jjgamesdk_webpage_cookies, ...), the core stand-in through GameServer.BASE.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

public class WebPagesServer {
    static void register(HttpServer server) {
        server.createContext("/lobby/appssologin.php", WebPagesServer::onSsoLogin);
        server.createContext("/h5/", WebPagesServer::onPage);
        server.createContext("/account/revoke.php", WebPagesServer::onRevoke);
        server.createContext("/core/", WebPagesServer::onCore);
    }

    private static void onSsoLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = GameServer.params(exchange);
        String userId = params.getOrDefault("j", "");
        String ticket = params.getOrDefault("p", "");
        JsonObject answer = new JsonObject();
        boolean valid = !userId.isEmpty() && ticket.equals(PushServer.md5("sso:" + userId + ":" + params.get("d")));
        answer.addProperty("rev", valid);
        if (valid) {
            JsonObject data = new JsonObject();
            data.addProperty("usercookiekey", PushServer.md5(userId + ticket));
            data.addProperty("userlogininfo", userId + "|" + params.get("d"));
            JsonObject data2 = new JsonObject();
            data2.addProperty("User_Id", userId);
            data2.addProperty("G_SessionID", params.getOrDefault("G_SessionID", ""));
            answer.add("data", data);
            answer.add("data2", data2);
        }
        GameServer.reply(exchange, 200, "application/json", answer.toString());
    }

    private static void onPage(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/h5/".length());
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String user = "";
        for (String part : (cookie == null ? "" : cookie).split(";")) {
            if (part.trim().startsWith("User_Id=")) {
                user = part.trim().substring("User_Id=".length());
            }
        }
        GameServer.reply(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + page
                + "</title></head><body><h1>" + page + "</h1><p>" + GameServer.params(exchange) + "</p><p>"
                + (user.isEmpty() ? "not logged in" : "user " + user) + "</p></body></html>");
    }

    private static void onRevoke(HttpExchange exchange) throws IOException {
        Map<String, String> params = GameServer.params(exchange);
        JsonObject answer = new JsonObject();
        boolean valid = !params.getOrDefault("UserID", "0").equals("0") && !params.getOrDefault("G_SessionID", "").isEmpty();
        answer.addProperty("rev", valid);
        answer.addProperty("UserID", params.getOrDefault("UserID", "0"));
        answer.addProperty("msg", valid ? "revoked" : "no session");
        GameServer.reply(exchange, 200, "application/json", answer.toString());
    }

    private static void onCore(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = GameServer.params(exchange);
        int appId = Integer.parseInt(params.getOrDefault("AppID", "0"));
        long userId = Long.parseLong(params.getOrDefault("UserID", "0"));
        JsonObject request = JsonParser.parseString(params.getOrDefault("Params", "{}")).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("AppID", appId);
        answer.addProperty("UserID", userId);
        if (path.endsWith("/commodity/app")) {
            // the app's diamond packs: 10 diamonds a yuan, in fen
            JsonArray items = new JsonArray();
            for (int yuan : new int[]{6, 30, 98}) {
                JsonObject item = new JsonObject();
                item.addProperty("CommodityID", appId + "_" + yuan);
                item.addProperty("Diamonds", yuan * 10);
                item.addProperty("Price", yuan * 100);
                items.add(item);
            }
            answer.add("Commodities", items);
        } else if (path.endsWith("/commodity/limit")) {
            // a user's monthly limit in fen, by the user's id
            answer.addProperty("MonthLimit", 20000 + userId % 5 * 10000);
            answer.addProperty("MonthUsed", 0);
        } else if (path.endsWith("/area")) {
            boolean lbs = request.has("IsLbsConfirmed") && request.get("IsLbsConfirmed").getAsBoolean();
            String province = lbs && request.has("Province") ? request.get("Province").getAsString() : "";
            answer.addProperty("Province", province);
            answer.addProperty("City", lbs && request.has("City") ? request.get("City").getAsString() : "");
            answer.addProperty("Source", province.isEmpty() ? "ip" : "lbs");
            answer.addProperty("IP", exchange.getRemoteAddress().getAddress().getHostAddress());
        } else if (path.endsWith("/service")) {
            answer.add("Request", request);
            answer.addProperty("Status", request.has("ServiceType") ? 0 : 1);
        } else if (path.endsWith("/excp")) {
            String info = params.getOrDefault("Info", "");
            System.out.println("[core server] exception report of app " + appId + ", user " + userId + ": " + info);
            answer.addProperty("Received", info.length());
        } else {
            GameServer.reply(exchange, 404, "text/plain", "no service " + path);
            return;
        }
        GameServer.reply(exchange, 200, "application/json", answer.toString());
    }
}
