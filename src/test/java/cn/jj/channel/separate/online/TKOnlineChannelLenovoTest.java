/*
 * Starts GameServer, then runs channel 111 with forceRealName. It checks real-name answers before
 * login, after login and after authorisation, where the age is fetched from the server. Pay, exit
 * and logout follow.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelLenovoTest extends ChannelTestBase {
    @Test
    public void signsInRealNamesGetsTheAgeFromTheServerPaysUnpaidAndQuits() throws Exception {
        // The server must be running before the channel starts, because the later real-name call
        // fetches the age from it.
        GameServer.start();
        start(111, "{\"appId\":\"lv1001\",\"forceRealName\":\"1\"}");
        // Before login this answers 1, seen as 130/1 ahead of 122/0.
        mgr.getRealNameInfo(activity, cb(130));
        // the session alone names the user: the JJ core answers with its partner user
        login();
        // The login message must be JSON with a non-empty PartnerUserID.
        assertTrue(lastMsg.get(122), new JSONObject(lastMsg.get(122)).getString("PartnerUserID").length() > 0);
        mgr.getRealNameInfo(activity, cb(130));
        mgr.authRealName(activity, cb(132));
        assertEquals("120/0 121/0 130/1 122/0 130/301 132/0", answers());

        // the age comes from the account server's answer to the code's https URL
        mgr.getRealNameInfo(activity, cb(130));
        // Waits up to about five seconds until the real-name message starts with '{', draining the
        // UI queue each round so the server answer can be delivered.
        for (int i = 0; i < 500 && !lastMsg.get(130).startsWith("{"); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("130/0", answers());
        JSONObject info = new JSONObject(lastMsg.get(130));
        assertTrue(info.toString(), info.getInt("age") > 0);
        // isAdult must agree with an age of 18 or more. For example, age 20 must give true.
        assertEquals(info.getInt("age") >= 18, info.getBoolean("isAdult"));

        pay("{\"ProductID\":\"1001\",\"waresid\":\"7\",\"Exorderno\":\"o1\",\"price\":\"600\"}");
        mgr.exit(activity, cb(129));
        mgr.logout(activity, cb(128));
        idle();
        assertEquals("125/202 129/0 128/231", answers());
    }
}
