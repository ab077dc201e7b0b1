/*
 * Runs channel 154 through sign-in and an unpaid order, then uploads game data twice. A JSON
 * object answers 136 with 0, and an empty string answers it with 1.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.channel.def.TKChannelSupportTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelOppoyjTest extends ChannelTestBase {

    @Test
    public void loginPayAndGameDataGoThroughTheOppoSdk() throws Exception {
        start(154, "{\"channel_type\":\"154\",\"appSecret\":\"yjsecret\"}");
        login();
        pay("{\"ProductID\":\"1001\",\"MoneyAmount\":\"600\"}");
        assertTrue(mgr.isSupport(TKChannelSupportTypeEnum.SUPPORT_UPLOAD_GAME_DATA));
        // idle() after each upload delivers its answer before the next call, so 136/0 comes before
        // 136/1.
        mgr.uploadGameData("{\"scene\":\"hall\"}");
        idle();
        // An empty string is answered with 1 on the same id 136.
        mgr.uploadGameData("");
        idle();

        assertEquals("120/0 121/0 122/0 125/202 136/0 136/1", answers());
    }
}
