package com.rallevia.jjcrashlytics.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.rallevia.ControllerClient;
import com.rallevia.CrashTestSupport;
import com.rallevia.jjcrashlytics.bean.AndroidCrashDetail$CrashInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.CrashReportServer;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Test
    public void initWithUserConfigFillsTheReport() throws Exception {
        UserConfig config = new UserConfig();
        // Each value set on the config must reappear in the uploaded crash, and its device id must
        // equal the one CrashReport exposes.
        config.setAppChannel("store7").setAppVersion("2.5.0").setGameId("g42").setUserId("u9");
        CrashTestSupport.start(config);
        CrashReport.setPermission("INTERNET", true);

        CrashReport.postCaughtException(new IllegalStateException("boom"));

        AndroidCrashDetail$CrashInfo crash = CrashTestSupport.awaitCrash().getCrash();
        assertEquals("store7", crash.getAppChannel());
        assertEquals("2.5.0", crash.getAppVersion());
        assertEquals("g42", crash.getGameId());
        assertEquals("u9", crash.getUserId());
        assertEquals(CrashReport.getCrashlyticsDeviceId(), crash.getDeviceId());
    }

    @Test
    public void appWithoutVersionNameTakesTheConfiguredVersion() throws Exception {
        // The package's versionName is nulled before start, so the version in the crash must come
        // from the config.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = null;
        UserConfig config = new UserConfig();
        config.setAppVersion("2.5.0");
        CrashTestSupport.start(config);
        CrashReport.setPermission("INTERNET", true);

        CrashReport.postCaughtException(new IllegalStateException("boom"));

        assertEquals("2.5.0", CrashTestSupport.awaitCrash().getCrash().getAppVersion());
    }

    @Test
    public void grantedInternetIsKeptForTheNextStart() throws Exception {
        CrashTestSupport.start(null);
        CrashReport.setPermission("INTERNET", true);
        CrashTestSupport.awaitHeartbeat();

        // This second start calls no setPermission and must still send a heartbeat, because the
        // grant was kept; the test expects launchIndex 1 in it.
        CrashTestSupport.start(null);

        JSONObject heartbeat = CrashTestSupport.awaitHeartbeat();
        assertEquals(1, heartbeat.getInt("launchIndex"));
    }

    @Test
    public void caughtExceptionReachesTheServer() throws Exception {
        CrashTestSupport.start(new UserConfig());
        CrashReport.setPermission("INTERNET", true);

        CrashReport.postCaughtException(new IllegalStateException("boom"));

        AndroidCrashDetail$CrashInfo crash = CrashTestSupport.awaitCrash().getCrash();
        // A caught exception gives crash type 0, its class name as the signal and its message. The
        // stack includes this test method, and the row is marked uploaded with 1.
        assertEquals(0, crash.getCrashType());
        assertEquals("app1", crash.getAppId());
        assertEquals("java.lang.IllegalStateException", crash.getCrashSignal());
        assertEquals("boom", crash.getCrashMessage());
        assertTrue(crash.getCrashStack().contains("caughtExceptionReachesTheServer"));
        assertEquals("1", CrashTestSupport.uploadStates());
    }

    @Test
    public void customExceptionCarriesTheUserData() throws Exception {
        CrashTestSupport.start(new UserConfig());
        CrashReport.setPermission("INTERNET", true);
        CrashReport.putUserData("level", "12");

        // Type 3 and the signal, message and stack strings pass through as given, and user data
        // put earlier lands in the custom fields map.
        CrashReport.postException(Thread.currentThread(), 3, "NullReferenceException", "Object reference not set", "at Game.Update()");

        AndroidCrashDetail$CrashInfo crash = CrashTestSupport.awaitCrash().getCrash();
        assertEquals(3, crash.getCrashType());
        assertEquals("NullReferenceException", crash.getCrashSignal());
        assertEquals("at Game.Update()", crash.getCrashStack());
        assertEquals("12", crash.getCustomFieldsMap().get("level"));
    }

    @Test
    public void uncaughtExceptionIsSentOnTheNextStart() throws Exception {
        CrashTestSupport.start(new UserConfig());
        CrashReport.setPermission("INTERNET", true);
        // Draining lets the start-up tasks run before the thread crashes.
        CrashTestSupport.drain();

        // The exception is uncaught on this named thread, and the check after join expects a
        // stored crash that is still unsent, with state 0.
        Thread thread = new Thread(() -> {
            throw new IllegalArgumentException("lost");
        }, "game-loader");
        thread.start();
        thread.join();
        assertEquals("0", CrashTestSupport.uploadStates());

        // The restart plays the next process. It must upload the stored crash with its message and
        // thread name, and report the previous exit as a JavaCrash with the same uuid.
        CrashTestSupport.start(new UserConfig());
        AndroidCrashDetail$CrashInfo crash = CrashTestSupport.awaitCrash().getCrash();
        assertEquals("lost", crash.getCrashMessage());
        assertEquals("game-loader", crash.getCrashThreadName());
        JSONObject lastExit = new JSONObject(CrashReport.getLastExitInfo());
        assertEquals("JavaCrash", lastExit.getString("type"));
        assertEquals(crash.getCrashUuid(), lastExit.getString("crashUuid"));
        // Marking the row uploaded may lag the server's receipt, so the state is polled rather
        // than read once.
        CrashTestSupport.await(() -> "1".equals(uploadStatesQuietly()));
    }

    @Test
    public void customLogsTravelWithTheReport() throws Exception {
        CrashTestSupport.start(new UserConfig());
        CrashReport.setPermission("INTERNET", true);

        // The log line must appear in the crash's user log in the I/Tag: message form.
        JJCrashlyticsLog.i("Game", "level 3 loaded");
        CrashReport.postCaughtException(new IllegalStateException("boom"));

        assertTrue(CrashTestSupport.awaitCrash().getCrash().getUserLog().contains("I/Game: level 3 loaded"));
    }

    @Test
    public void identitySettersShowInTheReport() throws Exception {
        CrashTestSupport.start(new UserConfig());
        CrashReport.setPermission("INTERNET", true);

        CrashReport.setUserId("player1");
        CrashReport.setAppChannel("ch2");
        CrashReport.setGameId("g7");
        CrashReport.setAppVersion("3.1");
        // Setters called after init must show in the next report, including scene tag 4.
        CrashReport.setUserSceneTag(4);
        CrashReport.postCaughtException(new IllegalStateException("boom"));

        AndroidCrashDetail$CrashInfo crash = CrashTestSupport.awaitCrash().getCrash();
        assertEquals("player1", crash.getUserId());
        assertEquals("ch2", crash.getAppChannel());
        assertEquals("g7", crash.getGameId());
        assertEquals("3.1", crash.getAppVersion());
        assertEquals(4, crash.getUserSceneTag());
    }

    @Test
    public void appStaysInTheForegroundWhileASecondActivityIsShown() throws Exception {
        CrashTestSupport.start(new UserConfig());
        CrashReport.setPermission("INTERNET", true);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // Two activities are shown and only the first is paused and stopped, so one stays visible
        // and the app must count as in the foreground.
        Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        CrashReport.postCaughtException(new IllegalStateException("boom"));

        assertTrue(CrashTestSupport.awaitCrash().getCrash().getIsAppForeground());
    }

    @Test
    public void withoutInternetTheReportStaysLocal() throws Exception {
        CrashTestSupport.start(new UserConfig());
        // With INTERNET refused, the crash is stored with state 0 and the server receives nothing.
        CrashReport.setPermission("INTERNET", false);

        CrashReport.postCaughtException(new IllegalStateException("boom"));

        assertEquals("0", CrashTestSupport.uploadStates());
        assertTrue(CrashReportServer.crashes.isEmpty());
    }

    @Test
    public void heartbeatIsSent() throws Exception {
        CrashTestSupport.start(new UserConfig());

        CrashReport.setPermission("INTERNET", true);

        JSONObject heartbeat = CrashTestSupport.awaitHeartbeat();
        assertEquals("app1", heartbeat.getString("appId"));
        assertEquals(CrashReport.getCrashlyticsDeviceId(), heartbeat.getString("deviceId"));
        // Granting INTERNET after start is enough for the heartbeat to go out, and it carries
        // isStart 1.
        assertEquals(1, heartbeat.getInt("isStart"));
    }

    @Test
    public void failedUploadKeepsTheCrashUnsent() throws Exception {
        CrashTestSupport.start(new UserConfig());
        CrashReport.setPermission("INTERNET", true);
        // Pointing the controller's base URL at a missing path makes the upload fail, which must
        // leave the row at 0.
        CrashTestSupport.set(ControllerClient.getInstance(), "baseUrl", GameServer.BASE + "/missing");

        CrashReport.postCaughtException(new IllegalStateException("boom"));

        assertEquals("0", CrashTestSupport.uploadStates());
    }

    @Test
    public void disabledCrashlyticsRecordsNothing() throws Exception {
        CrashTestSupport.start(new UserConfig());
        CrashReport.setPermission("INTERNET", true);

        // With crash reporting disabled no row is written at all, so the upload states are an
        // empty string.
        CrashReport.setEnableCrashlytics(false);
        CrashReport.postCaughtException(new IllegalStateException("boom"));

        assertEquals("", CrashTestSupport.uploadStates());
        CrashReport.setEnableCrashlytics(true);
    }

    /**
     * Wraps uploadStates for use inside a BooleanSupplier, which cannot throw the checked
     * InterruptedException. An interruption yields an empty string, which never equals the awaited
     * value, so polling goes on.
     */
    private static String uploadStatesQuietly() {
        try {
            return CrashTestSupport.uploadStates();
        } catch (InterruptedException e) {
            return "";
        }
    }
}
