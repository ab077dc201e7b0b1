package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelHeiShaTest extends ChannelTestSupport {
    static final String PARAMS = "{\"channel_type\":\"147\",\"channel_name\":\"heisha\",\"appId\":\"hs3001\",\"appKey\":\"hskey\"}";

    @Test
    public void signsInPaysUnpaidAndExits() throws Exception {
        start(PARAMS);
        assertEquals("0 ", answers.get(120));
        assertEquals("0 ", answers.get(121));

        login();
        assertTrue(answers.get(122), answers.get(122).startsWith("0 {"));
        pay("{\"ProductID\":\"1001\",\"product_code\":\"p1\",\"total_amount\":\"600\",\"buynum\":\"1\"}");
        assertEquals("202 ", answers.get(125));

        mgr.logout(activity, answer(128));
        mgr.exit(activity, answer(129));
        idle();
        assertEquals("231 ", answers.get(128));
        assertEquals("0 ", answers.get(129));
    }

    @Test
    public void payInfoWithoutAnAmountIsAParamError() throws Exception {
        start(PARAMS);
        login();
        pay("{\"ProductID\":\"1001\",\"product_code\":\"p1\",\"buynum\":\"1\"}");
        assertEquals("5 ", answers.get(125));
    }
}
