/*
 * Tests channel 114 through ChannelRun with an appKey param, checking sign-in, unpaid pay, the
 * follow-up calls and exit. It also covers init without a game key, a sign-in started from inside
 * the SDK, and a pay order with no amount.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannel4399Test {
    private static final String PARAMS = "{\"appKey\":\"g4399\"}";

    @Test
    public void signsInAndPaysUnpaid() throws Exception {
        ChannelRun run = new ChannelRun(114, PARAMS).start().login();
        assertEquals(0, run.code(120));
        assertEquals(0, run.code(121));
        assertEquals(0, run.code(122));

        // je and mark are the order fields this channel reads; the SDK leaves it unpaid with 202.
        run.pay("{\"ProductID\":\"1001\",\"je\":\"6\",\"mark\":\"m1\"}");
        assertEquals(202, run.code(125));

        run.mgr.uploadUserInfo("{\"type\":\"enterServer\",\"areaId\":\"3\"}", run.on(126));
        run.mgr.getRealNameInfo(run.activity, run.on(130));
        run.mgr.authRealName(run.activity, run.on(132));
        run.mgr.logout(run.activity, run.on(128));
        run.idle();
        assertEquals(0, run.code(126));
        assertEquals("0 {\"isIgnore\":true}", run.answers.get(130));
        // Real-name auth answers 311 on this channel.
        assertEquals(311, run.code(132));
        assertEquals(0, run.code(128));

        run.mgr.exit(run.activity, run.on(129));
        run.idle();
        assertEquals(0, run.code(129));
    }

    @Test
    public void initWithoutAGameKeyFailsAndALogoutThenFailsOnce() throws Exception {
        ChannelRun run = new ChannelRun(114, "{}").start();
        // With empty params, init in activity answers 1, and a later logout answers 1 as well.
        assertEquals(1, run.code(121));

        run.mgr.logout(run.activity, run.on(128));
        run.idle();
        assertEquals(1, run.code(128));
    }

    @Test
    public void accountSwitchedInTheSdkBeforeSignInSignsInOnce() throws Exception {
        ChannelRun run = new ChannelRun(114, PARAMS).start();
        // No sign-in call is made here, so the answer on 122 is caught through the router.
        run.listen(122);
        // The SDK's private initListener is read so that an account switch can be fired as the SDK
        // would.
        OperateCenter.OnInitGlobalListener sdk = ReflectionHelpers.getField(OperateCenter.getInstance(), "initListener");

        // A finished switch to user u1 gives one sign-in answer of 0.
        sdk.onSwitchUserAccountFinished(true, new User("u1", "s1"));
        run.idle();
        assertEquals(0, run.code(122));
    }

    @Test
    public void payInfoWithoutAmountIsAServerParamError() throws Exception {
        ChannelRun run = new ChannelRun(114, PARAMS).start().login().pay("{\"ProductID\":\"1001\"}");
        // An order without je answers 5 with "server params error".
        assertEquals("5 server params error", run.answers.get(125));
    }
}
