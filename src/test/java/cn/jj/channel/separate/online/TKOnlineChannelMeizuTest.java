/*
 * Runs channel 108 through sign-in, an unpaid order, real-name calls, role upload, logout and
 * exit. Error paths run start again in the same test: first without appKey, then with a bare
 * order, a role without a name and a second login.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.jj.sdkcomtools.utils.JSONUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelMeizuTest extends ChannelTestBase {
    /**
     * channel_type matches the id passed to start.
     */
    private static final String PARAMS = "{\"channel_type\":\"108\",\"appId\":\"2001\",\"appKey\":\"mzkey\"}";

    @Test
    public void loginSignsInTheMeizuUserAndPayIsAnsweredUnpaid() throws Exception {
        start(108, PARAMS);
        login();
        // create_time and pay_type are the extra keys this channel's order carries; the error test
        // pays with ProductID only.
        pay("{\"ProductID\":\"1001\",\"create_time\":\"1700000000\",\"pay_type\":\"0\"}");

        assertEquals("120/0 121/0 122/0 125/202", answers());
        // The login message must carry a non-empty PartnerUserID.
        assertFalse(JSONUtils.getString(lastMsg.get(122), "PartnerUserID", "").isEmpty());
    }

    @Test
    public void otherJobsAnswerAsTheChannelSays() throws Exception {
        start(108, PARAMS);
        // This clears the init answers so the comparison starts at the real-name call.
        answers();
        // Asked before login, this answers 1; after login the same call gives 301.
        mgr.getRealNameInfo(activity, cb(130));
        idle();
        login();
        mgr.getRealNameInfo(activity, cb(130));
        mgr.authRealName(activity, cb(132));
        mgr.uploadUserInfo("{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"3\"}", cb(126));
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        idle();

        assertEquals("130/1 122/0 130/301 132/312 126/0 128/0 129/0", answers());
    }

    @Test
    public void errorPaths() throws Exception {
        start(108, "{\"appId\":\"2001\"}");
        assertEquals("120/1 121/0", answers());

        // start is run again in the same test, this time with the full config, and replaces the
        // failed run.
        start(108, PARAMS);
        login();
        answers();
        pay("{\"ProductID\":\"1001\"}");
        // The role has no roleName, so it is refused with 5.
        mgr.uploadUserInfo("{\"roleId\":\"r1\",\"roleLevel\":\"3\"}", cb(126));
        idle();
        login();

        // an order the core completes with create_time and pay_type; a role without name; a second
        // login logs the online account out first and signs in again
        assertEquals("125/202 126/5 122/0", answers());
    }
}
