/*
 * JJRouterManager tests check how messages are routed by id. A one-shot callback takes one message
 * for its id, and later messages for that id go to the global callback. With a one-shot and a
 * persistent callback on the same id, each message reaches only one of them. The
 * JJRouterManagerImpl test shows that modules which unregister themselves while being notified do
 * not stop the others from being notified.
 */
package cn.jj.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jj.router.impl.JJRouterManagerImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JJRouterManagerTest {

    @Test
    public void handleMessageReachesTheCallbackOfItsIdOnceThenTheGlobalOne() {
        List<String> got = new ArrayList<>();
        JJRouterManager.setGlobalCallback((type, code, msg) -> got.add("global " + type + " " + code + " " + msg));
        JJRouterManager.addCallback(122, (code, msg) -> got.add("122 " + code + " " + msg), true);

        // The first message consumes the one-shot 122 callback; the second, with no callback left
        // for 122, goes to the global one.
        JJRouterManager.handleMessage(122, 0, "{\"UserID\":\"7\"}");
        JJRouterManager.handleMessage(122, 3, "again");
        // Idling runs any delivery posted to the main looper before the order is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("122 0 {\"UserID\":\"7\"}", "global 122 3 again"), got);
    }

    @Test
    public void aOneShotCallbackAddedBesideAPersistentOneFiresFirst() {
        List<String> got = new ArrayList<>();
        // Ids 9001 are used only here, so the static callbacks from other tests do not interfere.
        JJRouterManager.addCallback(9001, (code, msg) -> got.add("persistent " + msg), false);
        JJRouterManager.addCallback(9001, (code, msg) -> got.add("once " + msg), true);

        JJRouterManager.handleMessage(9001, 0, "a");
        JJRouterManager.handleMessage(9001, 0, "b");

        // "a" reaches only the one-shot callback and "b" only the persistent one, so a message
        // goes to one callback, not to every callback for the id.
        assertEquals(List.of("once a", "persistent b"), got);
    }

    @Test
    public void aModuleThatUnregistersWhenNotifiedLeavesTheOthersNotified() {
        JJRouterManagerImpl router = new JJRouterManagerImpl();
        List<String> got = new ArrayList<>();
        // Each module removes itself during its own notification, which must not skip or break the
        // other module's turn.
        router.registerModule("a", (type, code, msg) -> { router.unregisterModule("a"); return got.add("a"); });
        router.registerModule("b", (type, code, msg) -> { router.unregisterModule("b"); return got.add("b"); });

        // Expected true, with both modules notified, despite the registry changing during the
        // loop.
        assertTrue(router.sendModulesNotify(3, 0, "{}"));

        assertEquals(2, got.size());
    }
}
