/*
 * Checks the channel of type 113 twice: once with a full run of start, login, pay, logout, exit
 * and real-name calls whose answers arrive in a fixed order, and once with a start whose params
 * lack appKey.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelSoGouTest extends ChannelTestBase {

    @Test
    public void loginSignsInTheSogouUserAndPayIsAnsweredUnpaid() throws Exception {
        start(113, "{\"channel_type\":\"113\",\"appName\":\"game\",\"appKey\":\"sgkey\",\"gid\":\"7\"}");
        login();
        pay("{\"ProductID\":\"1001\",\"Amount\":\"600\",\"AppData\":\"a1\"}");
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        mgr.getRealNameInfo(activity, cb(130));
        idle();

        // the SDK's cancel code 2 goes out negated
        assertEquals("120/0 121/0 122/0 125/-2 128/0 129/0 130/0", answers());
    }

    @Test
    public void splashWithoutAppKeyFails() throws Exception {
        // Only appName is given, so the second start answer, tag 121, carries code 1 and nothing
        // further is answered.
        start(113, "{\"appName\":\"game\"}");

        assertEquals("120/0 121/1", answers());
    }
}
