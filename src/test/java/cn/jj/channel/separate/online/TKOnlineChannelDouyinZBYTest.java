/*
 * Compares a cloud run of channel 155 with a local one. The launch intent's cloud_launch_scene
 * extra makes the difference: the cloud run reports ready, returns the scene and exits by
 * finishing the activity. The local run answers 1, or null, to the team-play calls.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelDouyinZBYTest {

    @Test
    public void cloudRunReportsItsSceneAndExitsTheCloud() throws Exception {
        // Only this test passes the extra. The local test builds its run without an intent, and
        // there isChannelReady() is false and 1001 returns null.
        Intent launch = new Intent().putExtra("cloud_launch_scene", "team_room");
        ChannelRun run = new ChannelRun(155, "{}", launch).start().login().pay(TKOnlineChannelDouyinZBTest.ORDER);
        assertEquals(0, run.code(122));
        assertEquals(202, run.code(125));

        assertTrue(run.mgr.isChannelReady());
        assertEquals("team_room", run.mgr.getCloudGameLaunchScene());
        assertTrue(run.mgr.getDeviceInfo().contains("\"cloud\":true"));
        // commonInvokeSync 1000 returns 0 in the cloud and 1 locally. 1001 returns the launch
        // scene, or null when there is none.
        assertEquals(0, run.mgr.commonInvokeSync(run.activity, 1000, ""));
        assertEquals("team_room", run.mgr.commonInvokeSync(run.activity, 1001, ""));

        // In the cloud, exit answers 1 and also finishes the activity, where the local run answers
        // 2.
        run.mgr.exit(run.activity, run.on(129));
        run.idle();
        assertEquals(1, run.code(129));
        assertTrue(run.activity.isFinishing());
    }

    @Test
    public void localRunAnswersTeamPlayCallsWithOne() throws Exception {
        ChannelRun run = new ChannelRun(155, "{}").start();
        assertFalse(run.mgr.isChannelReady());
        assertEquals(1, run.mgr.commonInvokeSync(run.activity, 1000, ""));
        assertNull(run.mgr.commonInvokeSync(run.activity, 1001, ""));

        // Each of the three team-play calls is queued and answers 1 once idle() has run it.
        run.mgr.startTeamPlay(run.on(1010));
        run.mgr.reportGameRoomStatus(1, new HashMap<>(), run.on(1011));
        run.mgr.getBindGameRoomExtra(run.on(1012));
        run.mgr.exit(run.activity, run.on(129));
        run.idle();
        assertEquals(1, run.code(1010));
        assertEquals(1, run.code(1011));
        assertEquals(1, run.code(1012));
        assertEquals(2, run.code(129));
    }
}
