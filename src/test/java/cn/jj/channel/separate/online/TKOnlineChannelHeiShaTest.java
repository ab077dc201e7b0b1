/*
 * Runs channel 147 through sign-in, an unpaid order, logout and exit, all read in one answer
 * string. A second test checks that an order without total_amount is refused with 5.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelHeiShaTest extends ChannelTestBase {
    /**
     * Both tests share this config.
     */
    static final String PARAMS = "{\"appId\":\"hs3001\",\"appKey\":\"hskey\"}";

    @Test
    public void signsInPaysUnpaidAndExits() throws Exception {
        start(147, PARAMS);
        login();
        pay("{\"ProductID\":\"1001\",\"product_code\":\"p1\",\"total_amount\":\"600\",\"buynum\":\"1\"}");
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        idle();
        assertEquals("120/0 121/0 122/0 125/202 128/231 129/0", answers());
    }

    @Test
    public void payInfoWithoutAnAmountIsAParamError() throws Exception {
        start(147, PARAMS);
        login();
        // The result is discarded so that the init and login answers are cleared and only the pay
        // answer is compared.
        answers();
        // total_amount is left out of this order.
        pay("{\"ProductID\":\"1001\",\"product_code\":\"p1\",\"buynum\":\"1\"}");
        assertEquals("125/5", answers());
    }
}
