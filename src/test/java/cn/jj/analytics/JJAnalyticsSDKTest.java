/*
 * Tests the analytics SDK end to end under Robolectric against a local game server. Each test
 * clears the server handler's recorded uploads and refusal setting, points the config URL
 * preference at that server and clears the SDK's static core and API instance. It then inits the
 * SDK and checks either the records the server accepted or the files under jj_analytics_data.
 * Storing and uploading happen off the test thread, so checks poll through waitFor instead of
 * asserting at once. Timed uploads are driven by advancing the main looper's clock, and tearDown
 * quits the SDK worker if it still has a handler.
 */
package cn.jj.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AnalyticsHandler;
import server.GameServer;
import unnamed.AnalyticsSdk;
import unnamed.JJDataApi;

@RunWith(RobolectricTestRunner.class)
public class JJAnalyticsSDKTest {
    private Application app;
    private File dataDir;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        // The handler's records and refusal setting are static, so they are reset before every
        // test; refuse(0) lets uploads through, as the refused-upload test shows by switching
        // between 100 and 0.
        AnalyticsHandler.records.clear();
        AnalyticsHandler.refuse(0);
        app = RuntimeEnvironment.getApplication();
        // a normal permission of the manifest, granted at install on a device
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // the product-mode config URL override the code reads
        app.getSharedPreferences("cn.jj.jjopsdks.cfg", Context.MODE_PRIVATE).edit()
                .putString("jjanalyticssdk_config_server_url_test", GameServer.BASE + "/analytics/controller?").commit();
        // Stored events live here as one file per session id, with a "-1" suffix for the next file
        // once one fills up.
        dataDir = new File(app.getApplicationInfo().dataDir, "jj_analytics_data");
        // Clearing both static instances makes the next init build a new core and API instead of
        // reusing a previous test's.
        JJAnalyticsSDK.analyticsCore = null;
        AnalyticsSdk.instance = null;
    }

    /** Init as MainActivity does; on a first run the activation event goes up at once. */
    private void init(int appId) throws Exception {
        assertTrue(JJAnalyticsSDK.init(app, appId, "jj"));
        // App id 0 is the case where the worker is expected to stop, so only a positive id waits
        // for the activation upload.
        if (appId > 0) {
            waitFor(() -> operations().contains("activation"));
        }
    }

    @After
    public void tearDown() {
        // The worker's handler is null once it has stopped, as in the no-upload test, so quit2 is
        // only called on a running worker; every test inits first, so analyticsCore is set here.
        if (JJAnalyticsSDK.analyticsCore.core.worker.getHandler() != null) {
            JJAnalyticsSDK.analyticsCore.core.worker.quit2();
        }
    }

    @Test
    public void eventIsStoredAndUploadedEveryTenMinutes() throws Exception {
        init(100055);
        assertEquals("127.0.0.1", JJDataApi.getInstance(app).getClientIp());
        JJAnalyticsSDK.event(app, "game_start", Collections.singletonMap("room", "7"));
        waitFor(() -> stored().contains("game_start"));
        // A plain event is written to storage but not sent on its own, unlike eventRealtimeUpload.
        assertFalse(operations().contains("game_start"));

        // Advancing the main looper by ten minutes fires the timed upload, which then carries the
        // stored event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitFor(() -> operations().contains("game_start"));
        assertEquals("7", AnalyticsHandler.records.get(operations().indexOf("game_start")).getString("room"));
        // A successful upload removes what it sent from storage.
        waitFor(() -> stored().isEmpty());
    }

    @Test
    public void storedRecordsAreOneLineOfHeaderAndSplitterSeparatedEvents() throws Exception {
        init(100055);
        JJAnalyticsSDK.userLogin("u9");
        JJAnalyticsSDK.event(app, "a");
        JJAnalyticsSDK.event(app, "b", "v");
        // Waiting for "b", the last event written, ensures "a" and the header are already on disk.
        waitFor(() -> stored().contains("\"operation\":\"b\""));

        String line = stored();
        assertFalse(line.contains("\n"));
        // One header object and the two events, joined by SPLITTER on a single line, give exactly
        // three parts.
        String[] parts = line.split(AnalyticsHandler.SPLITTER);
        assertEquals(3, parts.length);
        JSONObject header = new JSONObject(parts[0]);
        assertEquals("global", header.getString("operation"));
        assertEquals("100055", header.getString("app_id"));
        assertEquals("jj", header.getString("app_channel"));
        assertTrue(header.getString("device_id").startsWith("JAOPSDK_AND_"));
        JSONObject b = new JSONObject(parts[2]);
        assertEquals("v", b.getString("event_value"));
        assertEquals("u9", b.getString("uid"));
        // Events carry the header's session id, and uid is set by userLogin before the events.
        assertEquals(header.getString("session_id"), b.getString("session_id"));
    }

    @Test
    public void changedChannelIsStoredUnderBothChannelKeys() throws Exception {
        init(100055);
        // Changing the channel after init still reaches the header written for the next event.
        JJAnalyticsSDK.setChannel("store2");
        JJAnalyticsSDK.event(app, "a");
        waitFor(() -> stored().contains("\"operation\":\"a\""));

        JSONObject header = new JSONObject(stored().split(AnalyticsHandler.SPLITTER)[0]);
        assertEquals("store2", header.getString("app_channel"));
        assertEquals("store2", header.getString("channel"));
    }

    @Test
    public void realtimeEventIsUploadedAtOnce() throws Exception {
        init(100055);
        JJAnalyticsSDK.eventRealtimeUpload(app, "pay_done", Collections.singletonMap("order", "A1"));
        waitFor(() -> operations().contains("pay_done"));
        assertEquals("A1", AnalyticsHandler.records.get(operations().indexOf("pay_done")).getString("order"));
    }

    @Test
    public void fullFileRollsOverAndBothFilesAreUploaded() throws Exception {
        init(100055);
        // A 4 MiB value is large enough that the next event goes to a second file, session-1, as
        // the name check below expects.
        JJAnalyticsSDK.event(app, "big", Collections.singletonMap("blob", "x".repeat(4 * 1024 * 1024)));
        JJAnalyticsSDK.event(app, "small");
        waitFor(() -> stored().contains("small"));
        String session = JJDataApi.getInstance(app).getSessionId();
        List<String> names = new ArrayList<>(List.of(dataDir.list()));
        Collections.sort(names);
        assertEquals(List.of(session, session + "-1"), names);

        // A realtime upload also sends what is already stored, so both files' events reach the
        // server along with it.
        JJAnalyticsSDK.eventRealtimeUpload(app, "flush", null);
        waitFor(() -> operations().containsAll(List.of("big", "small", "flush")));
        waitFor(() -> stored().isEmpty());
    }

    @Test
    public void refusedUploadKeepsTheEventsForTheNextUpload() throws Exception {
        init(100055);
        // While the server refuses, the realtime event cannot be sent and is kept in storage
        // instead of dropped.
        AnalyticsHandler.refuse(100);
        JJAnalyticsSDK.eventRealtimeUpload(app, "first", null);
        waitFor(() -> stored().contains("first"));

        AnalyticsHandler.refuse(0);
        JJAnalyticsSDK.eventRealtimeUpload(app, "second", null);
        // The second realtime upload carries the kept "first" event along with itself.
        waitFor(() -> operations().containsAll(List.of("first", "second")));
        waitFor(() -> stored().isEmpty());
    }

    @Test
    public void serverSayingNoUploadDeletesStoredDataAndStopsTheWorker() throws Exception {
        // A leftover file from another session lets the test see the whole directory removed, not
        // just the current session's file.
        assertTrue(dataDir.mkdirs() && new File(dataDir, "old-session").createNewFile());
        // With app id 0 the test expects the worker to stop and all stored data, the leftover file
        // included, to be deleted.
        init(0);
        waitFor(() -> JJAnalyticsSDK.analyticsCore.core.worker.getHandler() == null);
        assertFalse(dataDir.exists());
    }

    /** The operations the server accepted, in arrival order. */
    private static List<String> operations() {
        List<String> operations = new ArrayList<>();
        for (JSONObject record : AnalyticsHandler.records) {
            // optString gives an empty string for a record without an operation, so indexes stay
            // aligned with records.
            operations.add(record.optString("operation"));
        }
        return operations;
    }

    /** Every data file's text, in name order. */
    private String stored() {
        StringBuilder text = new StringBuilder();
        String[] names = dataDir.list();
        if (names != null) {
            // Sorting puts "session" before "session-1", so the text reads in write order.
            java.util.Arrays.sort(names);
            for (String name : names) {
                try {
                    text.append(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
                } catch (java.io.IOException e) {
                    // deleted while listing
                }
            }
        }
        return text.toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 polls of 50 ms, about ten seconds, before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // Checking once more after the loop makes a timeout fail the test instead of passing
        // silently.
        assertTrue(condition.getAsBoolean());
    }
}
