/*
 * Runs channel 149 through sign-in, an order paid without any role uploaded, logout and exit. It
 * also checks that after a failed init, login answers 2 instead of signing in.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelKuaiShouTest extends ChannelTestBase {
    @Test
    public void signsInPaysUnpaidWithoutARoleAndLogsOff() throws Exception {
        start(149, "{\"appId\":\"ks9001\"}");
        login();
        // No role is uploaded first, and the order still gets the 202 answer.
        pay("{\"ProductID\":\"1001\",\"money\":\"600\",\"third_party_trade_no\":\"o1\"}");
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        idle();
        assertEquals("120/0 121/0 122/0 125/202 128/0 129/2", answers());
        assertEquals("pay cancelled, order o1 not paid", lastMsg.get(125));
    }

    @Test
    public void failedInitRefusesSignIn() throws Exception {
        // An empty config fails the application init with 1. The login that follows is then
        // refused with 2.
        start(149, "{}");
        login();
        assertEquals("120/1 121/0 122/2", answers());
    }
}
