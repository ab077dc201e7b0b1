/*
 * Each test starts the module environment through WebTestSupport, logged in or not, and calls one
 * AggregationManager job with a queue-backed callback. It then takes the started intent with
 * awaitStarted and drives the page activity through Robolectric. Answers are read from the queue
 * as code, space, message. Some pages answer 0 as soon as they open; others answer only when
 * destroyed or sent back to the lobby, and the test then awaits that code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.WebTestSupport.H5;
import static unnamed.WebTestSupport.await;
import static unnamed.WebTestSupport.awaitStarted;
import static unnamed.WebTestSupport.idle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.CookieManager;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.jjgamesdk.web.JJCloseAccountActivity;
import cn.jj.jjgamesdk.web.ModWebviewActivity;
import cn.jj.jjgamesdk.web.OnlineCuSvrPageActivity;
import cn.jj.jjgamesdk.web.RewardPageActivity;
import cn.jj.jjgamesdk.web.SubmissionPageActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The web jobs as the aggregation layer runs them: each request goes through ModuleFacade to the
 * web-page module and its answer comes back on the request's router type.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageManagerImplTest {
    /**
     * await takes entries in order; a JSON answer is read with substring(2) after a one-digit
     * code.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final ITKChannelCallback callback = (code, msg) -> answers.add(code + " " + msg);

    @Test
    public void commonWebPageOpensWithItsParamsAndReportsItsClose() throws Exception {
        Application app = WebTestSupport.start(true);
        // The JSON sets the URL the page loads and the game info its JS bridge hands back.
        AggregationManager.getInstance(app).openCommonWebPage("{\"url\":\"" + H5 + "news.html\",\"isNeedLogin\":true,\"gameInfo\":\"g1\"}", callback);

        Intent intent = awaitStarted();
        assertEquals(ModWebviewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ModWebviewActivity> page = Robolectric.buildActivity(ModWebviewActivity.class, intent).setup();
        assertEquals(H5 + "news.html", shadowOf(page.get().webView).getLastLoadedUrl());
        assertEquals("g1", page.get().jsBridge.getInfoFromGame());
        assertEquals(WebTestSupport.userId(), new org.json.JSONArray(page.get().jsBridge.getLocalAccountsLoginHistory()).getJSONObject(0).getInt("UserID"));
        // Opening the page also sets the user's cookie for the H5 host 127.0.0.1.
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("User_Id=" + WebTestSupport.userId()));
        // Nothing is answered while the page is open; 10130 comes only with destroy.
        assertTrue(answers.isEmpty());

        page.pause().stop().destroy();
        assertEquals("10130 ", await(answers));
    }

    @Test
    public void rewardPageGetsTheUsersCookiesAndReportsHowItClosed() throws Exception {
        Application app = WebTestSupport.start(true);
        AggregationManager.getInstance(app).openRewardPage("{\"gid\":\"7\"}", callback);

        Intent intent = awaitStarted();
        // The gid field of the JSON becomes a query parameter of the URL extra, so gid 7 gives
        // reward.html?gid=7.
        assertEquals(H5 + "reward.html?gid=7", intent.getStringExtra("URL"));
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("User_Id=" + WebTestSupport.userId()));
        ActivityController<RewardPageActivity> page = Robolectric.buildActivity(RewardPageActivity.class, intent).setup();
        // gotoLobby with type 4 finishes the page once idle runs and answers 10302.
        page.get().gotoLobby("{\"type\":4}");
        idle();
        assertTrue(page.get().isFinishing());
        assertEquals("10302 ", await(answers));
    }

    @Test
    public void aRewardPageOpenedFromTheLastOnesAnswerAlsoAnswers() throws Exception {
        Application app = WebTestSupport.start(true);
        AggregationManager manager = AggregationManager.getInstance(app);
        // The first answer opens a second reward page from inside the callback. The loop checks
        // that both pages open in order and both answer 10302.
        manager.openRewardPage("{\"gid\":\"7\"}", (code, msg) -> {
            answers.add(code + " " + msg);
            manager.openRewardPage("{\"gid\":\"8\"}", callback);
        });

        for (String gid : new String[]{"7", "8"}) {
            Intent intent = awaitStarted();
            assertEquals(H5 + "reward.html?gid=" + gid, intent.getStringExtra("URL"));
            Robolectric.buildActivity(RewardPageActivity.class, intent).setup().get().gotoLobby("{\"type\":4}");
            assertEquals("10302 ", await(answers));
        }
    }

    @Test
    public void pagesNeedALoggedInUserAndAValidSsoLogin() throws Exception {
        Application app = WebTestSupport.start(false);
        AggregationManager manager = AggregationManager.getInstance(app);
        // Without a logged-in user the reward page is refused with 6.
        manager.openRewardPage("{}", callback);
        assertEquals("6 ", await(answers));

        JJCoreManager.getInstance(app).partnerLogin("{\"PartnerUserID\":\"web8\"}");
        // The stored cookie URL is a format with j, d and p placeholders. Changing p or the page
        // name makes openRewardPage answer 10001 and start no activity, while this form opens
        // RewardPageActivity.
        String sso = server.GameServer.BASE + "/lobby/appssologin.php?j=%d&d=%s&p=%s&t=0";
        setCookieUrl(app, sso.replace("p=%s", "p=bad%s"));
        manager.openRewardPage("{}", callback);
        assertEquals("10001 ", await(answers));
        setCookieUrl(app, H5 + "not_sso.html?j=%d&d=%s&p=%s");
        manager.openRewardPage("{}", callback);
        assertEquals("10001 ", await(answers));
        assertNull(shadowOf(app).getNextStartedActivity());

        setCookieUrl(app, sso);
        manager.openRewardPage("{}", callback);
        assertEquals(RewardPageActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedTicketRequestLeavesLaterPagesFreeToLogIn() throws Exception {
        Application app = WebTestSupport.start(true);
        AggregationManager manager = AggregationManager.getInstance(app);
        manager.openRewardPage("{}", callback);
        RewardPageActivity page = Robolectric.buildActivity(RewardPageActivity.class, awaitStarted()).setup().get();
        // The user is logged out before the page reports its login failure, then another user logs
        // in. The next page must still open, so the failure leaves nothing that blocks it.
        JJCoreManager.getInstance(app).logout(0);
        page.onLoginFail();

        JJCoreManager.getInstance(app).partnerLogin("{\"PartnerUserID\":\"web7\",\"PartnerID\":101}");
        manager.openRewardPage("{}", callback);
        assertEquals(RewardPageActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    private static void setCookieUrl(Application app, String url) {
        // Writes the cookie URL straight into the SDK preferences; the tests above show page
        // opening depends on this value.
        cn.jj.sdkcomtools.utils.SharedPrefUtils.saveStringData(app, SdkConfigManager.prefsName, "jjgamesdk_webpage_cookies", url);
    }

    @Test
    public void customerServicePageTakesItsOrientation() throws Exception {
        Application app = WebTestSupport.start(true);
        AggregationManager.getInstance(app).openOnlineCustomerServicePage("{\"ORI\":\"1\",\"from\":\"lobby\"}", callback);

        // This page answers 0 on opening, before its activity is even created.
        assertEquals("0 ", await(answers));
        Intent intent = awaitStarted();
        // The URL travels inside a JSON launchParam extra rather than a URL extra, and its query
        // keeps from=lobby.
        JSONObject launchParam = new JSONObject(intent.getStringExtra("launchParam"));
        assertTrue(launchParam.getString("URL"), launchParam.getString("URL").startsWith(H5 + "cs.html?"));
        assertTrue(launchParam.getString("URL").contains("from=lobby"));
        OnlineCuSvrPageActivity page = Robolectric.buildActivity(OnlineCuSvrPageActivity.class, intent).setup().get();
        assertEquals(launchParam.getString("URL"), shadowOf(page.webView).getLastLoadedUrl());
        // ORI 1 in the request gives a portrait page.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
    }

    @Test
    public void submissionPageOpensWithTheThreeParams() throws Exception {
        Application app = WebTestSupport.start(true);
        AggregationManager.getInstance(app).openSubmissionPage("{\"a\":\"1\"}", "{\"b\":\"2\"}", "", callback);

        assertEquals("0 ", await(answers));
        Intent started = awaitStarted();
        // The first two JSON params are joined into one query, a=1&b=2; the empty third adds
        // nothing.
        assertEquals(H5 + "submission.html?a=1&b=2", started.getStringExtra("URL"));

        SubmissionPageActivity page = Robolectric.buildActivity(SubmissionPageActivity.class, started).setup().get();
        // A jump request to another host leaves the loaded URL as it was.
        page.and_gotopage(2, "https://elsewhere.example/submission.html");
        idle();
        assertEquals(H5 + "submission.html?a=1&b=2", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void closeAccountAppliedShowsTheRevokeDialogWhichRevokesOnTheServer() throws Exception {
        Application app = WebTestSupport.start(true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AggregationManager.getInstance(app).closeAccount(game, "", callback);

        assertEquals("0 ", await(answers));
        Intent intent = awaitStarted();
        assertEquals(H5 + "channel_delete.html", intent.getStringExtra("URL"));
        ActivityController<JJCloseAccountActivity> page = Robolectric.buildActivity(JJCloseAccountActivity.class, intent).setup();
        page.get().applyCancelAccount();
        // 10342 is reported when the page closes after applyCancelAccount, and a dialog is then
        // showing.
        page.pause().stop().destroy();
        assertEquals("10342 ", await(answers));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the positive button starts the revoke. The loop runs up to 200 rounds of a 50
        // ms poll, used as a wait, followed by idle. That is about 10 s at most, until the dialog
        // closes and the toast appears.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && dialog.isShowing(); i++) {
            answers.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            idle();
        }
        assertFalse(dialog.isShowing());
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAccountAppliedTwiceIsStillReportedAsApplied() throws Exception {
        Application app = WebTestSupport.start(true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AggregationManager.getInstance(app).closeAccount(game, "", callback);
        assertEquals("0 ", await(answers));

        ActivityController<JJCloseAccountActivity> page = Robolectric.buildActivity(JJCloseAccountActivity.class, awaitStarted()).setup();
        page.get().applyCancelAccount();
        // A second applyCancelAccount changes neither the reported code nor the dialog that
        // follows.
        page.get().applyCancelAccount();
        page.pause().stop().destroy();
        assertEquals("10342 ", await(answers));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commodityInfoLimitAndAreaComeFromTheCoreServers() throws Exception {
        Application app = WebTestSupport.start(true);
        AggregationManager manager = AggregationManager.getInstance(app);

        manager.getAppCommodityInfo(callback);
        String info = await(answers);
        assertTrue(info, info.startsWith("0 "));
        // The answer is JSON whose first commodity must carry the ID the core server returns.
        assertEquals("100055_6", new JSONObject(info.substring(2)).getJSONArray("Commodities").getJSONObject(0).getString("CommodityID"));

        manager.getUserCommodityLimit(callback);
        JSONObject limit = new JSONObject(await(answers).substring(2));
        assertEquals(WebTestSupport.userId(), limit.getInt("UserID"));
        // MonthLimit only has to be present; its value is not checked.
        assertTrue(limit.has("MonthLimit"));

        // With true and the province and city names, the area answer keeps the city and reports
        // Source lbs.
        manager.getAreaInfo(true, "广东", "深圳", callback);
        JSONObject area = new JSONObject(await(answers).substring(2));
        assertEquals("深圳", area.getString("City"));
        assertEquals("lbs", area.getString("Source"));
    }

    @Test
    public void generalRequestIsAnsweredOnItsType() throws Exception {
        Application app = WebTestSupport.start(true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AggregationManager.getInstance(app).serviceGeneralRequest(game, "{\"ServiceType\":\"captcha\",\"Phone\":\"1380000\"}", callback);

        JSONObject answer = new JSONObject(await(answers).substring(2));
        assertEquals(0, answer.getInt("Status"));
        // The answer echoes the request, so Phone comes back under Request. Input that is not JSON
        // is answered 5.
        assertEquals("1380000", answer.getJSONObject("Request").getString("Phone"));

        AggregationManager.getInstance(app).serviceGeneralRequest(game, "not json", callback);
        assertEquals("5 ", await(answers));
    }

    @Test
    public void userCookiesForWebPagesAreTheSsoCookies() throws Exception {
        Application app = WebTestSupport.start(true);
        AggregationManager.getInstance(app).getUserCookiesForWebPage(callback);

        String cookies = await(answers);
        assertTrue(cookies, cookies.startsWith("0 "));
        assertTrue(cookies.contains("User_Id=" + WebTestSupport.userId()));
        // The cookie string carries both User_Id and mob_key.
        assertTrue(cookies.contains("mob_key="));
    }

    @Test
    public void coordinateIsTheHostsLocationWithThePermission() throws Exception {
        Application app = WebTestSupport.start(false);
        // Without location permission the answer is 10003.
        AggregationManager.getInstance(app).getCoordinate(false, 1000, callback);
        assertEquals("10003 ", await(answers));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.5);
        location.setLongitude(120.25);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled and a fix stamped with the current time is pushed before asking again.
        // The answer must carry latitude 31.5 and longitude 120.25 back to within 1e-9.
        shadowOf(locationManager).simulateLocation(location);
        AggregationManager.getInstance(app).getCoordinate(false, 1000, callback);

        JSONObject coordinate = new JSONObject(await(answers).substring(2));
        assertEquals(31.5, coordinate.getDouble("latitude"), 1e-9);
        assertEquals(120.25, coordinate.getDouble("longitude"), 1e-9);
    }
}
