/*
 * Runs channel 109 through init, login, pay, role upload, logout and exit, and checks the code
 * each callback id receives. A second run uses a config without gameId and checks that both inits
 * fail and login is refused.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelALiTest {

    @Test
    public void sdkEventsAnswerInitLoginPayLogoutAndExit() throws Exception {
        // start() answers ids 120 and 121 and login() answers 122, so all three can be read as
        // soon as the chain returns.
        ChannelRun run = new ChannelRun(109, "{\"gameId\":\"12345\"}").start().login();
        assertEquals(0, run.code(120));
        assertEquals(0, run.code(121));
        assertEquals(0, run.code(122));

        run.pay("{\"ProductID\":\"1001\",\"cpOrderId\":\"o1\",\"amount\":\"6.00\"}");
        assertEquals(207, run.code(125)); // the player left the pay page
        assertTrue(run.msg(125).contains("orderId: o1"));

        // These three calls are only queued here; their answers arrive after idle() runs the
        // pending work, so the codes are read after it.
        run.mgr.uploadUserInfo("{\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":3}", run.on(126));
        run.mgr.logout(run.activity, run.on(128));
        run.mgr.exit(run.activity, run.on(129));
        run.idle();
        assertEquals(0, run.code(126));
        assertEquals(0, run.code(128));
        assertEquals(0, run.code(129));
    }

    @Test
    public void withoutGameIdInitAndLoginFail() throws Exception {
        // An empty JSON object still parses, but it leaves gameId missing.
        ChannelRun run = new ChannelRun(109, "{}").start().login();
        assertEquals(5, run.code(120));
        assertEquals(5, run.code(121));
        assertEquals(2, run.code(122));
    }
}
