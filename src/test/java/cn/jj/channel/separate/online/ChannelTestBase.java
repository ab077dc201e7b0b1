package cn.jj.channel.separate.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.router.IGlobalCallback;
import cn.jj.router.JJRouterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ChannelFactory;
import unnamed.ChannelHarness;
import unnamed.ChannelMgrImpl;

/**
 * Runs a channel as the game does, through ChannelMgrImpl with the JJ core stand-in that the app's
 * init in activity starts, and records each answer that reaches the game as "message/code"
 * (messages without a caller's callback through the global one).
 */
abstract class ChannelTestBase {
    Application app;
    Activity activity;
    ChannelMgrImpl mgr;
    private final List<String> answers = new ArrayList<>();
    final Map<Integer, String> lastMsg = new HashMap<>();
    /** The game's ear for messages without a caller's callback, in place of the aggregation layer's. */
    private final IGlobalCallback global = (type, code, msg) -> {
        if (type < 1000) {
            record(type, code, msg);
        }
    };

    @Before
    public void setUpCore() {
        app = RuntimeEnvironment.getApplication();
        for (int id : new int[]{120, 121, 122, 125, 126, 128, 129, 130, 132, 133, 136, 10104, 10152}) {
            JJRouterManager.removeCallback(id);
        }
        JJRouterManager.setGlobalCallback(global);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        idle();
    }

    @After
    public void endActivity() {
        if (mgr != null) {
            mgr.onDestroy(activity);
        }
    }

    /** Creates the channel of type with the params the shipped config gives it, and inits it. */
    void start(int type, String params) throws Exception {
        mgr = new ChannelMgrImpl(app);
        mgr.params = params;
        mgr.channel = ChannelFactory.createChannel(type);
        ChannelHarness.initInApplication(mgr, app, cb(120));
        JJRouterManager.setGlobalCallback(global);
        mgr.onCreate(activity);
        idle();
        ChannelHarness.initInActivity(activity, cb(121));
    }

    ITKChannelCallback cb(int id) {
        return (code, msg) -> record(id, code, msg);
    }

    private void record(int id, int code, String msg) {
        answers.add(id + "/" + code);
        lastMsg.put(id, msg);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void login() {
        mgr.channelLogin(activity, 0, cb(122));
        idle();
    }

    void pay(String order) {
        mgr.doPay(activity, order, cb(125), 0);
        idle();
    }

    /** The answers so far, oldest first; clears them. */
    String answers() {
        String all = String.join(" ", answers);
        answers.clear();
        return all;
    }
}
