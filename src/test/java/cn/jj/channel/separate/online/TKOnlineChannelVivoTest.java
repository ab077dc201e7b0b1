/*
 * Checks that the channel of type 102 answers start, login and pay in that order, with pay
 * answering code 202.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelVivoTest extends ChannelTestBase {

    @Test
    public void loginSignsInTheVivoUserAndPayIsAnsweredUnpaid() throws Exception {
        start(102, "{\"channel_type\":\"102\"}");
        login();
        pay("{\"ProductID\":\"1001\"}");

        assertEquals("120/0 121/0 122/0 125/202", answers());
    }
}
