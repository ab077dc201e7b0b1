/*
 * Tests the single-player channels through ChannelHarness: pay goes through doPay with a pay mode
 * and no sign-in, and the answers are read per router id as "code##msg". Baidu is paid in all
 * three modes and also checked on gamePause. Jinli and Sogou are checked with params missing, and
 * Meizu signs in twice.
 */
package cn.jj.channel.separate.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.ChannelHarness.ORDER;

import cn.jj.router.JJRouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelHarness;

/**
 * The single-player channels, each chosen by its config: init, pay ordered without sign-in and
 * answered unpaid by the channel's SDK, exit; Meizu also signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineChannelsTest {

    private static String pay(ChannelHarness h, String order, int payMode) {
        h.mgr.doPay(h.activity, order, h.answer(125), payMode);
        return h.answered(125);
    }

    @Test
    public void baiduInitsOnCreateAndItsPayCenterAnswersCancelled() throws Exception {
        ChannelHarness h = new ChannelHarness(10, "{}").start();
        // Baidu sends nothing on application init; its init answer arrives on 121.
        assertNull(h.answered(120));
        assertEquals(0, h.code(121));

        // Pay modes 0, 1 and 2 all end unpaid with 202.
        for (int mode = 0; mode < 3; mode++) {
            assertTrue(pay(h, ORDER, mode).startsWith("202##"));
        }
        // gamePause takes no callback, so its answer on 127 is caught by registering with the
        // router directly.
        JJRouterManager.addCallback(127, h.answer(127), true);
        h.mgr.gamePause(h.activity, null);
        assertEquals(0, h.code(127));
        h.mgr.exit(h.activity, h.answer(129));
        assertEquals(0, h.code(129));
    }

    @Test
    public void jinliPayFailsAndExitQuits() throws Exception {
        ChannelHarness h = new ChannelHarness(6, "{\"API_KEY\":\"a\",\"PRIVATE_KEY\":\"p\"}").start();
        assertEquals(0, h.code(120));
        assertEquals("1##", pay(h, ORDER, 1));
        h.mgr.exit(h.activity, h.answer(129));
        assertEquals(0, h.code(129));

        // Without API_KEY and PRIVATE_KEY, application init answers 1.
        ChannelHarness none = new ChannelHarness(6, "{}");
        none.mgr.initInApplication(none.app, none.answer(120));
        assertEquals(1, none.code(120));
    }

    @Test
    public void meizuSignsInAgainAfterLoggingOutAndPayIsCancelled() throws Exception {
        ChannelHarness h = new ChannelHarness(8, "{\"appId\":\"1001\",\"appKey\":\"k\"}").start();
        assertEquals(0, h.code(120));
        // Signing in twice in a row succeeds both times.
        for (int i = 0; i < 2; i++) {
            h.mgr.channelLogin(h.activity, 0, h.answer(122));
            assertTrue(h.answered(122).startsWith("0##{"));
        }
        assertTrue(pay(h, ORDER, 1).startsWith("202##"));
        h.mgr.logout(h.activity, h.answer(128));
        assertEquals(0, h.code(128));
    }

    @Test
    public void sogouPayFailsAndExitCompletes() throws Exception {
        ChannelHarness h = new ChannelHarness(13, "{\"appName\":\"game\",\"appKey\":\"k\"}").start();
        assertEquals("0##init success", h.answered(120));
        h.mgr.onPause(h.activity);
        h.mgr.onResume(h.activity);

        assertEquals("1##", pay(h, ORDER, 0));
        // An order with no fields answers 5 with "param error" instead of a pay failure.
        assertEquals("5##param error", pay(h, "{}", 0));
        h.mgr.exit(h.activity, h.answer(129));
        assertEquals(0, h.code(129));
    }
}
