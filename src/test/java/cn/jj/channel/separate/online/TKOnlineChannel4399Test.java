package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannel4399Test {
    private static final String PARAMS = "{\"appKey\":\"g4399\"}";

    @Test
    public void signsInAndPaysUnpaid() throws Exception {
        ChannelRun run = new ChannelRun(114, PARAMS).start().login();
        assertEquals(0, run.code(120));
        assertEquals(0, run.code(121));
        assertEquals(0, run.code(122));

        run.pay("{\"ProductID\":\"1001\",\"je\":\"6\",\"mark\":\"m1\"}");
        assertEquals(202, run.code(125));

        run.mgr.uploadUserInfo("{\"type\":\"enterServer\",\"areaId\":\"3\"}", run.on(126));
        run.mgr.getRealNameInfo(run.activity, run.on(130));
        run.mgr.authRealName(run.activity, run.on(132));
        run.mgr.logout(run.activity, run.on(128));
        run.idle();
        assertEquals(0, run.code(126));
        assertEquals("0 {\"isIgnore\":true}", run.answers.get(130));
        assertEquals(311, run.code(132));
        assertEquals(0, run.code(128));

        run.mgr.exit(run.activity, run.on(129));
        run.idle();
        assertEquals(0, run.code(129));
    }

    @Test
    public void payInfoWithoutAmountIsAServerParamError() throws Exception {
        ChannelRun run = new ChannelRun(114, PARAMS).start().login().pay("{\"ProductID\":\"1001\"}");
        assertEquals("5 server params error", run.answers.get(125));
    }
}
