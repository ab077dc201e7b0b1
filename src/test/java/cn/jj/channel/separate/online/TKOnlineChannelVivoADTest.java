/*
 * Exercises the channel of type 130 in three ways: the order of the start, login, pay, logout and
 * exit answers, the emptying of the static missed-order list of VivoUnionSDK during login, and the
 * answer to a shortcut request.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelVivoADTest extends ChannelTestBase {
    /**
     * Shared by all three tests; channel_type and channel both name type 130.
     */
    private static final String PARAMS = "{\"channel_type\":\"130\",\"channel\":\"130\"}";

    @Test
    public void loginSignsInTheVivoUserAndPayIsAnsweredUnpaid() throws Exception {
        start(130, PARAMS);
        login();
        pay("{\"ProductID\":\"1001\"}");
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        idle();

        assertEquals("120/0 121/0 122/0 125/202 128/231 129/0", answers());
    }

    @Test
    public void loginReportsMissedOrdersComplete() throws Exception {
        // Seeds one order before start; the assertion below holds only if login removes every
        // queued entry.
        VivoUnionSDK.missedOrders.add("T1");
        start(130, PARAMS);
        login();

        assertTrue(VivoUnionSDK.missedOrders.isEmpty());
    }

    @Test
    public void setDynamicShortcutsAnswersTheCaller() throws Exception {
        start(130, PARAMS);
        // Reads and discards the start answers, so the next answers() call holds only the shortcut
        // callback, which is tagged 0 here.
        answers();
        mgr.setDynamicShortcuts(activity, true, cb(0));

        assertEquals("0/0", answers());
    }
}
