/*
 * Tests the JavaScript bridge of the app's web pages by calling its methods directly on activities
 * built by Robolectric. Each test then checks what the WebView loaded or evaluated, which
 * activities were started and which callbacks arrived. WebTestSupport supplies the app start, the
 * H5 base URL and the await helpers, and answers collects callback text so a test can wait on it.
 */
package cn.jj.jjgamesdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.WebTestSupport.H5;
import static unnamed.WebTestSupport.await;
import static unnamed.WebTestSupport.awaitStarted;
import static unnamed.WebTestSupport.idle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.sdkcomtools.utils.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AggregationManager;
import unnamed.WebTestSupport;

/**
 * What an open page asks of the app through its "JavaScriptInterface" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {
    /**
     * Filled from callback threads and read with a blocking wait, so it is a concurrent queue.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    /**
     * Records each answer as "code msg".
     */
    private final ITKChannelCallback callback = (code, msg) -> answers.add(code + " " + msg);

    @Test
    public void gotoPageMarksThePageUsableLoadsAndCloses() throws Exception {
        WebTestSupport.start(false);
        // web_params carries a page URL under H5 and a gameInfo value that pages opened from this
        // one must inherit.
        Intent intent = new Intent().putExtra("web_params", "{\"url\":\"" + H5 + "a.html\",\"gameInfo\":\"g\"}");
        ModWebviewActivity page = Robolectric.buildActivity(ModWebviewActivity.class, intent).setup().get();

        // A page with no gotopage setting closes on back.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        page = Robolectric.buildActivity(ModWebviewActivity.class, intent).setup().get();
        // Mode 3 hands the back key to the page: back now runs javascript:web_gotopage() instead
        // of finishing.
        page.jsBridge.and_gotopage(3, "");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals("javascript:web_gotopage()", shadowOf(page.webView).getLastLoadedUrl());
        // Mode 2 loads a URL under H5; the foreign URL that follows is not loaded, so the H5 URL
        // stays the last one loaded.
        page.jsBridge.and_gotopage(2, H5 + "b.html");
        page.jsBridge.and_gotopage(2, "https://elsewhere.example/b.html");
        idle();
        assertEquals(H5 + "b.html", shadowOf(page.webView).getLastLoadedUrl());

        // startweb opens another page whose web_params carry the new URL, close notification
        // turned off and this page's gameInfo.
        page.jsBridge.startweb(H5 + "c.html", "c");
        Intent next = awaitStarted();
        JSONObject params = new JSONObject(next.getStringExtra("web_params"));
        assertEquals(H5 + "c.html", params.getString("url"));
        assertFalse(params.getBoolean("web_activity_close_notify"));
        assertEquals("g", params.getString("gameInfo"));

        // Mode 1 closes the page at once.
        page.jsBridge.and_gotopage(1);
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeIconOfTheNavigationBarClosesThePage() throws Exception {
        WebTestSupport.start(false);
        Intent intent = new Intent().putExtra("web_params", "{\"url\":\"" + H5 + "a.html\",\"naviEnable\":true}");
        ModWebviewActivity page = Robolectric.buildActivity(ModWebviewActivity.class, intent).setup().get();

        // With naviEnable set, the WebView's parent holds the navigation bar as its first child,
        // and the bar's second child is the close icon.
        ViewGroup bar = (ViewGroup) ((ViewGroup) page.webView.getParent()).getChildAt(0);
        bar.getChildAt(1).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginFailGetsNewCookiesOnceAndReloads() throws Exception {
        Application app = WebTestSupport.start(true);
        AggregationManager.getInstance(app).openRewardPage("{}", callback);
        RewardPageActivity page = Robolectric.buildActivity(RewardPageActivity.class, awaitStarted()).setup().get();
        // Wipes the cookies, so any cookies found afterwards must come from the login-fail
        // handling.
        CookieManager.getInstance().removeAllCookie();

        page.onLoginFail();
        // Waits up to 200 rounds of 50 ms for the reload; the poll serves as the pause and
        // discards any answer it takes.
        for (int i = 0; i < 200 && !"javascript:web_url_reload()".equals(shadowOf(page.webView).getLastLoadedUrl()); i++) {
            answers.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            idle();
        }
        assertEquals("javascript:web_url_reload()", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("User_Id=" + WebTestSupport.userId()));

        // After a fresh page load, a second login failure neither fetches cookies nor reloads, so
        // 300 ms later the last URL is still reward.html.
        page.webView.loadUrl(H5 + "reward.html");
        page.onLoginFail();
        Thread.sleep(300);
        idle();
        assertEquals(H5 + "reward.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void pickedPictureIsHandedToThePageAsBase64() throws Exception {
        Application app = WebTestSupport.start(false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent intent = new Intent().putExtra("web_params", "{\"url\":\"" + H5 + "a.html\"}");
        ModWebviewActivity page = Robolectric.buildActivity(ModWebviewActivity.class, intent).setup().get();
        // A 1000 by 800 solid green bitmap, stored as PNG and served for the picked content URI.
        Bitmap big = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        big.eraseColor(0xff00aa00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        big.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));

        // Opens the picker, then answers its ACTION_PICK request with RESULT_OK and the picked
        // URI.
        page.jsBridge.openPhotoLib(1, false, 0);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // Once the picture is read, the page is told through prepicsdata() to fetch it.
        assertEquals("javascript:prepicsdata()", shadowOf(page.webView).getLastEvaluatedJavascript());

        // getPicDataStr returns a JSON array of Base64 images; the first one decodes at 500 by
        // 400, half of each side.
        byte[] jpeg = Base64.decode(new JSONArray(page.jsBridge.getPicDataStr()).getString(0));
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(500, sent.getWidth());
        assertEquals(400, sent.getHeight());
    }

    @Test
    public void bbsPageOpensAndItsMessagesReachTheGame() throws Exception {
        Application app = WebTestSupport.start(true);
        AggregationManager manager = AggregationManager.getInstance(app);
        // The global callback reports type, code and message, while the open callback reports only
        // code and message.
        manager.setGlobleCallback((type, code, msg) -> answers.add(type + " " + code + " " + msg));
        manager.openBBSPage(H5 + "bbs.html", callback);

        // Opening answers code 0 with an empty message before the page activity is built.
        assertEquals("0 ", await(answers));
        BBSPageActivity page = Robolectric.buildActivity(BBSPageActivity.class, awaitStarted()).setup().get();
        assertEquals(H5 + "bbs.html", shadowOf(page.webView).getLastLoadedUrl());
        // A message with code 3 and extInfo reaches the game as type 100, with code 3 and the
        // extInfo text.
        page.sendMessageToGame("{\"code\":3,\"extInfo\":\"topic 9\"}");
        assertEquals("100 3 topic 9", await(answers));
    }
}
