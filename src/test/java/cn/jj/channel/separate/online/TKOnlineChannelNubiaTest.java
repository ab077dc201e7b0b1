/*
 * Runs channel 116 through sign-in, an unpaid order, logout, exit and real-name info. It also
 * checks that without appKey only the activity init fails.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelNubiaTest extends ChannelTestBase {
    /**
     * channel_type matches the id passed to start.
     */
    private static final String PARAMS = "{\"channel_type\":\"116\",\"appId\":\"3001\",\"appKey\":\"nbkey\"}";

    @Test
    public void loginSignsInTheNubiaUserAndPayIsAnsweredUnpaid() throws Exception {
        start(116, PARAMS);
        login();
        pay("{\"ProductID\":\"1001\"}");
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        // All four calls are queued and answered after idle(). The 132/312 in the expected string
        // comes from the login itself.
        mgr.getRealNameInfo(activity, cb(130));
        idle();

        // each login reply also starts the identity check, which nobody fills in (132/312)
        assertEquals("120/0 121/0 122/0 132/312 125/202 128/231 129/2 130/0", answers());
    }

    @Test
    public void splashWithoutAppKeyFailsOnItsOwnMessage() throws Exception {
        // Without appKey the application init still answers 0, and the activity init fails with 5.
        start(116, "{\"appId\":\"3001\"}");

        assertEquals("120/0 121/5", answers());
    }
}
