package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelLuDaShiTest extends ChannelTestSupport {
    static final String PARAMS = "{\"channel_type\":\"126\",\"channel_name\":\"ludashi\",\"cpId\":\"ld1001\",\"cpKey\":\"ldkey\"}";

    @Test
    public void signsInPaysUnpaidAndLogsOutIntoARelogin() throws Exception {
        start(PARAMS);
        assertEquals("0 ", answers.get(120));
        assertEquals("0 ", answers.get(121));

        login();
        assertTrue(answers.get(122), answers.get(122).startsWith("0 {"));
        // the JJ core's answer carries no CMFlag, so the adult state is unknown
        mgr.getRealNameInfo(activity, answer(130));
        assertEquals("1 ", answers.get(130));
        pay("{\"ProductID\":\"1001\",\"OrderID\":\"o1\",\"GoodsID\":\"1001\",\"GoodsName\":\"60coins\","
                + "\"Amount\":\"1\",\"OrderPrice\":\"6.00\"}");
        assertEquals("202 pay cancle", answers.get(125));

        // the channel's logout answers on the login message, which the game keeps listening to
        mgr.channelLogin(null, 0, answer(122));
        mgr.logout(activity, answer(128));
        mgr.exit(activity, answer(129));
        idle();
        assertEquals("101 need relogin", answers.get(122));
        assertEquals("2 ", answers.get(129));
    }

    @Test
    public void configWithoutCpKeyFailsBothInits() throws Exception {
        start("{\"channel_type\":\"126\",\"cpId\":\"ld1001\"}");
        assertEquals("5 ", answers.get(120));
        assertEquals("1 ", answers.get(121));
    }
}
