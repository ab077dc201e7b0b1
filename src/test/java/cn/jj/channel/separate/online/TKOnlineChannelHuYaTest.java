package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.router.JJRouterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelHuYaTest extends ChannelTestSupport {
    static final String PARAMS = "{\"channel_type\":\"152\",\"channel_name\":\"huya\",\"hy_gameId\":\"7001\","
            + "\"loginclientId\":\"lc1\",\"loginClientSecret\":\"ls1\",\"payAppId\":\"pa1\"}";

    @Test
    public void signsInPaysUnpaidAndLogsOut() throws Exception {
        start(PARAMS);
        assertEquals("0 ", answers.get(120));
        assertEquals("0 init success", answers.get(121));

        login();
        assertTrue(answers.get(122), answers.get(122).startsWith("0 {"));
        pay("{\"ProductID\":\"1001\",\"amountInCent\":\"600\",\"cpOrderId\":\"o1\"}");
        assertEquals("202 ", answers.get(125));

        mgr.logout(activity, answer(128));
        mgr.exit(activity, answer(129));
        idle();
        assertEquals("0 ", answers.get(128));
        assertEquals("2 ", answers.get(129));
    }

    @Test
    public void unreadableConfigIsOnlyAFailedInit() throws Exception {
        start(PARAMS);
        List<String> inits = new ArrayList<>();
        JJRouterManager.addCallback(120, (code, msg) -> inits.add(code + " " + msg), false);
        mgr.channel.initInApplication(app, "hy_gameId=7001");
        assertEquals(Collections.singletonList("1 "), inits);
    }
}
