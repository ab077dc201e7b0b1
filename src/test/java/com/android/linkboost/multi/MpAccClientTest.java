/*
 * Drives MpAccClient's acceleration and measurement paths into their failures and checks which
 * callbacks reach the game. Dynamic proxies record every callback call as a string of method name
 * and arguments, so a test waits on or asserts an exact string. Each test starts from reset
 * process-wide state. A ServiceHost for the VPN or measure service then receives the client's
 * start, and ShadowVpnBuilder makes establish() return null, as when the user has not consented.
 * Some tests reach package-level fields of the clients directly to fire service status callbacks
 * and disconnects.
 */
package com.android.linkboost.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.DeadObjectException;

import com.android.linkboost.multi.acc.service.MpAccVpnService;
import com.android.linkboost.multi.metric.core.MeasureService;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The error paths under the measurement and acceleration jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class MpAccClientTest {
    /**
     * Copy-on-write because entries may be appended from other threads while the test thread polls
     * and streams the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private MpAccClient client;

    private <T> T recorder(Class<T> type) {
        // Each call returns null, so the recorder fits callbacks that return nothing.
        // onNoPolicy(5) is recorded as onNoPolicy[5], and onAccFail with an empty list and a code
        // as onAccFail[[], code].
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    events.add(method.getName() + Arrays.toString(args));
                    return null;
                }));
    }

    /**
     * Binds an ephemeral port and closes the socket before returning, so no socket of this test
     * listens on the returned port.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Before
    public void setUp() throws Exception {
        // The reset comes before getInstance, so the client is a new singleton and not one left by
        // an earlier test.
        ServiceHost.reset();
        client = MpAccClient.getInstance(RuntimeEnvironment.getApplication());
        client.registerAccCallback(recorder(AccCallback.class));
        client.registerMeasureCallback(recorder(MeasureCallback.class));
    }

    @After
    public void tearDown() {
        ServiceHost.reset();
    }

    private void accelerate(AccConfig config) throws Exception {
        // The host must exist before startAcc, so the shadow already maps the bind intent to the
        // service's binder when the client binds. start() then waits for the startService call and
        // delivers it.
        ServiceHost<MpAccVpnService> host = new ServiceHost<>(MpAccVpnService.class, "com.android.mpaccvpn");
        client.startAcc(config);
        host.start();
    }

    private void measure(MeasureConfig config) throws Exception {
        ServiceHost<MeasureService> host = new ServiceHost<>(MeasureService.class, "com.android.network.measure");
        client.startMeasure(config);
        host.start();
    }

    @Test
    public void tunModeEndsWithoutAnInterfaceWhenTheUserHasNotConsented() throws Exception {
        // The open socket keeps the acceleration node reachable, so the failure expected is the
        // missing interface from the shadowed builder.
        try (ServerSocket gateway = new ServerSocket(0)) {
            AccConfig config = new AccConfig();
            config.addAccNode("127.0.0.1", gateway.getLocalPort());
            config.getRouteIps().put("10.8.0.0", 16);
            accelerate(config);

            ServiceHost.await(() -> events.contains("onAccFail[[], " + MpAccErrorCode.VPN_INTERFACE_NULL_POINT.getValue() + "]"));
        }
    }

    @Test
    public void aGatewayThatDoesNotAnswerFailsTheHandshake() throws Exception {
        AccConfig config = new AccConfig();
        config.setEnableSocks(true);
        // Both the SOCKS port and the node port are unlistened ports, so the handshake gets no
        // answer and must end in the timeout code, with no success reported.
        config.setSocksPort(closedPort());
        config.addAccNode("127.0.0.1", closedPort());
        accelerate(config);

        ServiceHost.await(() -> events.contains("onAccFail[[], " + MpAccErrorCode.MULTI_PATH_CORE_ACC_HANDSHAKE_TIMEOUT.getValue() + "]"));
        assertTrue(events.stream().noneMatch(e -> e.startsWith("onAccSuccess")));
    }

    @Test
    public void measuringWithoutAProbeAddressHasNoPolicy() throws Exception {
        measure(new MeasureConfig());

        ServiceHost.await(() -> events.contains("onNoPolicy[" + MpAccErrorCode.INVALID_SPEED_TEST_ADDRESS.getValue() + "]"));
    }

    @Test
    public void probesThatDoNotAnswerHaveNoPolicy() throws Exception {
        MeasureConfig config = new MeasureConfig();
        // Two probe addresses are separated by a semicolon, both on unlistened ports. With neither
        // answering, the callback gets -1 and acceleration is never started.
        config.setAddr("127.0.0.1:" + closedPort() + ";127.0.0.1:" + closedPort());
        measure(config);

        ServiceHost.await(() -> events.contains("onNoPolicy[-1]"));
        assertTrue(events.stream().noneMatch(e -> e.startsWith("onStartMpAcc")));
    }

    @Test
    public void aStartWithoutAConfigFailsAndLaterStatusStillReachesTheGame() throws Exception {
        // A null config fails at once with the illegal-parameter code. The VPN client's status
        // callback must still pass status 1 on to the game, recorded as onAccStateChanged[1, -1].
        client.startAcc(null);
        // the service of an earlier start reports that it runs
        client.vpnClient.serviceCallback.onVpnStatusChanged(1, 0, "");

        assertTrue(events.contains("onAccFail[[], " + MpAccErrorCode.ACC_ILLEGAL_PARAMETER.getValue() + "]"));
        assertTrue(events.contains("onAccStateChanged[1, -1]"));
    }

    @Test
    public void switchingAccelerationBeforeTheServiceConnectsFails() {
        // With no service bound, the switch request cannot be delivered, so sendAccSwitch reports
        // false.
        assertFalse(client.vpnClient.sendAccSwitch(true, 3));
    }

    @Test
    public void theVpnServiceDyingEndsTheRunningStatus() throws Exception {
        client.vpnClient.serviceCallback.onVpnStatusChanged(1, 0, "");
        // A disconnect after status 1 must put the static VPN status back to 0.
        client.vpnClient.serviceConnection.onServiceDisconnected(null);

        assertEquals(0, MpAccVpnClient.getVpnStatus());
    }

    @Test
    public void theMeasureServiceDyingWhileMeasuringIsReported() {
        MeasureClient measure = client.measureClient;
        // Setting running and a proxy service that throws DeadObjectException on every call
        // imitates a live measurement whose service died. The disconnect must then report
        // onNoPolicy with 5 and drop the service reference.
        measure.running = true;
        measure.service = (IMetricService) Proxy.newProxyInstance(IMetricService.class.getClassLoader(),
                new Class<?>[]{IMetricService.class}, (proxy, method, args) -> {
                    throw new DeadObjectException();
                });
        measure.connection.onServiceDisconnected(null);

        assertTrue(events.contains("onNoPolicy[5]"));
        assertNull(measure.service);
    }
}
