/*
 * Calls getRealNameInfo on the channel of type 125 once before login and once after it, then pays,
 * logs out and exits, and checks that every answer lands in one fixed order.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelZhuoYiTest extends ChannelTestBase {

    @Test
    public void loginSignsInTheZhuoYiUserAndPayIsAnsweredUnpaid() throws Exception {
        start(125, "{\"channel_type\":\"125\"}");
        mgr.getRealNameInfo(activity, cb(130));
        // Each getRealNameInfo is followed by idle(), and the expected string places its 130
        // answer right after the answers before it: once ahead of 122 and once after it.
        idle();
        login();
        mgr.getRealNameInfo(activity, cb(130));
        idle();
        pay("{\"ProductID\":\"1001\",\"MoneyAmount\":\"600\"}");
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        idle();

        // real name is unknown before the login and missing after it
        assertEquals("120/0 121/0 130/1 122/0 130/301 125/1 128/231 129/2", answers());
    }
}
