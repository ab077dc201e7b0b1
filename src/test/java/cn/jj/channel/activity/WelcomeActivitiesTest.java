/*
 * Tests the channels' welcome activities, with the launcher config injected through
 * AppConfigHelper's static cached value. Each screen is built through Robolectric's lifecycle, the
 * main looper is advanced past its delay, and the next started activity is checked. GAME is
 * registered with the package manager so that starting it resolves, and clear() resets the cached
 * config after every test. Baidu's screen depends on runtime permissions and app keys, so its
 * outcomes are tested separately.
 */
package cn.jj.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConfigHelper;

/**
 * The channels' welcome screens: each shows itself, then opens the configured launcher activity and
 * closes; Baidu's only after its SDK started.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivitiesTest {
    private static final String GAME = "cn.jj.gag.sdk.MainActivity";

    @Before
    public void installGame() {
        // Registering the launcher activity lets the welcome screens' start intent resolve to a
        // known component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(RuntimeEnvironment.getApplication(), GAME));
    }

    @After
    public void clear() {
        // The cached config is static, so it is emptied so that one test's config cannot leak into
        // the next.
        AppConfigHelper.cachedValue = "";
    }

    private static Intent next() {
        // Pops one started intent per call and returns null when none is left, so each check sees
        // only what came after the previous one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachWelcomeScreenOpensTheLauncherActivityAfterItsDelay() {
        // With "landscape" 0 each screen requests landscape orientation, as asserted below.
        AppConfigHelper.cachedValue = "{\"launcherActivity\":\"" + GAME + "\",\"landscape\":0}";
        Class<?>[] screens = {BilibiliWelcomeActivity.class, DouyuWelcomeActivity.class, DouyuZBWelcomeActivity.class,
                GamedogWelcomeActivity.class, KUAISHOUWelcomeActivity.class, M4399WelcomeActivity.class,
                SougouWelcomeActivity.class, ZhuoyiWelcomeActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            // Three seconds is past every listed screen's delay; each screen is checked before the
            // next is built.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The screen's name is the failure message, pointing to the screen that did not open
            // the game.
            assertEquals(screen.getSimpleName(), GAME, next().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void welcomeScreenLeftBeforeItsDelayOpensNothing() {
        AppConfigHelper.cachedValue = "{\"launcherActivity\":\"" + GAME + "\",\"landscape\":0}";
        Class<?>[] screens = {BilibiliWelcomeActivity.class, DouyuWelcomeActivity.class, DouyuZBWelcomeActivity.class,
                GamedogWelcomeActivity.class, KUAISHOUWelcomeActivity.class, M4399WelcomeActivity.class,
                SougouWelcomeActivity.class};
        for (Class<?> screen : screens) {
            // Destroying the screen before its delay runs means its pending start never fires, so
            // next() stays null.
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNull(screen.getSimpleName(), next());
        }
    }

    @Test
    public void landscapeOneShowsThePortraitScreen() {
        // "landscape" 1 selects portrait instead, the reverse of what the name suggests.
        AppConfigHelper.cachedValue = "{\"launcherActivity\":\"" + GAME + "\",\"landscape\":1}";
        Activity activity = Robolectric.buildActivity(SougouWelcomeActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void baiduStartsItsSdkWithTheAppKeysBeforeOpeningTheGame() {
        // Granting the screen's required permissions up front lets it start its SDK without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaiduHDWelcomeActivity.requiredPermissions);
        AppConfigHelper.cachedValue = "{\"launcherActivity\":\"" + GAME + "\",\"appID\":1001,\"appKey\":\"k\"}";
        Activity activity = Robolectric.buildActivity(BaiduHDWelcomeActivity.class).setup().get();
        // No looper idling is needed: the game is opened during setup, once the SDK has started
        // with appID and appKey.
        assertEquals(GAME, next().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Without appID and appKey the screen finishes without starting the game.
        AppConfigHelper.cachedValue = "{\"launcherActivity\":\"" + GAME + "\"}";
        activity = Robolectric.buildActivity(BaiduHDWelcomeActivity.class).setup().get();
        assertNull(next());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void baiduWithoutItsPermissionsClosesWithoutOpeningTheGame() {
        AppConfigHelper.cachedValue = "{\"launcherActivity\":\"" + GAME + "\",\"appID\":1001,\"appKey\":\"k\"}";
        Activity activity = Robolectric.buildActivity(BaiduHDWelcomeActivity.class).setup().get();
        // With nothing granted, the first thing the screen starts is the system permission
        // request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        // Denying the permission (-1 is PERMISSION_DENIED) for request code 2001 closes the screen
        // without opening the game.
        activity.onRequestPermissionsResult(2001, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {-1});
        assertNull(next());
        assertTrue(activity.isFinishing());
    }
}
