package cn.jj.channel.separate.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.router.JJRouterManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ChannelFactory;
import unnamed.ChannelHarness;
import unnamed.ChannelMgrImpl;

/**
 * One channel run the way the app joins it: the dispatcher with the channel's type and params (as
 * the shipped jjchannel.params would give them), the JJ core stand-in that the app's init in
 * activity starts, one game activity, and the answers each router message brought to its caller
 * ("code msg").
 */
class ChannelRun {
    final Application app = RuntimeEnvironment.getApplication();
    final ChannelMgrImpl mgr;
    final Activity activity;
    final Map<Integer, String> answers = new HashMap<>();

    ChannelRun(int type, String params, Intent launch) throws Exception {
        mgr = new ChannelMgrImpl(app);
        mgr.channelType = type;
        mgr.params = params;
        mgr.channel = ChannelFactory.createChannel(type);
        activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        idle();
    }

    ChannelRun(int type, String params) throws Exception {
        this(type, params, null);
    }

    ITKChannelCallback on(int id) {
        return (code, msg) -> answers.put(id, code + " " + msg);
    }

    /** Registers for a router message the dispatcher has no call for. */
    void listen(int id) {
        JJRouterManager.addCallback(id, on(id), true);
    }

    /** Application init, the activity's create and SDKInit's init, as the app's start runs them. */
    ChannelRun start() {
        ChannelHarness.initInApplication(mgr, app, on(120));
        mgr.onCreate(activity);
        ChannelHarness.initInActivity(activity, on(121));
        return this;
    }

    ChannelRun login() {
        mgr.channelLogin(activity, 0, on(122));
        return idle();
    }

    ChannelRun pay(String order) {
        mgr.doPay(activity, order, on(125), 0);
        return idle();
    }

    ChannelRun idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    int code(int id) {
        String answer = answers.get(id);
        if (answer == null) {
            throw new AssertionError("no answer on " + id + ", answers: " + answers);
        }
        return Integer.parseInt(answer.split(" ", 2)[0]);
    }

    String msg(int id) {
        code(id);
        return answers.get(id).split(" ", 2)[1];
    }
}
