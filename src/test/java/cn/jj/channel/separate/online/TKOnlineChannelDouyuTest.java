/*
 * Runs channel 133 through sign-in, an unpaid order, real-name info, logout and exit. It also
 * checks that an order without ProductID is refused with code 5.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelDouyuTest {

    @Test
    public void signsInAndPaysUnpaid() throws Exception {
        ChannelRun run = new ChannelRun(133, "{}").start().login();
        assertEquals(0, run.code(120));
        assertEquals(0, run.code(121));
        assertEquals(0, run.code(122));

        // This channel's order keys are order_id and amount.
        run.pay("{\"ProductID\":\"1001\",\"order_id\":\"o1\",\"amount\":\"6\"}");
        assertEquals(202, run.code(125));

        run.mgr.getRealNameInfo(run.activity, run.on(130));
        run.mgr.logout(run.activity, run.on(128));
        run.mgr.exit(run.activity, run.on(129));
        run.idle();
        assertEquals(301, run.code(130)); // the sign-in says no real name is given yet (CMFlag 1)
        assertEquals(231, run.code(128));
        assertEquals(0, run.code(129));
    }

    @Test
    public void orderWithoutProductIsAParamError() throws Exception {
        // The order has order_id but no ProductID, so the full answer, code plus message, is
        // compared.
        ChannelRun run = new ChannelRun(133, "{}").start().login().pay("{\"order_id\":\"o1\"}");
        assertEquals("5 param error", run.answers.get(125));
    }
}
