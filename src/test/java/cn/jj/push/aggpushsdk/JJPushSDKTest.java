/*
 * Robolectric tests drive JJPushSDK against a local GameServer, whose PushServer queues collect
 * every register and click receipt the SDK posts. setUp clears those queues and the static push
 * state. It then stores the local register and click URLs in the SDK's shared preferences and
 * installs a listener that records clicked and pass-through messages in two lists. Each test calls
 * the SDK, runs the main looper with idle() where delivery depends on it, and polls the queue with
 * a timeout before checking fields. Where setUp's own register would otherwise be polled first, it
 * is drained before the step under test.
 */
package cn.jj.push.aggpushsdk;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import app.push.core.JJPushSingleton;
import app.push.core.PushConfig2;
import app.push.core.PushStateHolder;
import app.push.core.ServerRequest;
import app.push.util.PushUrlStore;
import cn.jj.push.aggpushsdk.channels.listen.MsgBusActivity;
import push.huawei.HuaweiPushManager;
import server.GameServer;
import server.PushServer;

@RunWith(RobolectricTestRunner.class)
public class JJPushSDKTest {
    /**
     * Mixed into the register Sign: MD5 of AppID, this constant and the Timestamp, in that order.
     */
    private static final String SECRET = "YOUR_JJPUSH_APPSECRET";
    private Application app;
    private JJPushSDK sdk;
    /**
     * Filled from the listener's callbacks, so assertions can count and parse what reached the
     * host.
     */
    private final List<String> clicked = new ArrayList<>();
    private final List<String> passedThrough = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        // Emptied so a request left over from an earlier test is never taken for this test's
        // register or click.
        PushServer.registers.clear();
        PushServer.clicks.clear();
        // the push code keeps its state in statics, which outlive a test's application
        PushConfig2.registerId = "";
        PushConfig2.startPending = false;
        PushConfig2.xiaomiToken = "";
        PushConfig2.channelStatus = "0";
        PushConfig2.clickStatus = "0";
        PushConfig2.packageName = "";
        // Nulling these singletons makes the next access rebuild them around this test's
        // application instead of a stale one.
        ServerRequest.appContext = null;
        PushUrlStore.instance = null;
        PushStateHolder.instance = null;
        JJPushSingleton.instance = null;

        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both URLs are stored before the SDK is built on the
        // next line.
        app.getSharedPreferences("cn.jj.jjopsdks.cfg", 0).edit()
                .putString("jjpushsdk_push_server_url", GameServer.BASE + PushServer.REGISTER)
                .putString("jjpushsdk_msg_click_url", GameServer.BASE + PushServer.CLICK)
                .commit();
        sdk = new JJPushSDK(app);
        // Arrival callbacks are ignored; only clicks and pass-through messages are checked.
        sdk.setPushListener(new IJJPushListener() {
            @Override
            public void onNotificationMessageArrived(String message) {
            }

            @Override
            public void onNotificationMessageClicked(String message) {
                clicked.add(message);
            }

            @Override
            public void onReceivePassThroughMessage(String message) {
                passedThrough.add(message);
            }
        });
    }

    /**
     * Runs every task already queued on the main looper without advancing the clock; callbacks
     * posted there only happen after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 10 seconds for the next posted register, failing with a clear message instead of
     * a later NullPointerException.
     */
    private static JsonObject nextRegister() throws InterruptedException {
        JsonObject register = PushServer.registers.poll(10, SECONDS);
        assertTrue("no register reached the server", register != null);
        return register;
    }

    /**
     * The positive BigInteger plus %032x keeps leading zeros. For example, a digest starting with
     * byte 0x0a prints as "0a..." and stays 32 hex digits, matching the SDK's sign.
     */
    private static String md5(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }

    @Test
    public void initRegistersWithTheVendorChannelAndSendsTheSignedRegister() throws Exception {
        // With Robolectric's default build, init picks the xiaomi channel (Firm 1). The register
        // only arrives after idle() delivers the token through the main looper.
        assertTrue(sdk.init(false));
        idle();

        JsonObject register = nextRegister();
        assertEquals("100055", register.get("AppID").getAsString());
        assertEquals("1", register.get("Firm").getAsString());
        assertEquals(PushConfig2.registerId, register.get("Token").getAsString());
        assertFalse(PushConfig2.registerId.isEmpty());
        // The Timestamp is taken from the request itself, so the expected sign is recomputed with
        // the exact value the SDK used.
        assertEquals(md5("100055" + SECRET + register.get("Timestamp").getAsString()), register.get("Sign").getAsString());
        assertEquals("xiaomi", app.getSharedPreferences("cn.jj.push.aggpushsdk.config", 0).getString("ChannelName", ""));
    }

    @Test
    public void registerJsonIsSignedAndLeavesOutUnsetOptionalFields() throws Exception {
        // With these tokens the expected sign is the MD5 of "42s3cret" followed by the Timestamp.
        // The clickStatus value 7 is expected back in ParaInt2.
        PushConfig2.vivoToken = "42";
        PushConfig2.meizuToken = "s3cret";
        PushConfig2.clickStatus = "7";
        PushConfig2.packageName = "";

        JSONObject json = new JSONObject(ServerRequest.genClientInfo(app));
        assertEquals(md5("42s3cret" + json.getString("Timestamp")), json.getString("Sign"));
        assertEquals("7", json.getString("ParaInt2"));
        // Fields left unset by the reset state are expected to be missing from the JSON rather
        // than present and empty.
        assertFalse(json.has("ParaInt1"));
        assertFalse(json.has("ParaString2"));
    }

    @Test
    public void userSignInRegistersTheUserOnline() throws Exception {
        sdk.init(false);
        idle();
        // Drains init's own register so the next poll returns the one sent by userSignIn.
        nextRegister();

        sdk.userSignIn("u1");
        JsonObject register = nextRegister();
        assertEquals("u1", register.get("UID").getAsString());
        assertEquals("1", register.get("OnLine").getAsString());
    }

    @Test
    public void userSignOffRegistersTheUserOffline() throws Exception {
        sdk.init(false);
        idle();
        nextRegister();
        sdk.userSignIn("u1");
        nextRegister();

        // Signing off reuses the UID from the earlier sign-in and reports OnLine 0.
        sdk.userSignOff();
        JsonObject register = nextRegister();
        assertEquals("u1", register.get("UID").getAsString());
        assertEquals("0", register.get("OnLine").getAsString());
    }

    @Test
    public void aTokenArrivingAfterSignInSendsThePendingRegisterOnce() throws Exception {
        sdk.init(false);
        // Signing in before the token exists only marks the register pending. The 300 ms poll
        // proves nothing was sent yet.
        sdk.userSignIn("u2");
        assertTrue(PushConfig2.startPending);
        assertNull(PushServer.registers.poll(300, java.util.concurrent.TimeUnit.MILLISECONDS));

        // Idling delivers the token, which sends the pending register with both the UID and the
        // new token.
        idle();
        JsonObject register = nextRegister();
        assertEquals("u2", register.get("UID").getAsString());
        assertEquals(PushConfig2.registerId, register.get("Token").getAsString());
        // A second empty poll shows the pending register is sent once, not again for the token and
        // the sign-in separately.
        assertNull(PushServer.registers.poll(500, java.util.concurrent.TimeUnit.MILLISECONDS));
    }

    @Test
    public void theChannelFollowsTheDeviceMaker() throws Exception {
        // For a vivo device the register arrives without idle(), carrying Firm 5 and storing the
        // vivo channel name.
        ShadowBuild.setManufacturer("vivo");
        sdk.init(false);
        JsonObject register = nextRegister();
        assertEquals("5", register.get("Firm").getAsString());
        assertEquals("vivo", app.getSharedPreferences("cn.jj.push.aggpushsdk.config", 0).getString("ChannelName", ""));

        ShadowBuild.setManufacturer("HUAWEI");
        // Clearing registerId makes the HUAWEI init fetch a fresh token, so the register's Token
        // is checked against the Huawei one.
        PushConfig2.registerId = "";
        sdk.init(false);
        register = nextRegister();
        assertEquals("2", register.get("Firm").getAsString());
        assertEquals(PushConfig2.registerId, register.get("Token").getAsString());
    }

    @Test
    public void aManifestWithoutMetaDataGivesAnEmptyHuaweiAppId() {
        // Removing the manifest meta-data checks that the Huawei app id falls back to an empty
        // string instead of failing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;

        assertEquals("", HuaweiPushManager.getHuaweiAppId(HuaweiPushManager.getInstance(), app));
    }

    @Test
    public void aNotificationClickReportsReachesTheListenerAndBringsTheGameForward() throws Exception {
        sdk.init(false);
        idle();
        nextRegister();
        // A MAIN/LAUNCHER activity is registered so the click handler has a launch activity to
        // bring forward after reporting.
        ComponentName launcher = new ComponentName(app, "cn.jj.gag.sdk.LaunchScreenActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // The EnterByPush extra is sent to the click server as is. Other extras such as k=v reach
        // the listener inside selfDefineKV.
        Intent click = new Intent(app, MsgBusActivity.class).putExtra("EnterByPush", "房间7").putExtra("k", "v");
        MsgBusActivity activity = Robolectric.buildActivity(MsgBusActivity.class, click).setup().get();

        // The click receipt is posted off the test thread, hence the timed poll. The listener call
        // only happens after the following idle().
        JsonObject receipt = PushServer.clicks.poll(10, SECONDS);
        assertEquals("房间7", receipt.get("EnterByPush").getAsString());
        assertEquals("1", receipt.get("Firm").getAsString());
        assertEquals(PushConfig2.registerId, receipt.get("Token").getAsString());
        idle();
        assertEquals(1, clicked.size());
        JSONObject kv = new JSONObject(new JSONObject(clicked.get(0)).getString("selfDefineKV"));
        assertEquals("v", kv.getString("k"));
        // After handling the click, the relay activity finishes itself and starts the registered
        // launcher.
        assertTrue(activity.isFinishing());
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void aPassThroughMessageReachesTheListener() throws Exception {
        // Addressed to this package only; message_type passthrough routes the broadcast to
        // onReceivePassThroughMessage as type 1.
        app.sendBroadcast(new Intent(MiPushClient.ACTION).setPackage(app.getPackageName())
                .putExtra("message_type", "passthrough").putExtra("content", "hello").putExtra("k", "v"));
        idle();

        assertEquals(1, passedThrough.size());
        JSONObject message = new JSONObject(passedThrough.get(0));
        assertEquals("1", message.getString("type"));
        assertEquals("hello", message.getString("selfDefineContent"));
        assertEquals("v", new JSONObject(message.getString("selfDefineKV")).getString("k"));
    }

    @Test
    public void notificationStatusFollowsTheHostSetting() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(true);
        // The status code is inverted relative to the setting: 0 when notifications are enabled, 1
        // when they are off.
        assertEquals(0, sdk.getNotificationStatus());
        shadowOf(notifications).setNotificationsEnabled(false);
        assertEquals(1, sdk.getNotificationStatus());
    }
}
