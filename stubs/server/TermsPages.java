// Stand-in for the web server of the terms pages (user agreement, privacy policy, ...) that the
// terms pop-up's ini names: GET /terms/<page>.html answers the page, whose <head> carries the
// page's <version> mark and renew note as the pop-up reads them. Each page starts at version 1;
// publish() puts out a new version.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TermsPages implements HttpHandler {
    private static final Map<String, Integer> versions = new ConcurrentHashMap<>();
    private static final Map<String, String> tips = new ConcurrentHashMap<>();

    /** Puts out version {@code version} of {@code page} (e.g. "protocol"), with its renew note. */
    public static void publish(String page, int version, String tip) {
        versions.put(page, version);
        tips.put(page, tip);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/terms/".length());
        if (!name.endsWith(".html")) {
            GameServer.reply(exchange, 404, "text/plain", "no page " + name);
            return;
        }
        String page = name.substring(0, name.length() - ".html".length());
        int version = versions.getOrDefault(page, 1);
        String tip = tips.getOrDefault(page, "");
        GameServer.reply(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\">"
                + "<title>" + page + "</title><version>" + version + "<version>"
                + "<version_renew_info>" + tip + "<version_renew_info></head>"
                + "<body><h1>" + page + "</h1><p>version " + version + "</p></body></html>");
    }
}
