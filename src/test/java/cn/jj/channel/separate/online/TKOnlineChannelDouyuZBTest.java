/*
 * Runs channel 136 through sign-in, role upload, an unpaid order, real-name info and exit. It then
 * checks that logout answers its own id and also ends a pending login with 101.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelDouyuZBTest {

    @Test
    public void signsInPaysUnpaidAndLogsOut() throws Exception {
        ChannelRun run = new ChannelRun(136, "{}").start().login();
        assertEquals(0, run.code(120));
        assertEquals(0, run.code(121));
        assertEquals(0, run.code(122));

        // The role upload, which carries areaId, comes before pay, and both answers are read
        // together after pay returns.
        run.mgr.uploadUserInfo("{\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":\"3\",\"areaId\":\"s1\"}", run.on(126));
        run.pay("{\"ProductID\":\"1001\",\"cpOrderId\":\"o1\",\"goodsId\":\"1001\",\"money\":\"6\"}");
        assertEquals(0, run.code(126));
        assertEquals(202, run.code(125));

        run.mgr.getRealNameInfo(run.activity, run.on(130));
        run.mgr.exit(run.activity, run.on(129));
        run.idle();
        assertEquals(301, run.code(130)); // nobody is verified at the SDK
        assertEquals(0, run.code(129));

        // A login is left pending on 122 before logout. The logout answers 0 on 128 and closes
        // that login with 101, the request to sign in again.
        run.mgr.channelLogin(null, 0, run.on(122));
        run.mgr.logout(run.activity, run.on(128));
        run.idle();
        assertEquals(0, run.code(128));
        assertEquals(101, run.code(122));
    }
}
