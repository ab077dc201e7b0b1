// Stand-in for the outside https hosts that the code names (e.g. the Lenovo account server): with
// the JVM setting java.protocol.handler.pkgs=server, every https URL opens on the game server
// stand-in as http://127.0.0.1:18765/<host><path>?<query>. The code's URLs stay as they are.
package server.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new URL(server.GameServer.BASE + "/" + url.getHost() + url.getFile()).openConnection();
    }
}
