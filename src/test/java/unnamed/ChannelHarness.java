package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jj.channel.callback.ITKChannelCallback;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A channel chosen by the dispatcher as the channel config (jjchannel.params) would choose it, over
 * a JJ core stand-in that only the app starts, in the game's activity; and the answers the game
 * gets, "code##text" by message.
 */
public class ChannelHarness {
    public static final String ORDER = "{\"ProductID\":\"1001\",\"GoodsName\":\"60金币\",\"MoneyAmount\":600}";
    public final Application app = RuntimeEnvironment.getApplication();
    public final ChannelMgrImpl mgr;
    public final Activity activity;
    private final Map<Integer, String> answers = new HashMap<>();

    /** params: the config's tk_ keys without the prefix, as JSON. */
    public ChannelHarness(int type, String params) throws Exception {
        ChannelMgrImpl.instance = null;
        mgr = ChannelMgrImpl.getInstance(app);
        mgr.channelType = type;
        mgr.params = params;
        mgr.channel = ChannelFactory.createChannel(type);
        activity = Robolectric.buildActivity(Game.class).setup().get();
        idle();
    }

    /** Starts the channel as the app and its first activity do. */
    public ChannelHarness start() {
        mgr.init(app);
        initInApplication(mgr, app, answer(120));
        mgr.onCreate(activity);
        initInActivity(activity, answer(121));
        return this;
    }

    /**
     * The application's start in a fresh process whose channel config picks the dispatcher mgr:
     * AggregationManager.initInApplication, which inits the channel; the JJ core is not started.
     */
    public static void initInApplication(ChannelMgrImpl mgr, Application app, ITKChannelCallback callback) {
        for (Class<?> c : new Class<?>[]{AggregationManager.class, ChannelManager.class, CoreFacade.class, ConfigMgrImpl.class, JJCoreManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ChannelMgrImpl.instance = mgr;
        AggregationManager.getInstance(app).initInApplication(app, callback);
    }

    /** The game's SDKInit: initInActivity, which starts the JJ core on the channel's init answer. */
    public static void initInActivity(Activity activity, ITKChannelCallback callback) {
        AggregationManager.instance.initInActivity(activity, 0, callback);
        idle();
    }

    public ITKChannelCallback answer(int msg) {
        return (code, text) -> answers.put(msg, code + "##" + text);
    }

    /** The answer to msg once the main looper is idle, or null. */
    public String answered(int msg) {
        idle();
        return answers.remove(msg);
    }

    public int code(int msg) {
        String answer = answered(msg);
        return answer == null ? Integer.MIN_VALUE : Integer.parseInt(answer.split("##")[0]);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's activity: it hands activity results to the channel as MainActivity does. */
    public static class Game extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            ChannelMgrImpl.getInstance(this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
