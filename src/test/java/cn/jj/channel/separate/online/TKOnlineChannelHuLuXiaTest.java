package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelHuLuXiaTest extends ChannelTestSupport {
    static final String PARAMS = "{\"channel_type\":\"122\",\"channel_name\":\"huluxia\",\"gameId\":\"6001\"}";
    static final String ORDER = "{\"ProductID\":\"1001\",\"orderNo\":\"o1\",\"subject\":\"60coins\"}";

    @Test
    public void signsInThroughTheSdkEventsPaysUnpaidAndLogsOut() throws Exception {
        start(PARAMS);
        assertEquals("0 ", answers.get(120));
        assertEquals("0 ", answers.get(121));

        login();
        assertTrue(answers.get(122), answers.get(122).startsWith("0 {"));
        pay(ORDER);
        assertEquals("202 用户取消", answers.get(125));

        mgr.logout(activity, answer(128));
        mgr.exit(activity, answer(129));
        idle();
        assertEquals("0 ", answers.get(128));
        assertEquals("2 ", answers.get(129));
        // signed out of the channel: no order is placed
        pay(ORDER);
        assertEquals("201 please login first!", answers.get(125));
    }
}
