package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelGameDogTest extends ChannelTestSupport {
    static final String PARAMS = "{\"channel_type\":\"128\",\"channel_name\":\"gamedog\",\"appId\":\"gd2001\",\"appKey\":\"gdkey\"}";
    // the JJ core stand-in copies the order's keys into PayInfo, where the channel reads its own
    static final String ORDER = "{\"ProductID\":\"1001\",\"param\":\"gdtoken\",\"goodname\":\"60coins\","
            + "\"gooddesc\":\"60 coins\",\"moneny\":\"600\",\"listener\":\"cb\"}";
    static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3,\"areaId\":\"a1\",\"areaName\":\"east\"}";

    @Test
    public void signsInPaysUnpaidLogsOutAndExits() throws Exception {
        start(PARAMS);
        assertEquals("0 ", answers.get(120));
        assertEquals("0 ", answers.get(121));

        login();
        assertTrue(answers.get(122), answers.get(122).startsWith("0 {"));
        // the SDK has no verified age for the user yet
        mgr.getRealNameInfo(activity, answer(130));
        idle();
        assertEquals("301 need auth realname first!", answers.get(130));

        mgr.uploadUserInfo(ROLE, answer(126));
        pay(ORDER);
        assertEquals("1  s:2 s1:pay cancelled, 60coins (600) not paid", answers.get(125));

        mgr.logout(activity, answer(128));
        mgr.exit(activity, answer(129));
        idle();
        assertEquals("0 ", answers.get(128));
        assertEquals("0 ", answers.get(129));
    }

    @Test
    public void refusesToPayBeforeTheRoleIsUploadedAndToTellRealNameBeforeSignIn() throws Exception {
        start(PARAMS);
        mgr.getRealNameInfo(activity, answer(130));
        idle();
        assertEquals("1 ", answers.get(130));

        login();
        pay(ORDER);
        assertEquals("1 need upload role info!", answers.get(125));
        pay("{\"param\":\"gdtoken\"}");
        assertEquals("5 param error", answers.get(125));
    }

    @Test
    public void initWithoutAppKeyIsAParamError() throws Exception {
        start("{\"channel_type\":\"128\",\"appId\":\"gd2001\"}");
        assertEquals("5 ", answers.get(120));
    }
}
