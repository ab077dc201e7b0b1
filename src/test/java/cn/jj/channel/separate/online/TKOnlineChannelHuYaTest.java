/*
 * Runs channel 152 through sign-in, an unpaid order, logout and exit. It also checks that
 * re-running the application init with an unreadable config answers only 1 on 120.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelHuYaTest extends ChannelTestBase {
    /**
     * All four keys are read by the channel's config parsing, which the second test replaces with
     * a non-JSON string.
     */
    static final String PARAMS = "{\"hy_gameId\":\"7001\",\"loginclientId\":\"lc1\",\"loginClientSecret\":\"ls1\",\"payAppId\":\"pa1\"}";

    @Test
    public void signsInPaysUnpaidAndLogsOut() throws Exception {
        start(152, PARAMS);
        login();
        pay("{\"ProductID\":\"1001\",\"amountInCent\":\"600\",\"cpOrderId\":\"o1\"}");
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        idle();
        assertEquals("120/0 121/0 122/0 125/202 128/0 129/2", answers());
    }

    @Test
    public void unreadableConfigIsOnlyAFailedInit() throws Exception {
        start(152, PARAMS);
        // This drains the answers from start so that only the re-run init answer is compared.
        answers();
        // params is swapped after start, so only the application init called next sees the
        // unreadable config.
        mgr.params = "hy_gameId=7001";
        mgr.initInApplication(app, cb(120));
        idle();
        assertEquals("120/1", answers());
    }
}
