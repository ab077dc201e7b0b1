/*
 * Tests the merged (online) channels through ChannelHarness, each picked by its type number and a
 * params JSON. start() runs application and activity init, and every call goes through h.mgr with
 * a callback keyed by router message id. The answers are read back as "code##msg" strings, or as
 * their code alone. login() and pay() wrap the sign-in (122) and pay (125) calls. The other ids
 * pair with init in application (120), init in activity (121), user info upload (126), logout
 * (128), exit (129), real-name info (130) and real-name auth (132).
 */
package cn.jj.channel.separate.merged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.ChannelHarness.ORDER;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelHarness;

/**
 * The merged channels, each chosen by its config: init, sign-in through the JJ core, pay answered
 * unpaid by the channel's SDK, and the channel's other answers to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class MergedChannelsTest {

    /** Signs in and returns the JJ user the game is answered with. */
    private static JSONObject login(ChannelHarness h) throws Exception {
        // Sign-in mode 0 is the only one used in these tests.
        h.mgr.channelLogin(h.activity, 0, h.answer(122));
        String answer = h.answered(122);
        assertTrue(answer, answer.startsWith("0##"));
        // Dropping the leading "0##" leaves the JSON user; a positive UserID shows the JJ core
        // completed sign-in.
        JSONObject user = new JSONObject(answer.substring(3));
        assertTrue(user.optInt("UserID") > 0);
        return user;
    }

    private static String pay(ChannelHarness h, String order) {
        // Pay mode 0 is the only one used for merged channels.
        h.mgr.doPay(h.activity, order, h.answer(125), 0);
        return h.answered(125);
    }

    @Test
    public void qihoo360SignsInWithTheSessionAndPayIsCancelled() throws Exception {
        ChannelHarness h = new ChannelHarness(15, "{}").start();
        assertEquals("0##", h.answered(120));
        assertEquals(0, h.code(121));
        // Before sign-in, real-name info answers 1; after sign-in the same call answers with
        // isAdult true.
        h.mgr.getRealNameInfo(h.activity, h.answer(130));
        assertEquals(1, h.code(130));

        login(h);
        // 202 is the answer when the channel's SDK leaves the order unpaid.
        assertTrue(pay(h, ORDER).startsWith("202##"));
        h.mgr.getRealNameInfo(h.activity, h.answer(130));
        assertTrue(new JSONObject(h.answered(130).substring(3)).getBoolean("isAdult"));
        h.mgr.exit(h.activity, h.answer(129));
        assertEquals(0, h.code(129));
        h.mgr.logout(h.activity, h.answer(128));
        assertEquals(0, h.code(128));
    }

    @Test
    public void qihoo360RealNameAuthAnswersWithTheAuthScreensResult() throws Exception {
        ChannelHarness h = new ChannelHarness(15, "{}").start();
        login(h);
        h.mgr.authRealName(h.activity, h.answer(132));
        assertEquals("0##auth realname success!", h.answered(132));
    }

    @Test
    public void huaweiSignsInSilentlyAndThePayScreenAnswersCancelled() throws Exception {
        ChannelHarness h = new ChannelHarness(3, "{}").start();
        assertEquals("0##", h.answered(120));
        assertEquals(0, h.code(121));
        // The Huawei sign-in gives a PartnerUserID starting with "u".
        assertTrue(login(h).optString("PartnerUserID").startsWith("u"));

        assertTrue(pay(h, ORDER).startsWith("202##"));
        h.mgr.uploadUserInfo("{\"roleId\":\"r1\",\"roleName\":\"n\",\"areaId\":\"1\"}", h.answer(126));
        assertEquals(0, h.code(126));
        h.mgr.exit(h.activity, h.answer(129));
        // This channel answers exit with 2 and logout with 231, unlike Qihoo 360's 0 for both.
        assertEquals(2, h.code(129));
        h.mgr.logout(h.activity, h.answer(128));
        assertEquals(231, h.code(128));
    }

    @Test
    public void huaweiLoginBeforeInitFailsAndStartsInit() throws Exception {
        ChannelHarness h = new ChannelHarness(3, "{}");
        // Only application init runs here, so sign-in answers -113 until init in activity has run;
        // after that sign-in succeeds.
        ChannelHarness.initInApplication(h.mgr, h.app, h.answer(120));
        h.mgr.channelLogin(h.activity, 0, h.answer(122));
        assertEquals(-113, h.code(122));
        ChannelHarness.initInActivity(h.activity, h.answer(121));
        login(h);
    }

    @Test
    public void xiaomiSignsInAndPayIsCancelled() throws Exception {
        ChannelHarness h = new ChannelHarness(4, "{}").start();
        assertEquals(0, h.code(121));
        login(h);

        assertTrue(pay(h, ORDER).startsWith("202##"));
        // An order naming no known product answers 5 instead of reaching the SDK's pay screen.
        assertTrue(pay(h, "{\"GoodsName\":\"no product\"}").startsWith("5##"));
        h.mgr.exit(h.activity, h.answer(129));
        assertEquals(0, h.code(129));
        h.mgr.getRealNameInfo(h.activity, h.answer(130));
        assertEquals("0##{\"isIgnore\":true}", h.answered(130));
    }

    @Test
    public void yybSignsInWithTheTencentProfileAndPayIsCancelled() throws Exception {
        // YYB takes drawableId and goodurl from its params.
        ChannelHarness h = new ChannelHarness(7, "{\"drawableId\":0,\"goodurl\":\"http://127.0.0.1/goods\"}").start();
        assertEquals("0##", h.answered(120));
        assertEquals(0, h.code(121));
        // Paying before sign-in answers 201; after sign-in the same order answers 202.
        assertTrue(pay(h, ORDER).startsWith("201##"));

        assertTrue(login(h).optString("tencentNickName").startsWith("QQ_"));
        assertTrue(pay(h, ORDER).startsWith("202##"));
        h.mgr.logout(h.activity, h.answer(128));
        assertEquals(0, h.code(128));
    }

    @Test
    public void yybNeedsItsInitParamsAndReadsTheRoleCreationTime() throws Exception {
        ChannelHarness h = new ChannelHarness(20, "{\"drawableId\":0}");
        // Type 20 with no goodurl in its params answers 1 on application init.
        h.mgr.initInApplication(h.app, h.answer(120));
        assertEquals(1, h.code(120));

        h.mgr.uploadUserInfo("{\"roleId\":\"r1\",\"extMap\":{\"roleCTime\":\"1700000000\"}}", h.answer(126));
        assertEquals(0, h.code(126));
        // roleCTime must read as a number; "yesterday" makes the upload answer 1.
        h.mgr.uploadUserInfo("{\"roleId\":\"r1\",\"extMap\":{\"roleCTime\":\"yesterday\"}}", h.answer(126));
        assertEquals(1, h.code(126));
    }

    @Test
    public void yybSpaSignsInAsYybDoes() throws Exception {
        ChannelHarness h = new ChannelHarness(151, "{\"drawableId\":0,\"goodurl\":\"u\"}").start();
        assertEquals(0, h.code(121));
        login(h);
    }

    @Test
    public void ziyunSignsInAndPayFails() throws Exception {
        // Ziyun needs zy_appid and zy_appkey; its pay answers 1 instead of 202.
        ChannelHarness h = new ChannelHarness(132, "{\"zy_appid\":\"1001\",\"zy_appkey\":\"k\"}").start();
        assertEquals("0##", h.answered(120));
        assertEquals(0, h.code(121));
        login(h);

        assertTrue(pay(h, ORDER).startsWith("1##"));
        h.mgr.exit(h.activity, h.answer(129));
        assertEquals(2, h.code(129));

        h.mgr.initInApplication(h.app, h.answer(120));
        // A second application init answers 0 again, while a harness without the zy keys answers
        // 5.
        assertEquals(0, h.code(120));
        ChannelHarness none = new ChannelHarness(132, "{}");
        none.mgr.initInApplication(none.app, none.answer(120));
        assertEquals(5, none.code(120));
    }
}
