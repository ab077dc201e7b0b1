/*
 * Checks that channel 100 sends no answer at all for init, login or pay.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelRalleViaTest extends ChannelTestBase {

    @Test
    public void initLoginAndPayAnswerNothing() throws Exception {
        start(100, "{\"channel_type\":\"100\"}");
        login();
        pay("{\"ProductID\":\"1001\"}");

        // answers() returns an empty string because no id received an answer.
        assertEquals("", answers());
    }
}
