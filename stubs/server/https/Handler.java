// Stand-in for the outside https hosts that the code names and the game server stand-in serves
// (the Lenovo account server): with the JVM setting java.protocol.handler.pkgs=server, an https URL
// of such a host opens on the stand-in as http://127.0.0.1:18765/<host><path>?<query>; any other
// host is unknown, as on a machine whose only network is 127.0.0.1. The code's URLs stay as they are.
package server.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class Handler extends URLStreamHandler {
    private static final List<String> HOSTS = Arrays.asList("vb.lenovo.com");

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (!HOSTS.contains(url.getHost())) {
            throw new UnknownHostException(url.getHost());
        }
        return new URL(server.GameServer.BASE + "/" + url.getHost() + url.getFile()).openConnection();
    }
}
