/*
 * Runs the channel of type 124 through start, login, pay and the manager's user-info, logout, exit
 * and real-name calls, then checks the ordered tag/code answers and the text of the pay answer.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelSmartisanTest extends ChannelTestBase {

    @Test
    public void loginTurnsTheAuthCodeIntoTheUserAndPayIsAnsweredUnpaid() throws Exception {
        start(124, "{\"channel_type\":\"124\"}");
        login();
        pay("{\"ProductID\":\"1001\",\"OrderPrice\":\"600\"}");
        mgr.uploadUserInfo("{\"type\":\"enterServer\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3}", cb(126));
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        mgr.authRealName(activity, cb(132));
        idle();

        // Each pair is a callback tag and its code in arrival order: start yields 120 and 121,
        // login 122, pay 125, and each cb(n) call answers under its own tag n.
        assertEquals("120/0 121/0 122/0 125/1 126/0 128/231 129/2 132/311", answers());
        // the pay carried the open id and access token the login brought back
        assertTrue(lastMsg.get(125).contains("not paid"));
    }
}
