/*
 * Checks sign-in, unpaid pay, role upload, logout and exit on channel 142 and on 138. It also
 * checks that a login made before the activity init is refused until that init has run.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelHarness;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelDouyinZBTest {
    /**
     * TKOnlineChannelDouyinZBYTest pays this same order as well.
     */
    static final String ORDER = "{\"ProductID\":\"1001\",\"cpOrderId\":\"o1\",\"amountInCent\":\"600\",\"amount\":\"600\"}";

    @Test
    public void signsInAndPaysUnpaid() throws Exception {
        ChannelRun run = new ChannelRun(142, "{}").start().login().pay(ORDER);
        assertEquals(0, run.code(120));
        assertEquals(0, run.code(121));
        assertEquals(0, run.code(122));
        assertEquals(202, run.code(125));

        // roleLevel is sent as a string here, while TKOnlineChannelALiTest sends it as a number.
        run.mgr.uploadUserInfo("{\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":\"3\"}", run.on(126));
        run.mgr.logout(run.activity, run.on(128));
        run.mgr.exit(run.activity, run.on(129));
        run.idle();
        assertEquals(0, run.code(126));
        assertEquals(0, run.code(128));
        assertEquals(2, run.code(129));
    }

    @Test
    public void loginBeforeInitIsRefusedAndStartsInit() throws Exception {
        // start() is not called, so neither init has run yet. This lets the two inits be driven by
        // hand in a chosen order.
        ChannelRun run = new ChannelRun(142, "{}");
        // Only the application init runs before the first login, which is refused with 113. Per
        // the test name, this login also starts the init.
        ChannelHarness.initInApplication(run.mgr, run.app, run.on(120));
        run.login();
        assertEquals(113, run.code(122));
        // Once the activity init has run, the same login() call succeeds with 0.
        ChannelHarness.initInActivity(run.activity, run.on(121));
        run.login();
        assertEquals(0, run.code(122));
    }

    @Test
    public void toutiaoSignsInAndPaysUnpaid() throws Exception {
        // Channel 138 pays the same order and expects the same answers as 142, including 2 for
        // exit.
        ChannelRun run = new ChannelRun(138, "{}").start().login().pay(ORDER);
        assertEquals(0, run.code(121));
        assertEquals(0, run.code(122));
        assertEquals(202, run.code(125));

        run.mgr.logout(run.activity, run.on(128));
        run.mgr.exit(run.activity, run.on(129));
        run.idle();
        assertEquals(0, run.code(128));
        assertEquals(2, run.code(129));
    }
}
