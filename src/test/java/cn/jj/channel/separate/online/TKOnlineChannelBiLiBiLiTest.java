/*
 * Runs channel 129 through sign-in, a cancelled pay, logout and exit. A second test closes the
 * account, checking the closing answer on id 134, the relogin request it causes, and the error
 * answer for an incomplete role list.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelBiLiBiLiTest {
    /**
     * Both tests share this config.
     */
    private static final String PARAMS = "{\"appId\":\"a1\",\"appKey\":\"k1\",\"merchantId\":\"m1\",\"serverId\":\"s1\"}";

    @Test
    public void signsInPaysUnpaidAndLogsOut() throws Exception {
        ChannelRun run = new ChannelRun(129, PARAMS).start().login();
        assertEquals(0, run.code(120));
        assertEquals(0, run.code(121));
        assertEquals(0, run.code(122));

        run.pay("{\"ProductID\":\"1001\",\"out_trade_no\":\"o1\",\"total_fee\":\"600\",\"game_money\":\"60\"}");
        assertEquals(-6001, run.code(125)); // the SDK's cancel code, negated

        run.mgr.logout(run.activity, run.on(128));
        run.mgr.exit(run.activity, run.on(129));
        run.idle();
        assertEquals(0, run.code(128));
        assertEquals(0, run.code(129));
    }

    @Test
    public void closingTheAccountLogsOutAndAsksForANewLogin() throws Exception {
        ChannelRun run = new ChannelRun(129, PARAMS).start().login();
        // closeAccount takes no callback, so listen(134) must register the id before the call, or
        // its answer would have nowhere to go.
        run.listen(134);
        // A second login is left pending on 122 so that the account closing can answer it. Its 101
        // is the request to sign in again.
        run.mgr.channelLogin(null, 0, run.on(122));
        run.mgr.channel.closeAccount(run.activity, "[{\"role_name\":\"r\",\"server_name\":\"s\",\"level\":3,\"time\":1}]");
        run.idle();
        assertEquals(0, run.code(134));
        assertEquals(101, run.code(122));

        // The listener is renewed before the second closing. That closing passes a role without
        // server_name, level and time, and it answers 1 with an error message instead of 0.
        run.listen(134);
        run.mgr.channel.closeAccount(run.activity, "[{\"role_name\":\"r\"}]");
        run.idle();
        assertEquals("1 参数错误", run.answers.get(134));
    }
}
