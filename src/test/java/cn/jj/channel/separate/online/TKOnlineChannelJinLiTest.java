/*
 * Runs channel 106, whose init waits for the phone-state permission answer before starting.
 * Sign-in, an unpaid order, logout and exit then follow. Other tests check that an empty
 * permission answer still lets init go ahead and that a missing PRIVATE_KEY fails the application
 * init.
 */
package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.pm.PackageManager;

import com.gionee.gamesdk.floatwindow.GamePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelJinLiTest extends ChannelTestBase {
    @Test
    public void initWaitsForThePermissionThenSignsInPaysUnpaidAndQuits() throws Exception {
        start(106, "{\"API_KEY\":\"jl8001\",\"PRIVATE_KEY\":\"jlp\"}");
        // the SDK asked for the phone state; its init starts with the answer
        mgr.onRequestPermissionsResult(activity, 1000005, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Polls GamePlatform.isInitialized() for up to 500 rounds of 10 ms, about five seconds,
        // without draining the UI queue. The init answers are delivered by the idle() that comes
        // later.
        for (int i = 0; i < 500 && !GamePlatform.isInitialized(); i++) {
            Thread.sleep(10);
        }
        login();
        pay("{\"ProductID\":\"1001\"}");
        mgr.logout(activity, cb(128));
        mgr.exit(activity, cb(129));
        idle();
        assertEquals("120/0 121/0 122/0 125/202 128/231 129/0", answers());
        // The pay message here is the SDK's raw code string, not a sentence.
        assertEquals("6001", lastMsg.get(125));
    }

    @Test
    public void interruptedPermissionRequestStillStartsTheSdk() throws Exception {
        start(106, "{\"API_KEY\":\"jl8001\",\"PRIVATE_KEY\":\"jlp\"}");
        // Empty permission and result arrays, as for an interrupted request, must still let the
        // SDK init go ahead.
        mgr.onRequestPermissionsResult(activity, 1000005, new String[0], new int[0]);
        for (int i = 0; i < 500 && !GamePlatform.isInitialized(); i++) {
            Thread.sleep(10);
        }
        login();
        assertEquals("120/0 121/0 122/0", answers());
    }

    @Test
    public void configWithoutPrivateKeyFailsInit() throws Exception {
        // Without PRIVATE_KEY the application init answers 1, and the activity init answers 0.
        start(106, "{\"API_KEY\":\"jl8001\"}");
        assertEquals("120/1 121/0", answers());
    }
}
