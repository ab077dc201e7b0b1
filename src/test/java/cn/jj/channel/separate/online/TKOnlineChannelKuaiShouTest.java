package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelKuaiShouTest extends ChannelTestSupport {
    static final String PARAMS = "{\"channel_type\":\"149\",\"channel_name\":\"kuaishou\",\"appId\":\"ks9001\"}";

    @Test
    public void signsInPaysUnpaidWithoutARoleAndLogsOff() throws Exception {
        start(PARAMS);
        assertEquals("0 ", answers.get(120));
        assertEquals("0 ", answers.get(121));

        login();
        assertTrue(answers.get(122), answers.get(122).startsWith("0 {"));
        pay("{\"ProductID\":\"1001\",\"money\":\"600\",\"third_party_trade_no\":\"o1\"}");
        assertEquals("202 pay cancelled, order o1 not paid", answers.get(125));

        mgr.logout(activity, answer(128));
        mgr.exit(activity, answer(129));
        idle();
        assertEquals("0 ", answers.get(128));
        assertEquals("2 ", answers.get(129));
    }

    @Test
    public void failedInitRefusesSignIn() throws Exception {
        start("{\"channel_type\":\"149\"}");
        assertEquals("1 ", answers.get(120));
        login();
        assertEquals("2 ", answers.get(122));
    }
}
