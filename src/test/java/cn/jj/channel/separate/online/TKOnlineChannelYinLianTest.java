/*
 * Runs the channel of type 127 with and without accountId in its params and compares the ordered
 * tag/code answers of start, login, pay, logout and exit.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelYinLianTest extends ChannelTestBase {

    @Test
    public void loginSignsInTheUnionPayUserAndPayIsAnsweredUnpaid() throws Exception {
        start(127, "{\"channel_type\":\"127\",\"accountId\":\"a1\",\"appId\":\"yl1\"}");
        login();
        pay("{\"ProductID\":\"1001\"}");
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        idle();

        assertEquals("120/0 121/0 122/0 125/202 128/0 129/2", answers());
    }

    @Test
    public void withoutAccountIdInitAndLoginFail() throws Exception {
        start(127, "{\"appId\":\"yl1\"}");
        login();

        // Without accountId the first start answer, tag 120, is code 5, yet tag 121 still answers
        // 0, and login then answers 122 with code 1.
        assertEquals("120/5 121/0 122/1", answers());
    }
}
