/*
 * Runs channel 110 through sign-in and an unpaid order, followed by logout, exit and real-name
 * authorisation. A run without appKey checks that only the activity init fails.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelBaiduTest {
    /**
     * This order is also used by TKOnlineChannelBaiduHudieTest, so a change here also changes what
     * that test pays.
     */
    static final String ORDER = "{\"ProductID\":\"1001\",\"cooperatorOrderSerial\":\"o1\",\"totalPriceCent\":\"600\",\"ratio\":\"10\"}";

    @Test
    public void signsInAndPaysUnpaid() throws Exception {
        ChannelRun run = new ChannelRun(110, "{\"appID\":\"1001\",\"appKey\":\"kb\"}").start().login().pay(ORDER);
        assertEquals(0, run.code(120));
        assertEquals(0, run.code(121));
        assertEquals(0, run.code(122));
        assertEquals(202, run.code(125));

        // These three calls are only queued; their codes are checked after idle() has run them.
        run.mgr.logout(run.activity, run.on(128));
        run.mgr.exit(run.activity, run.on(129));
        run.mgr.authRealName(run.activity, run.on(132));
        run.idle();
        assertEquals(231, run.code(128));
        assertEquals(0, run.code(129));
        assertEquals(311, run.code(132));
    }

    @Test
    public void initWithoutAppKeyFails() throws Exception {
        // appKey is missing, yet the application init still answers 0. Only the activity init, id
        // 121, reports the failure.
        ChannelRun run = new ChannelRun(110, "{\"appID\":\"1001\"}").start();
        assertEquals(0, run.code(120));
        assertEquals(1, run.code(121));
    }
}
