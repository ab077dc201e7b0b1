/*
 * Runs channel 123 through sign-in and an unpaid order, then checks two further answers. One is
 * the real-name JSON. The other is the online time, which is polled until the SDK answers from the
 * UI thread.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelBaiduHudieTest {

    @Test
    public void signsInAndPaysUnpaid() throws Exception {
        ChannelRun run = new ChannelRun(123, "{}").start().login().pay(TKOnlineChannelBaiduTest.ORDER);
        assertEquals(0, run.code(120));
        assertEquals(0, run.code(121));
        assertEquals(0, run.code(122));
        assertEquals(202, run.code(125));

        // Each value in answers is the code, a space, and then the message, so the whole JSON
        // reply can be compared as one string.
        run.mgr.getRealNameInfo(run.activity, run.on(130));
        run.idle();
        assertEquals("0 {\"isIgnore\":false,\"backOnlineTime\":true}", run.answers.get(130));
    }

    @Test
    public void onlineTimeOfAnUnknownRealNameStateIsPolled() throws Exception {
        ChannelRun run = new ChannelRun(123, "{}").start().login();
        run.mgr.getGameOnlineTime(run.activity, run.on(133));
        // the first poll runs at once on the timer's thread and asks the SDK on the UI thread
        for (int i = 0; i < 200 && !run.answers.containsKey(133); i++) {
            // Each round sleeps 10 ms and then drains the UI queue. With 200 rounds, the wait is
            // capped at about two seconds before the assertion runs.
            Thread.sleep(10);
            run.idle();
        }
        assertEquals("0 {\"realInfoStatus\":2,\"onlineTime\":0}", run.answers.get(133));
    }
}
