package cn.jj.channel.separate.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ChannelFactory;
import unnamed.ChannelMgrImpl;
import unnamed.JJCoreManager;

/**
 * Runs a channel through the dispatcher as the program joins it: the channel chosen by its config
 * (the JSON that jjchannel.params gives), the JJ core stand-in behind it, and the game's answers
 * kept per router message as "code msg".
 */
public abstract class ChannelTestSupport {
    protected Application app;
    protected Activity activity;
    protected ChannelMgrImpl mgr;
    protected final Map<Integer, String> answers = new HashMap<>();

    @Before
    public void setUpCore() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (int id : new int[]{120, 121, 122, 125, 126, 128, 129, 130, 132, 133, 10104, 10152, 10301}) {
            JJRouterManager.removeCallback(id);
        }
        JJCoreManager.getInstance(app).init(new JSONObject());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the channel of this config: application init, splash init, the main activity. */
    protected void start(String params) throws Exception {
        mgr = new ChannelMgrImpl(app);
        mgr.params = params;
        mgr.channelType = JSONUtils.getInt(params, "channel_type", 100);
        mgr.channel = ChannelFactory.createChannel(mgr.channelType);
        mgr.initInApplication(app, answer(120));
        mgr.initInSplash(activity, answer(121));
        mgr.onCreate(activity);
        idle();
    }

    protected ITKChannelCallback answer(final int msgId) {
        return (code, msg) -> answers.put(msgId, code + " " + msg);
    }

    protected void login() {
        mgr.channelLogin(activity, 0, answer(122));
        idle();
    }

    protected void pay(String order) {
        mgr.doPay(activity, order, answer(125), 0);
        idle();
    }

    /** Runs the main looper until the answer on msgId is no longer the one given, for up to 5 s. */
    protected void awaitAnswer(int msgId, String before) throws InterruptedException {
        for (int i = 0; i < 500 && Objects.equals(answers.get(msgId), before); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
