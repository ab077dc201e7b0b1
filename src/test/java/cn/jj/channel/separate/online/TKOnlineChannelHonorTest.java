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
public class TKOnlineChannelHonorTest extends ChannelTestSupport {
    static final String PARAMS = "{\"channel_type\":\"153\",\"channel_name\":\"honor\",\"honorappid\":\"hn5001\",\"honorcpid\":\"cp1\"}";
    static final String ORDER = "{\"ProductID\":\"1001\",\"productId\":\"gold60\",\"productType\":\"0\","
            + "\"developerPayload\":\"jo1\",\"needSandboxTest\":\"0\"}";

    @Test
    public void signsInPaysUnpaidResyncsAnOwnedItemAndExits() throws Exception {
        GCJointSdk.ownedPurchases.clear();
        start(PARAMS);
        assertEquals("0 ", answers.get(120));

        login();
        assertTrue(answers.get(122), answers.get(122).startsWith("0 {"));
        // a second sign-in within two seconds is refused
        login();
        assertEquals("103 ", answers.get(122));

        pay(ORDER);
        assertEquals("202 user cancel", answers.get(125));

        // bought before and never delivered: the pay flow turns into the re-sync, which the server
        // delivers and the store then consumes
        GCJointSdk.ownedPurchases.put("tok1", "{\"productId\":\"gold60\",\"productType\":0,\"purchaseToken\":\"tok1\"}");
        pay(ORDER);
        assertEquals("-10406 channel do pay: errorCode -10406, msg: 补单正在进行中", answers.get(125));
        assertTrue(GCJointSdk.ownedPurchases.isEmpty());

        mgr.exit(activity, answer(129));
        mgr.logout(activity, answer(128));
        idle();
        assertEquals("0 ", answers.get(129));
        assertEquals("231 ", answers.get(128));
    }

    @Test
    public void oaidIsLookedUpOnceAndAnsweredOncePerCall() throws Exception {
        start(PARAMS);
        List<String> first = new ArrayList<>();
        mgr.getOAIDAsync(app, (code, msg) -> first.add(code + " " + msg));
        for (int i = 0; i < 500 && first.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, first.size());
        assertTrue(first.get(0), first.get(0).matches("0 [0-9a-f-]{36}"));
        // the lookup's thread marks it finished right after answering
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(TKOnlineChannelHonor.class.getName())) {
                t.join();
            }
        }

        List<String> again = new ArrayList<>();
        mgr.getOAIDAsync(app, (code, msg) -> again.add(code + " " + msg));
        idle();
        assertEquals(first, again);
    }
}
