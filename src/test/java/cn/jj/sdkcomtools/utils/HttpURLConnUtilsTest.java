/*
 * HttpURLConnUtils tests run against a JDK HttpServer on a free loopback port, started before and
 * stopped after each test. Its /echo context returns the request method, query and body, so the
 * helpers' GET and POST requests can be checked exactly. A /missing context answers 404 with no
 * body. Each helper returns true and fills the Ref with the reply on success. The tests expect
 * false on a refused connection or a non-200 status, with the Ref's data left as it was.
 */
package cn.jj.sdkcomtools.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jj.sdkcomtools.utils.Container.Ref;

@RunWith(RobolectricTestRunner.class)
public class HttpURLConnUtilsTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, read back below into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers with the method, the query and the body it was sent; /missing answers 404
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A request without a query prints "null" here, which is why the POST reply reads
            // "POST null ...".
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends the 404 with no body at all.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Delay 0 closes the server at once so the port is freed between tests.
        server.stop(0);
    }

    @Test
    public void getAndPostBringBackTheReply() {
        Ref<byte[]> data = new Ref<>();
        assertTrue(HttpURLConnUtils.doGet(base + "/echo?a=1", 5000, data));
        assertEquals("GET a=1 ", new String(data.obj, StandardCharsets.UTF_8));

        assertTrue(HttpURLConnUtils.doPost(base + "/echo", "pnid=3&cltSrc=9", data));
        // doPost sends its string as the body without a query, and the same Ref is overwritten
        // with the new reply.
        assertEquals("POST null pnid=3&cltSrc=9", new String(data.obj, StandardCharsets.UTF_8));
    }

    @Test
    public void refusedPortAndNon200FailAndLeaveTheDataAlone() throws Exception {
        int port;
        // Binding and then closing the socket yields a port that nothing listens on, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Ref<byte[]> data = new Ref<>();
        assertFalse(HttpURLConnUtils.doGet("http://127.0.0.1:" + port + "/echo", data));
        assertNull(data.obj);

        byte[] kept = {1};
        data.obj = kept;
        // On a 404 the helper returns false and keeps the earlier data instead of clearing it.
        assertFalse(HttpURLConnUtils.doGet(base + "/missing", data));
        assertArrayEquals(kept, data.obj);
    }
}
