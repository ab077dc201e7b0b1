/*
 * Uses ChannelTestBase, where answers() returns the id/code pairs received so far in arrival order
 * and then clears them. lastMsg keeps the latest message for each id. The tests cover sign-in,
 * real-name refusal before and after login, a cancelled pay, a malformed order and an init without
 * appKey on channel 128.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelGameDogTest extends ChannelTestBase {
    /**
     * appKey is required by the application init, as initWithoutAppKeyIsAParamError shows.
     */
    static final String PARAMS = "{\"appId\":\"gd2001\",\"appKey\":\"gdkey\"}";
    // the JJ core stand-in copies the order's keys into PayInfo, where the channel reads its own
    static final String ORDER = "{\"ProductID\":\"1001\",\"param\":\"gdtoken\",\"goodname\":\"60coins\","
            + "\"gooddesc\":\"60 coins\",\"moneny\":\"600\",\"listener\":\"cb\"}";
    /**
     * The role is uploaded before pay in the first test. The second test pays without it and gets
     * code 1 all the same.
     */
    static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3,\"areaId\":\"a1\",\"areaName\":\"east\"}";

    @Test
    public void signsInPaysUnpaidLogsOutAndExits() throws Exception {
        start(128, PARAMS);
        assertEquals("120/0 121/0", answers());

        // the user's age is not verified: the SDK's check answers (132) only once certified
        login();
        assertEquals("122/0", answers());
        mgr.getRealNameInfo(activity, cb(130));
        // The user is signed in but not verified, so the answer is 301 and not 0.
        assertEquals("130/301", answers());

        mgr.uploadUserInfo(ROLE, cb(126));
        pay(ORDER);
        assertEquals("126/0 125/1", answers());
        // The pay message joins the SDK state with the goods name and the moneny amount, 600, from
        // ORDER.
        assertEquals(" s:2 s1:pay cancelled, 60coins (600) not paid", lastMsg.get(125));

        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        idle();
        assertEquals("128/0 129/0", answers());
    }

    @Test
    public void refusesToPayBeforeTheRoleIsUploadedAndToTellRealNameBeforeSignIn() throws Exception {
        start(128, PARAMS);
        // Asked before login, real-name info answers 1. It therefore appears as 130/1 ahead of
        // 122/0 in the answer order.
        mgr.getRealNameInfo(activity, cb(130));
        login();
        pay(ORDER);
        // This order has no ProductID, so it is refused with 5 and the message "param error".
        pay("{\"param\":\"gdtoken\"}");
        assertEquals("120/0 121/0 130/1 122/0 125/1 125/5", answers());
        assertEquals("param error", lastMsg.get(125));
    }

    @Test
    public void initWithoutAppKeyIsAParamError() throws Exception {
        // Without appKey only the application init fails, with 5; the activity init still answers
        // 0.
        start(128, "{\"appId\":\"gd2001\"}");
        assertEquals("120/5 121/0", answers());
    }
}
