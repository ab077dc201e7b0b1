/*
 * Runs channel 122 through sign-in, an unpaid order, logout and exit. It then checks that pay
 * after logout answers 201 without placing an order. Another test checks that a non-JSON config
 * fails only the application init.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelHuLuXiaTest extends ChannelTestBase {
    /**
     * Both pays in the first test use this order.
     */
    static final String ORDER = "{\"ProductID\":\"1001\",\"orderNo\":\"o1\",\"subject\":\"60coins\"}";

    @Test
    public void signsInThroughTheSdkEventsPaysUnpaidAndLogsOut() throws Exception {
        start(122, "{\"gameId\":\"6001\"}");
        login();
        pay(ORDER);
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        // signed out of the channel: no order is placed
        pay(ORDER);
        assertEquals("120/0 121/0 122/0 125/202 128/0 129/2 125/201", answers());
    }

    @Test
    public void configThatIsNotJsonFailsInitWithoutStoppingTheStart() throws Exception {
        // A key=value string is not JSON, so the application init answers 1 while the activity
        // init still answers 0.
        start(122, "gameId=6001");
        assertEquals("120/1 121/0", answers());
    }
}
