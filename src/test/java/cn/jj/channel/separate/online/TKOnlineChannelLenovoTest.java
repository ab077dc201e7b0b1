package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelLenovoTest extends ChannelTestSupport {
    static final String PARAMS = "{\"channel_type\":\"111\",\"channel_name\":\"lenovo\",\"appId\":\"lv1001\",\"forceRealName\":\"1\"}";

    @Test
    public void signsInRealNamesGetsTheAgeFromTheServerPaysUnpaidAndQuits() throws Exception {
        GameServer.start();
        start(PARAMS);
        assertEquals("0 ", answers.get(120));
        mgr.getRealNameInfo(activity, answer(130));
        assertEquals("1 please login first!", answers.get(130));

        // the session alone names the user: the JJ core answers with its partner user
        login();
        assertTrue(answers.get(122), answers.get(122).matches("0 \\{.*\"PartnerUserID\":\"[0-9a-f]{16}\".*"));
        mgr.getRealNameInfo(activity, answer(130));
        assertEquals("301 need auth realname first!", answers.get(130));
        mgr.authRealName(activity, answer(132));
        assertEquals("0 auth realname success!", answers.get(132));

        mgr.getRealNameInfo(activity, answer(130));
        awaitAnswer(130, "301 need auth realname first!");
        JSONObject info = new JSONObject(answers.get(130).substring(2));
        assertTrue(answers.get(130), answers.get(130).startsWith("0 ") && info.getInt("age") > 0);
        assertEquals(info.getInt("age") >= 18, info.getBoolean("isAdult"));

        pay("{\"ProductID\":\"1001\",\"waresid\":\"7\",\"Exorderno\":\"o1\",\"price\":\"600\"}");
        assertEquals("202 ", answers.get(125));
        mgr.exit(activity, answer(129));
        mgr.logout(activity, answer(128));
        idle();
        assertEquals("0 ", answers.get(129));
        assertEquals("231 ", answers.get(128));
    }
}
