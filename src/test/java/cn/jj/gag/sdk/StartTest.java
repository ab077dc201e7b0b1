/*
 * Boots the whole app under Robolectric in the order a device uses: reset the SDK singletons, run
 * the application's attachBaseContext and onCreate, follow the launch screen to MainActivity, then
 * call the private SDKInit. Tests then call SDKHandler or the aggregation SDK, idle the main
 * looper and read the game's answers from UnityPlayer.messages through lastResult. A local
 * GameServer backs the analytics and push URLs, and start(params) can swap in another channel
 * before the application starts.
 */
package cn.jj.gag.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import cn.jj.channel.callback.ITKChannelCallback;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ChannelFactory;
import unnamed.ChannelMgrImpl;

/**
 * The start as Android and the game run it on the shipped OPPO channel: launch screen, MainActivity,
 * then the game's calls through ApiManager and SDKHandler, answered through UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * An order for product 1001 at a price of 600, placed by the pay tests.
     */
    private static final String ORDER = "{\"ProductID\":\"1001\",\"GoodsName\":\"60金币\",\"MoneyAmount\":600}";
    /**
     * The MainActivity controller built in start; tests use it for key events, configuration
     * changes and as a context.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        // Runs before each test with the channel taken from the shipped config.
        start(null);
    }

    /** params: when given, the tk_ keys (JSON, without the prefix) of a config that picks another channel. */
    private void start(String params) throws Exception {
        // Cleared before the server and app start, so messages from an earlier test cannot satisfy
        // lastResult.
        UnityPlayer.messages.clear();
        server.GameServer.start();
        // Points the analytics config URL and the push register URL in the SDK's preferences at
        // the local GameServer; commit writes them synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("cn.jj.jjopsdks.cfg", 0).edit()
                .putString("jjanalyticssdk_config_server_url_test", server.GameServer.BASE + "/analytics/controller?")
                .putString("jjpushsdk_push_server_url", server.GameServer.BASE + server.PushServer.REGISTER).commit();
        // a fresh process: the SDK's singletons (other test classes set up their own) dropped, then
        // the application starts them as on a device
        for (Class<?> c : new Class<?>[]{cn.jj.aggregationsdk.TKAggregationSDK.class, unnamed.AggregationManager.class,
                unnamed.ChannelManager.class, ChannelMgrImpl.class, unnamed.CoreFacade.class, unnamed.ConfigMgrImpl.class,
                unnamed.JJCoreManager.class}) {
            // Each listed class keeps its singleton in a static field named instance; nulling it
            // keeps any object from a previous test out of this start.
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        if (params != null) {
            // Set on the dispatcher before onCreate so the application starts with the chosen
            // channel; params without channel_type make getInt throw.
            ChannelMgrImpl dispatcher = ChannelMgrImpl.getInstance(app);
            dispatcher.params = params;
            dispatcher.channelType = new JSONObject(params).getInt("channel_type");
            dispatcher.channel = ChannelFactory.createChannel(dispatcher.channelType);
        }
        // Called before onCreate, the order Android uses for an application.
        cn.jj.aggregationsdk.TKAggregationSDK.getInstance(app).attachBaseContext(app);
        app.onCreate();
        // The launch screen must start MainActivity; that intent is taken from the
        // started-activities queue and used to build the activity.
        Robolectric.buildActivity(LaunchScreenActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // SDKInit is private, so it is reached by reflection with (false, 0) on the "GO" instance,
        // and idle lets its posted work run.
        ApiManager.instance("GO");
        Method init = ApiManager.class.getDeclaredMethod("SDKInit", boolean.class, int.class);
        init.setAccessible(true);
        init.invoke(ApiManager.instance("GO"), false, 0);
        idle();
        // Cleared so each test reads only the answers to its own calls.
        UnityPlayer.messages.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastResult(int type) {
        // Keeps the last match, so a later answer of the same type wins over an earlier one.
        String last = null;
        for (String m : UnityPlayer.messages) {
            if (m.startsWith("GO onMsgRespCallBack " + type + "##")) {
                // Strips the "GO onMsgRespCallBack " prefix: "GO onMsgRespCallBack 22##5##"
                // becomes "22##5##", so split("##") puts the type at index 0, the code at 1 and
                // the data at 2.
                last = m.substring(("GO onMsgRespCallBack ").length());
            }
        }
        assertNotNull("no result of type " + type + " in " + UnityPlayer.messages, last);
        return last;
    }

    @Test
    public void theShippedConfigPicksTheOppoChannel() {
        ChannelMgrImpl dispatcher = ChannelMgrImpl.getInstance(RuntimeEnvironment.getApplication());
        // Type 101 and the TKOnlineChannelOppo class both come from the shipped config, and
        // getChannel reports "oppo".
        assertEquals(101, dispatcher.channelType);
        assertEquals("cn.jj.channel.separate.online.TKOnlineChannelOppo", dispatcher.channel.getClass().getName());
        assertEquals("oppo", MainActivity.getChannel(main.get()));
    }

    @Test
    public void loginAnswersTheGameWithTheJJUser() throws Exception {
        SDKHandler.getSDKHandler().login(0);
        idle();
        // The limit of 3 keeps any "##" inside the JSON data in the third part.
        String[] result = lastResult(1).split("##", 3);
        assertEquals("0", result[1]);
        assertTrue(new JSONObject(result[2]).optInt("UserID") > 0);
    }

    @Test
    public void payIsAnsweredUnpaidAndABadOrderIsAParameterError() {
        SDKHandler.getSDKHandler().login(0);
        idle();
        SDKHandler.getSDKHandler().doPay(ORDER);
        idle();
        // Code 202 answers the placed order; a payload without ProductID answers code 5 with an
        // empty message.
        assertTrue(lastResult(22).startsWith("22##202##"));

        SDKHandler.getSDKHandler().doPay("{\"GoodsName\":\"no product\"}");
        idle();
        assertEquals("22##5##", lastResult(22));
    }

    @Test
    public void orderStatusAnswersAPlacedOrderAndNotAnUnknownOne() {
        SDKHandler.getSDKHandler().login(0);
        idle();
        SDKHandler.getSDKHandler().doPay(ORDER);
        idle();
        // Reads the order number from the text of the pay answer, for example "order 123" gives
        // "123".
        Matcher order = Pattern.compile("order (\\d+)").matcher(lastResult(22));
        assertTrue(order.find());
        final List<String> answers = new ArrayList<>();
        // Records "code msg" for each answer to queryOrderStatus.
        ITKChannelCallback callback = (code, msg) -> answers.add(code + " " + msg);
        cn.jj.aggregationsdk.TKAggregationSDK sdk = cn.jj.aggregationsdk.TKAggregationSDK.getInstance(main.get());
        sdk.queryOrderStatus(order.group(1), "", 0, callback);
        idle();
        sdk.queryOrderStatus("999", "", 0, callback);
        idle();
        // Expects one answer per query: the placed order answers code 0 with its CPOrderID and
        // Status 0, while the unknown "999" answers any other code.
        assertEquals(2, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("0 {\"CPOrderID\":\"" + order.group(1) + "\""));
        assertTrue(answers.get(0), answers.get(0).contains("\"Status\":0"));
        assertTrue(answers.get(1), !answers.get(1).startsWith("0 "));
    }

    @Test
    public void aSinglePlayerChannelSignsInAndOrdersAfterSDKInit() throws Exception {
        // Picks channel type 8 with appId and appKey, set before the application starts.
        start("{\"channel_type\":8,\"appId\":\"1001\",\"appKey\":\"k\"}");
        SDKHandler.getSDKHandler().login(0);
        idle();
        String[] login = lastResult(1).split("##", 3);
        assertEquals("0", login[1]);
        assertTrue(new JSONObject(login[2]).optInt("UserID") > 0);
        SDKHandler.getSDKHandler().doPay(ORDER);
        idle();
        assertTrue(lastResult(22).startsWith("22##202##"));
    }

    @Test
    public void goodsListComesFromThePayConfiguration() throws Exception {
        SDKHandler.getSDKHandler().getGoodsList();
        idle();
        String[] result = lastResult(21).split("##", 3);
        assertEquals("0", result[1]);
        // The data is a JSON array whose first element is a string holding a goods object, so it
        // is parsed twice to reach GoodsID 1001.
        assertEquals(1001, new JSONObject(new org.json.JSONArray(result[2]).getString(0)).getInt("GoodsID"));
    }

    @Test
    public void exitAnswersAndBackWithExitConfirmedEndsTheProcess() {
        SDKHandler.getSDKHandler().exit();
        idle();
        // exit first answers type 1003 with code 0.
        assertTrue(lastResult(1003).startsWith("1003##0##"));

        // A security manager catches System.exit: checkExit records the status and throws, so the
        // test process survives, and checkPermission allows everything else, including restoring
        // the previous manager.
        SecurityManager previous = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // Back, after the exit answer, must end the process with status 1.
            main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(1, status[0]);
    }

    @Test
    public void aConfigurationChangeTellsTheGameTheNewSize() {
        // A copy of the current configuration switched to portrait, delivered through the
        // controller as a runtime change.
        Configuration config = new Configuration(main.get().getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        main.configurationChange(config);
        idle();
        // Expects type 300, code 0 and two numbers joined by a comma, such as "300##0##1080,1920".
        assertTrue(UnityPlayer.messages.toString(), lastResult(300).matches("300##0##\\d+,\\d+"));
    }

    @Test
    public void aDeepLinkNotHandledByTheChannelLeavesNoEnterGameParameters() {
        // A VIEW intent with a jjgame URI; the activity finishes itself, and the enter-game
        // parameters stay an empty string.
        Activity link = Robolectric.buildActivity(TeamPlayActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("jjgame://teamplay?room=7"))).setup().get();
        assertTrue(link.isFinishing());
        assertEquals("", ApiManager.instance("GO").getEnterGameParameters());
    }
}
