package cn.jj.gag.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.linkboost.multi.MpAccErrorCode;
import com.android.linkboost.multi.ServiceHost;
import com.android.linkboost.multi.ShadowVpnBuilder;
import com.android.linkboost.multi.acc.service.MpAccVpnService;
import com.android.linkboost.multi.metric.core.MeasureService;
import com.android.linkboost.multi.register.MpAccRegister;
import com.unity3d.player.UnityPlayer;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class MpAccSDKInterfaceTest {
    /**
     * Built fresh in setUp under the name "GO", which also prefixes every message that sent()
     * matches.
     */
    private MpAccSDKInterface acc;

    @Before
    public void setUp() throws Exception {
        ServiceHost.reset();
        // Clears the static s_instance so instance("GO") below builds a new object instead of
        // reusing one left by an earlier test.
        Field instance = MpAccSDKInterface.class.getDeclaredField("s_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Held on the same lock that sent() takes, so clearing never overlaps a read.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        // Sets the static context from a built but not started MainActivity before the interface
        // is created.
        MainActivity.context = Robolectric.buildActivity(MainActivity.class).get();
        acc = MpAccSDKInterface.instance("GO");
    }

    @After
    public void tearDown() {
        ServiceHost.reset();
    }

    /** What the game got of one callback type, as "value##msg". */
    private static List<String> sent(int type) {
        // Matches messages shaped "GO onMpAccMsgRespCallBack <type>##<value>##<msg>"; for type
        // 401, the message "GO onMpAccMsgRespCallBack 401##0##stopVpn" yields "0##stopVpn".
        String prefix = "GO onMpAccMsgRespCallBack " + type + "##";
        synchronized (UnityPlayer.messages) {
            // Collects into a new list while holding the lock, so callers get a list they can read
            // without the lock.
            return UnityPlayer.messages.stream().filter(m -> m.startsWith(prefix))
                    .map(m -> m.substring(prefix.length())).collect(Collectors.toList());
        }
    }

    /** A TCP server on 127.0.0.1 that counts its connections and echoes what it reads. */
    private static ServerSocket server(AtomicInteger accepted) throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through getLocalPort.
        ServerSocket server = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (true) {
                // Serves one connection at a time: each accepted socket is counted, echoed byte
                // for byte until the peer closes its side, then closed by try-with-resources.
                try (Socket socket = server.accept()) {
                    accepted.incrementAndGet();
                    socket.getInputStream().transferTo(socket.getOutputStream());
                } catch (Exception e) {
                    // An accept that fails because the test closed the server ends the thread; any
                    // other error moves on to the next accept.
                    if (server.isClosed()) {
                        return;
                    }
                }
            }
        });
        // A daemon thread, so a server left blocked in accept cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    @Test
    public void setupSdkTakesTheKeysAndLogLinesReachTheGameOnlyWhenEnabled() {
        // With logging off, stopping acceleration sends nothing under type 401.
        acc.setupSDK("key", "app", false);
        acc.stopAccelerate();
        assertTrue(sent(401).isEmpty());

        // The second setup turns logging on, so the same stop call now reports "0##stopVpn".
        acc.setupSDK("key", "app", true);
        acc.stopAccelerate();

        assertEquals(List.of("0##stopVpn"), sent(401));
        assertEquals("app", MpAccRegister.uuid);
        assertEquals("key", MpAccRegister.dataKey);
        assertEquals("2.5.3", acc.getSDKVersion());
    }

    @Test
    public void getAvailablePortGivesAFreePort() throws Exception {
        // Binding a new ServerSocket throws if the returned port is already taken, so reaching
        // close is the pass condition.
        new ServerSocket(acc.getAvailablePort()).close();
    }

    @Test
    public void measuringProbesTheAddressesUntilStopped() throws Exception {
        AtomicInteger probes = new AtomicInteger();
        try (ServerSocket probe1 = server(probes); ServerSocket probe2 = server(probes)) {
            // Binds the measure service by its action name; host.start() below runs it after
            // startMeasure has been issued.
            ServiceHost<MeasureService> host = new ServiceHost<>(MeasureService.class, "com.android.network.measure");
            acc.setupSDK("key", "app", false);
            // Two probe targets joined by ";" with an interval of 100; both servers add to the
            // same counter.
            acc.startMeasure("{\"addr\":\"127.0.0.1:" + probe1.getLocalPort() + ";127.0.0.1:" + probe2.getLocalPort()
                    + "\",\"interval\":100}");
            host.start();

            // The first 101 message is "0##": value 0 with an empty message.
            ServiceHost.await(() -> !sent(101).isEmpty());
            assertEquals(List.of("0##"), sent(101));

            // After stop and unbind, the counter is sampled twice 300 ms apart, and an unchanged
            // count shows that probing has ended; the first sleep lets any probe already underway
            // land before the first sample.
            acc.stopMeasure();
            host.unbind();
            Thread.sleep(300);
            int probed = probes.get();
            Thread.sleep(300);
            assertEquals(probed, probes.get());
        }
    }

    @Test
    public void socksAccelerationCarriesAConnectionAndItsSummaryCountsTheBytes() throws Exception {
        AtomicInteger connections = new AtomicInteger();
        try (ServerSocket gateway = server(connections); ServerSocket echo = server(connections)) {
            // Binds the VPN service; accType 1 below starts a SOCKS proxy on the chosen local
            // port, with the gateway server as the only node.
            ServiceHost<MpAccVpnService> host = new ServiceHost<>(MpAccVpnService.class, "com.android.mpaccvpn");
            int port = acc.getAvailablePort();
            acc.setupSDK("key", "app", false);
            acc.startAccelerate("{\"accType\":1,\"socksProxyPort\":" + port
                    + ",\"accNodeList\":[{\"ip\":\"127.0.0.1\",\"port\":" + gateway.getLocalPort() + "}]}");
            host.start();

            // Acceleration is under way once 201 reports "0##" and 105 reports "1##<port>" for the
            // proxy port.
            ServiceHost.await(() -> sent(201).contains("0##") && sent(105).contains("1##" + port));
            assertTrue(acc.isAccelerating());
            // the first path report; the bytes below fall into later ones
            ServiceHost.await(() -> !sent(204).isEmpty());

            // Fills the buffer with bytes 0..255 repeating, because the cast keeps only the low
            // eight bits (i = 256 gives 0).
            byte[] data = new byte[1000];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) i;
            }
            try (Socket socket = new Socket("127.0.0.1", port)) {
                OutputStream out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int target = echo.getLocalPort();
                out.write(new byte[]{5, 1, 0, 5, 1, 0, 1, 127, 0, 0, 1, (byte) (target >> 8), (byte) target});
                // Twelve bytes: the 2-byte method choice plus the 10-byte reply to an IPv4
                // CONNECT, so reply[3] is the reply status field, which is 0 on success.
                byte[] reply = new byte[12];
                in.readFully(reply);
                assertEquals(0, reply[3]);
                // The echo server returns the same 1000 bytes through the proxy, so each direction
                // carries exactly 1000.
                out.write(data);
                byte[] back = new byte[data.length];
                in.readFully(back);
                assertArrayEquals(data, back);
            }
            // A later 204 report must show both totals at 1000.
            ServiceHost.await(() -> sent(204).stream().anyMatch(m -> m.contains("\"TotalRxBytes\":1000")
                    && m.contains("\"TotalTxBytes\":1000")));

            acc.stopAccelerate();
            host.unbind();

            ServiceHost.await(() -> !sent(203).isEmpty());
            // substring(3) drops a one-digit value and its "##", as in "0##{...}", leaving the
            // JSON summary; its first pathDetails entry holds the byte totals.
            JSONObject path = new JSONObject(sent(203).get(0).substring(3)).getJSONArray("pathDetails").getJSONObject(0);
            assertEquals(1000, path.getLong("totalRxBytes"));
            assertEquals(1000, path.getLong("totalTxBytes"));
            // The 105 message now has value 0 for the same port, marking the proxy as closed.
            assertTrue(sent(105).contains("0##" + port));
            assertFalse(acc.isAccelerating());
        }
    }

    @Test
    public void tunAccelerationWithNothingToRouteFails() {
        ServiceHost<MpAccVpnService> host = new ServiceHost<>(MpAccVpnService.class, "com.android.mpaccvpn");
        // With only accType 0 set, the start fails, and type 202 carries the INVALID_PACKAGE_NAME
        // value as its code.
        acc.startAccelerate("{\"accType\":0}");
        host.start();

        ServiceHost.await(() -> sent(202).contains(MpAccErrorCode.INVALID_PACKAGE_NAME.getValue() + "##"));
    }
}
