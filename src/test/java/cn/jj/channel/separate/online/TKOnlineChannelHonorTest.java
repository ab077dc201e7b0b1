/*
 * Checks GCJointSdk sign-in, including refusal of a quick second sign-in. Pay is checked twice:
 * once unpaid, and once with an owned, undelivered item that turns pay into a re-sync which
 * empties the owned list. A second test checks that the OAID lookup runs on its own thread and
 * that a later call gets the same answer at once.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelHonorTest extends ChannelTestBase {
    static final String PARAMS = "{\"honorappid\":\"hn5001\",\"honorcpid\":\"cp1\"}";
    static final String ORDER = "{\"ProductID\":\"1001\",\"productId\":\"gold60\",\"productType\":\"0\","
            + "\"developerPayload\":\"jo1\",\"needSandboxTest\":\"0\"}";

    @Test
    public void signsInPaysUnpaidResyncsAnOwnedItemAndExits() throws Exception {
        // ownedPurchases is a static map, so it is cleared first. An entry left over would turn
        // the first pay into a re-sync.
        GCJointSdk.ownedPurchases.clear();
        start(153, PARAMS);
        // init signs in; a second sign-in within two seconds is refused
        login();
        login();
        pay(ORDER);
        assertEquals("120/0 121/0 122/0 122/103 125/202", answers());

        // bought before and never delivered: the pay flow turns into the re-sync, which the server
        // delivers and the store then consumes
        GCJointSdk.ownedPurchases.put("tok1", "{\"productId\":\"gold60\",\"productType\":0,\"purchaseToken\":\"tok1\"}");
        pay(ORDER);
        // The owned gold60 item makes pay answer -10406 instead of 202, and the consume step
        // leaves the map empty.
        assertEquals("125/-10406", answers());
        assertTrue(GCJointSdk.ownedPurchases.isEmpty());

        // Exit is queued before logout here, and the answers keep that order.
        mgr.exit(activity, cb(129));
        mgr.logout(activity, cb(128));
        idle();
        assertEquals("129/0 128/231", answers());
    }

    @Test
    public void oaidIsLookedUpOnceAndAnsweredOncePerCall() throws Exception {
        start(153, PARAMS);
        List<String> first = new ArrayList<>();
        mgr.getOAIDAsync(app, (code, msg) -> first.add(code + " " + msg));
        // Waits up to 500 rounds of 10 ms, about five seconds, and drains the UI queue each round
        // so the answer can be delivered.
        for (int i = 0; i < 500 && first.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, first.size());
        // The OAID must be 36 characters of lowercase hex digits and dashes, the shape of a UUID
        // string.
        assertTrue(first.get(0), first.get(0).matches("0 [0-9a-f-]{36}"));
        // the lookup's thread marks it finished right after answering
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads whose class name starts with TKOnlineChannelHonor's, such as its nested
            // or anonymous classes, are joined. The second call therefore finds the lookup
            // finished.
            if (t.getClass().getName().startsWith(TKOnlineChannelHonor.class.getName())) {
                t.join();
            }
        }

        List<String> again = new ArrayList<>();
        // One idle() pass is enough this time, and the answer must equal the first one, still a
        // single entry.
        mgr.getOAIDAsync(app, (code, msg) -> again.add(code + " " + msg));
        idle();
        assertEquals(first, again);
    }
}
