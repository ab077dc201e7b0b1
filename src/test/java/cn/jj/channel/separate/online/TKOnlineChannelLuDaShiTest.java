package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelLuDaShiTest extends ChannelTestBase {
    @Test
    public void signsInPaysUnpaidAndLogsOutIntoARelogin() throws Exception {
        start(126, "{\"cpId\":\"ld1001\",\"cpKey\":\"ldkey\"}");
        login();
        // the JJ core's answer says no real name is given yet (CMFlag 1)
        mgr.getRealNameInfo(activity, cb(130));
        pay("{\"ProductID\":\"1001\",\"OrderID\":\"o1\",\"GoodsID\":\"1001\",\"GoodsName\":\"60coins\","
                + "\"Amount\":\"1\",\"OrderPrice\":\"6.00\"}");
        // the channel's logout answers on the login message only (through the global callback, later)
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        idle();
        assertEquals("120/0 121/0 122/0 130/301 125/202 129/2 122/101", answers());
    }

    @Test
    public void configWithoutCpKeyFailsBothInits() throws Exception {
        start(126, "{\"cpId\":\"ld1001\"}");
        assertEquals("120/5 121/1", answers());
    }
}
