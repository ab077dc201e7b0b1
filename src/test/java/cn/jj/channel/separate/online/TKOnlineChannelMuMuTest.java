/*
 * Runs channel 121 through sign-in and an unpaid order. A second test checks that logout leads to
 * a relogin request on 122 and that pay then answers 201. It also checks the exit and real-name
 * answers.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelMuMuTest extends ChannelTestBase {
    private static final String ORDER = "{\"ProductID\":\"1001\",\"GameOrderId\":\"g1\",\"GoodsCount\":\"1\","
            + "\"GoodsPrice\":\"600\",\"OrderPrice\":\"600\",\"ActualPrice\":\"600\"}";

    @Test
    public void loginSignsInTheMuMuUserAndPayIsAnsweredUnpaid() throws Exception {
        // A config with only channel_type is enough for both inits and the login.
        start(121, "{\"channel_type\":\"121\"}");
        login();
        pay(ORDER);

        assertEquals("120/0 121/0 122/0 125/202", answers());
    }

    @Test
    public void logoutAsksForANewLoginAndPayNeedsIt() throws Exception {
        // Even an empty config signs in.
        start(121, "{}");
        login();
        answers();
        mgr.logout(activity, cb(128));
        // The logout is drained before pay, so pay sees the signed-out state and answers 201.
        idle();
        pay(ORDER);
        mgr.exit(activity, cb(129));
        mgr.getRealNameInfo(activity, cb(130));
        mgr.authRealName(activity, cb(132));
        idle();

        assertEquals("128/0 122/101 125/201 129/0 130/0 132/311", answers());
    }
}
