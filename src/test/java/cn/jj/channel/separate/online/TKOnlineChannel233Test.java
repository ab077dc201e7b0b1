/*
 * Tests channel 135 through ChannelRun, whose answers are "code msg" strings keyed by router
 * message id. PARAMS carries channel_type, appKey and cpId; without cpId init fails. The tests
 * cover sign-in, an unpaid pay, the follow-up calls and an unreadable pay order.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannel233Test {
    private static final String PARAMS = "{\"channel_type\":\"135\",\"appKey\":\"k233\",\"cpId\":\"c233\"}";

    @Test
    public void signsInAndPaysUnpaid() throws Exception {
        ChannelRun run = new ChannelRun(135, PARAMS).start().login();
        assertEquals(0, run.code(120));
        assertEquals(0, run.code(121));
        assertEquals(0, run.code(122));
        assertTrue(new JSONObject(run.msg(122)).getInt("UserID") > 0);

        run.pay("{\"ProductID\":\"1001\",\"cpOrderId\":\"o1\",\"productCode\":\"p1\",\"payAmount\":\"600\",\"productCount\":\"1\"}");
        // 202 is the unpaid answer from the channel's pay.
        assertEquals(202, run.code(125));

        run.mgr.getRealNameInfo(run.activity, run.on(130));
        run.mgr.authRealName(run.activity, run.on(132));
        run.mgr.logout(run.activity, run.on(128));
        run.mgr.exit(run.activity, run.on(129));
        // One idle lets all four queued calls answer before the checks.
        run.idle();
        assertEquals("0 {\"isIgnore\":true}", run.answers.get(130));
        assertEquals(1, run.code(132));
        assertEquals(231, run.code(128));
        assertEquals(0, run.code(129));
        // Exit finishes the game activity as well as answering 0.
        assertTrue(run.activity.isFinishing());
    }

    @Test
    public void missingKeysStopInitAndLoginBeforeInitIsRefused() throws Exception {
        ChannelRun run = new ChannelRun(135, "{\"appKey\":\"k233\"}").start().login();
        // Without cpId both init steps fail, with 5 and 1.
        assertEquals(5, run.code(120));
        assertEquals(1, run.code(121));
        assertEquals(-1001, run.code(122)); // the SDK's init failure, negated
    }

    @Test
    public void unreadablePayInfoIsAPayFailure() throws Exception {
        ChannelRun run = new ChannelRun(135, PARAMS).start().login().pay("{\"ProductID\":\"1001\",\"payAmount\":\"six\"}");
        // A payAmount that is not a number ends as pay failure 1 with that exception message.
        assertEquals("1 Exception happened.", run.answers.get(125));
    }
}
