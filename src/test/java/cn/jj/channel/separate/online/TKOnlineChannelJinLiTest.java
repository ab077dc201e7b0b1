package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.gionee.gamesdk.floatwindow.GamePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKOnlineChannelJinLiTest extends ChannelTestSupport {
    static final String PARAMS = "{\"channel_type\":\"106\",\"channel_name\":\"jinli\",\"API_KEY\":\"jl8001\",\"PRIVATE_KEY\":\"jlp\"}";

    @Test
    public void initWaitsForThePermissionThenSignsInPaysUnpaidAndQuits() throws Exception {
        start(PARAMS);
        assertEquals("0 init success", answers.get(120));
        assertEquals("0 ", answers.get(121));
        // the SDK asked for the phone state; its init starts with the answer
        mgr.onRequestPermissionsResult(activity, 1000005, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        for (int i = 0; i < 500 && !GamePlatform.isInitialized(); i++) {
            Thread.sleep(10);
        }

        login();
        assertTrue(answers.get(122), answers.get(122).startsWith("0 {"));
        pay("{\"ProductID\":\"1001\"}");
        assertEquals("202 6001", answers.get(125));

        mgr.logout(activity, answer(128));
        mgr.exit(activity, answer(129));
        idle();
        assertEquals("231 ", answers.get(128));
        assertEquals("0 ", answers.get(129));
    }

    @Test
    public void configWithoutPrivateKeyFailsInit() throws Exception {
        start("{\"channel_type\":\"106\",\"API_KEY\":\"jl8001\"}");
        assertEquals("1 ", answers.get(120));
    }
}
