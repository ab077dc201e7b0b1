// Stand-in for the Lenovo account server's age check (https://vb.lenovo.com/mobile_check_balance
// .xhtml?c=checkBalance&userId=..), reached through server.https.Handler. It answers
// {"code":0,"age":N} with the age on the user's real-name record, here derived from the user id,
// or {"code":1,"msg":..} for a request without a user or another command.
package server;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

public class LenovoServer {
    public static void register(HttpServer server) {
        server.createContext("/vb.lenovo.com/mobile_check_balance.xhtml", exchange -> {
            Map<String, String> params = GameServer.params(exchange);
            String userId = params.getOrDefault("userId", "");
            String reply;
            if (!"checkBalance".equals(params.get("c")) || userId.isEmpty()) {
                reply = "{\"code\":1,\"msg\":\"bad request\"}";
            } else {
                reply = "{\"code\":0,\"age\":" + age(userId) + "}";
            }
            GameServer.reply(exchange, 200, "application/json", reply);
        });
    }

    /** The age on a user's real-name record: 10 to 49. */
    private static int age(String userId) {
        return 10 + Math.floorMod(userId.hashCode(), 40);
    }
}
