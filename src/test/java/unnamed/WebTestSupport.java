package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jj.sdkcomtools.utils.SharedPrefUtils;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

/**
 * The web tests' start: fresh singletons, the server stand-in, the web URLs in the prefs the code
 * reads, the aggregation layer's service callback, and a user the JJ core stand-in logged in.
 */
public class WebTestSupport {
    public static final String H5 = GameServer.BASE + "/h5/";

    public static Application start(boolean login) throws Exception {
        GameServer.start();
        return fresh(login);
    }

    /** All of start but the server, for the tests in their own (native graphics) sandbox. */
    public static Application fresh(boolean login) throws Exception {
        for (Class<?> c : new Class<?>[]{AggregationManager.class, ModuleFacade.class, WebPageManagerImpl.class, WebCookieManager.class,
                AccountManager.class, SdkConfigManager.class, JJCoreManager.class, SdkServiceManager.class, ChannelManager.class,
                ChannelMgrImpl.class, CoreFacade.class, ConfigMgrImpl.class, SystemAlbumBridge.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        String[][] urls = {{"jjgamesdk_reward_url", H5 + "reward.html"}, {"jjgamesdk_submission_url", H5 + "submission.html"},
                {"jjgamesdk_online_cs_url", H5 + "cs.html"}, {"jjgamesdk_channel_account_delete_url", H5 + "channel_delete.html"},
                {"jjgamesdk_revoke_account_delete_url", GameServer.BASE + "/account/revoke.php"},
                {"jjgamesdk_webpage_cookies", GameServer.BASE + "/lobby/appssologin.php?j=%d&d=%s&p=%s&t=0"}};
        for (String[] url : urls) {
            SharedPrefUtils.saveStringData(app, SdkConfigManager.prefsName, url[0], url[1]);
        }
        AggregationManager.getInstance(app).initInApplication(app, (code, msg) -> { });
        JJCoreManager.getInstance(app).init(new JSONObject().put("init_appID", 100055));
        if (login) {
            JJCoreManager.getInstance(app).partnerLogin("{\"PartnerUserID\":\"web7\",\"PartnerID\":101}");
        }
        idle();
        return app;
    }

    public static int userId() throws Exception {
        return new JSONObject(JJCoreManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentUserLoginInfo()).optInt("UserID");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next answer, running the main looper while the server and the core stand-in work. */
    public static String await(BlockingQueue<String> answers) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            String answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
        }
        fail("no answer");
        return null;
    }

    /** The next activity the app started, waiting for it like await. */
    public static Intent awaitStarted() throws InterruptedException {
        BlockingQueue<String> none = new LinkedBlockingQueue<>();
        for (int i = 0; i < 200; i++) {
            idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            none.poll(50, TimeUnit.MILLISECONDS);
        }
        fail("no activity started");
        return null;
    }
}
