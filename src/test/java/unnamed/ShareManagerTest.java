/*
 * Drives ShareManager2 and the per-platform share and login managers under Robolectric. Each flow
 * runs from sendShare and shareMessage, through the started request intent, to the entry activity
 * that delivers the result. Each test enables a platform type with sendShare, builds a share
 * object, and checks two things: the immediate return code of shareMessage and the codes the
 * callback later appends to results. Target apps are registered through the shadow package
 * manager, started intents are taken in order with nextStarted, and posted work is run with idle.
 * The router tests send JSON through JJRouterManager and check which callback key receives each
 * answer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import cn.jj.douyinext.DouYinEntryBaseActivity;
import cn.jj.gag.sdk.wxapi.WXEntryActivity;
import cn.jj.router.JJRouterManager;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareVideoObject;
import cn.jj.share.shareobject.TKShareWebpageObject;
import cn.jj.share.sinawb.SinaWeiboShareActivity;
import cn.jj.share.tencent.QQShareActivity;

import com.tencent.mm.WeChatApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    /**
     * Set in setUp; the same Application backs the package manager, the started-activity queue and
     * the files the helpers write.
     */
    private Application app;
    /**
     * Every code a manager reports through callback is appended here in arrival order, so
     * assertions check the values and also that exactly one answer, or none, arrived.
     */
    private final List<Integer> results = new ArrayList<>();
    private final ITKShareCallback callback = results::add;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The managers are singletons held in static instance fields. Clearing them makes
        // getInstance build fresh ones, so no enabled platform, pending callback or stored key
        // carries over from an earlier test.
        ShareManager2.instance = null;
        WXShareManager.instance = null;
        WeChatLoginManager.instance = null;
        SinaWeiboShareManager.instance = null;
        QqShareManager.instance = null;
        DouYinShareManager.instance = null;
        DouYinManager.instance = null;
        SystemShareManager.instance = null;
        // FileProvider keeps the roots it read first, and each test has other data folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Puts a launchable app of this package on the device. */
    private void install(String pkg) {
        // The ApplicationInfo carries the same package name as the PackageInfo, so lookups by
        // either agree.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A package entry alone does not resolve a launch intent. An activity with a MAIN/LAUNCHER
        // filter is added as well, so the package both appears installed and can be launched.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private Intent nextStarted() {
        // Each call removes one intent from the application's started-activity queue, or returns
        // null when it is empty. Calls must follow the order in which the code under test started
        // activities.
        return shadowOf(app).getNextStartedActivity();
    }

    private String file(String name) throws IOException {
        return file(app.getFilesDir(), name);
    }

    /** A file in a folder that the FileProvider paths do not cover. */
    private String unsharedFile(String name) throws IOException {
        // getDir creates a separate app_shots folder. The tests expect a file there to be refused
        // with 1 by WeChat and with 5 by the system share.
        return file(app.getDir("shots", 0), name);
    }

    private static String file(File dir, String name) throws IOException {
        File file = new File(dir, name);
        // Three bytes make the file exist and be non-empty. Any file of that name is overwritten,
        // and the stream is closed before the path is returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    private void idle() {
        // Runs the tasks already posted to the main looper; tests call it where a result only
        // arrives through such a task.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatSessionTextShareIsAnsweredThroughWXEntryActivity() {
        install(WeChatApp.PACKAGE);
        ShareManager2 share = ShareManager2.getInstance(app);
        // Platform type 2 is checked for scene 0 below, while type 3 in the next test gives scene
        // 1.
        assertTrue(share.sendShare(2, "wx123"));
        TKShareTextObject text = new TKShareTextObject();
        text.text = "hello";

        // 0 only means the request was sent; the callback code comes later, from the entry
        // activity.
        assertEquals(0, share.shareMessage(2, text, callback));
        Intent request = nextStarted();
        assertEquals(0, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // The intent started after WeChatApp.answer replies is the next one in the queue, and
        // WXEntryActivity is created from it to deliver the result.
        assertTrue(WeChatApp.answer(app, request));
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).create();

        assertEquals(List.of(0), results);
    }

    @Test
    public void weChatTimelineImageShareSendsAContentUriGrantedToWeChat() throws IOException {
        install(WeChatApp.PACKAGE);
        ShareManager2 share = ShareManager2.getInstance(app);
        share.sendShare(3, "wx123");
        TKShareImageObject image = new TKShareImageObject();
        image.image = file("a.png");

        assertEquals(0, share.shareMessage(3, image, callback));
        Intent request = nextStarted();
        assertEquals(1, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("content://cn.jj.gag.sdk.fileprovider/files/a.png", request.getStringExtra("_wximageobject_imagePath"));
        assertTrue(WeChatApp.answer(app, request));
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).create();

        assertEquals(List.of(0), results);
    }

    @Test
    public void weChatLoginIsAnsweredThroughWXEntryActivity() {
        install(WeChatApp.PACKAGE);
        List<String> got = new ArrayList<>();
        WeChatLoginManager login = WeChatLoginManager.getInstance();
        assertTrue(login.init(app, "wx123"));

        // The listener records code and result text; the test requires exactly one entry, starting
        // with 0 and a result beginning wx_.
        assertEquals(0, login.loginWithWX((code, result) -> got.add(code + " " + result)));
        assertTrue(WeChatApp.answer(app, nextStarted()));
        // Creating the entry activity both reports the login and finishes the activity.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).create().get();

        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("0 wx_"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weiboWebPageShareIsAnsweredThroughItsActivity() {
        install(SinaWeiboShareManager.SINA_WEIBO_PACKAGE);
        ShareManager2 share = ShareManager2.getInstance(app);
        assertTrue(share.sendShare(1, "wbkey"));
        TKShareWebpageObject page = new TKShareWebpageObject();
        page.title = "t";
        page.webpageUrl = "https://example.org/p";

        assertEquals(0, share.shareMessage(1, page, callback));
        // SinaWeiboShareActivity gets the started intent. Its result reaches results only after
        // idle, by which time the activity is finishing.
        Activity activity = Robolectric.buildActivity(SinaWeiboShareActivity.class, nextStarted()).create().get();
        idle();

        assertEquals(List.of(0), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqImageShareIsAnsweredThroughItsActivity() throws IOException {
        install(QqShareManager.QQ_PACKAGE);
        ShareManager2 share = ShareManager2.getInstance(app);
        assertTrue(share.sendShare(4, "qq123"));
        TKShareImageObject image = new TKShareImageObject();
        image.image = file("a.png");

        assertEquals(0, share.shareMessage(4, image, callback));
        Robolectric.buildActivity(QQShareActivity.class, nextStarted()).create();
        // As with Weibo, the QQ result needs the posted work run before it is in results.
        idle();

        assertEquals(List.of(0), results);
    }

    @Test
    public void qqFriendsTakeNoTextSoTheShareIsAParamError() {
        install(QqShareManager.QQ_PACKAGE);
        ShareManager2 share = ShareManager2.getInstance(app);
        share.sendShare(4, "qq123");
        TKShareTextObject text = new TKShareTextObject();
        text.text = "hello";

        // Text on type 4 still returns 0 here. The refusal only appears once QQShareActivity runs,
        // as ParamError through the callback.
        assertEquals(0, share.shareMessage(4, text, callback));
        Robolectric.buildActivity(QQShareActivity.class, nextStarted()).create();

        assertEquals(List.of(ITKShareCallback.ITKShareCallback_Code_ParamError), results);
    }

    @Test
    public void douyinVideoPublishIsAnsweredThroughTheEntryActivity() throws IOException {
        install(DouYinManager.DOUYIN_PACKAGE);
        ShareManager2 share = ShareManager2.getInstance(app);
        assertTrue(share.sendShare(6, "dykey"));
        TKShareVideoObject video = new TKShareVideoObject();
        video.videoPath = file("v.mp4");

        assertEquals(0, share.shareMessage(6, video, callback));
        // Two intents are started along the way; each is fed to DouYinEntryBaseActivity in order,
        // and a single 0 is expected after both.
        Robolectric.buildActivity(DouYinEntryBaseActivity.class, nextStarted()).create();
        Robolectric.buildActivity(DouYinEntryBaseActivity.class, nextStarted()).create();

        assertEquals(List.of(0), results);
    }

    @Test
    public void douyinContactWebPageShareIsAnsweredThroughTheEntryActivity() {
        // Type 7 is exercised with DOUYIN_LITE_PACKAGE installed, unlike type 6 with
        // DOUYIN_PACKAGE above.
        install(DouYinManager.DOUYIN_LITE_PACKAGE);
        ShareManager2 share = ShareManager2.getInstance(app);
        share.sendShare(7, "dykey");
        TKShareWebpageObject page = new TKShareWebpageObject();
        page.title = "t";
        page.descr = "d";
        page.webpageUrl = "https://example.org/p";

        assertEquals(0, share.shareMessage(7, page, callback));
        Robolectric.buildActivity(DouYinEntryBaseActivity.class, nextStarted()).create();
        Robolectric.buildActivity(DouYinEntryBaseActivity.class, nextStarted()).create();

        assertEquals(List.of(0), results);
    }

    @Test
    public void systemShareOpensTheChooserAndReportsAnUnknownResult() {
        ShareManager2 share = ShareManager2.getInstance(app);
        // Type 0 is enabled with an empty key and no app installed.
        assertTrue(share.sendShare(0, ""));
        TKShareWebpageObject page = new TKShareWebpageObject();
        page.title = "t";
        page.webpageUrl = "https://example.org/p";

        assertEquals(0, share.shareMessage(0, page, callback));
        Intent chooser = nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // The ResultUnknown code is posted, so it only appears in results after idle.
        idle();

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("t\nhttps://example.org/p", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(List.of(ITKShareCallback.ITKShareCallback_Code_ResultUnknown), results);
    }

    @Test
    public void shareReturnsNotEnabledBadArgumentsAndNotInstalled() {
        ShareManager2 share = ShareManager2.getInstance(app);
        TKShareTextObject text = new TKShareTextObject();
        text.text = "hello";

        // Before sendShare enables type 1, shareMessage returns 2. After it, a null object returns
        // 5, and valid text with no Weibo app installed returns 8. None of these reaches the
        // callback.
        assertEquals(2, share.shareMessage(1, text, callback));
        assertTrue(share.sendShare(1, "wbkey"));
        assertEquals(5, share.shareMessage(1, null, callback));
        assertEquals(8, share.shareMessage(1, text, callback));
        assertEquals(List.of(), results);
    }

    @Test
    public void webPageShareFromTheRouterAnswersUnderItsCallbackKey() {
        List<String> got = new ArrayList<>();
        ShareManager2.getInstance(app).sendShare(2, "wx123");
        JJRouterManager.addModulesNotifyCallback("k1", (code, msg) -> got.add("k1 " + code));
        JJRouterManager.addModulesNotifyCallback("k2", (code, msg) -> got.add("k2 " + code));

        // Router type 3 carries a share request as JSON. Each answer must reach the callback
        // registered under that request's CallbackKey: 8 for k1's type 0 request and 102 for k2's
        // type 2 request with an image URL.
        JJRouterManager.sendModulesNotify(3, 0, "{\"CallbackKey\":\"k1\",\"SharePlatType\":0,\"ShareMsgType\":1,"
                + "\"MsgTitle\":\"t\",\"MsgLinkUrl\":\"https://example.org/p\"}");
        idle();
        JJRouterManager.sendModulesNotify(3, 0, "{\"CallbackKey\":\"k2\",\"SharePlatType\":2,\"ShareMsgType\":1,"
                + "\"MsgTitle\":\"t\",\"MsgLinkUrl\":\"https://example.org/p\",\"MsgImageUrl\":\"https://example.org/i.png\"}");
        idle();

        assertEquals(List.of("k1 8", "k2 102"), got);
    }

    @Test
    public void platformResultsMapToTheGameCodes() {
        WXShareManager wx = WXShareManager.getInstance();
        wx.shareCallback = callback;
        // WeChat codes 0, -2, -3, -5, 10011, 10012, -1 map in that order to 0, 2, 4, 3, 5, 6, 1.
        for (int code : new int[]{0, -2, -3, -5, 10011, 10012, -1}) {
            wx.dealWXShareResult(code, "");
        }
        SinaWeiboShareManager weibo = SinaWeiboShareManager.getInstance();
        QqShareManager qq = QqShareManager.getInstance();
        weibo.shareCallback = callback;
        qq.shareCallback = callback;
        // Weibo and QQ alternate for each code 0 to 4, so the expected list holds pairs. For both,
        // 0, 1, 2, 3, 4 give 0, 2, 4, 5, 6.
        for (int code = 0; code <= 4; code++) {
            weibo.notifyShareResult("", code);
            qq.notifyShareResult("", code);
        }
        DouYinShareManager douyin = DouYinShareManager.getInstance();
        douyin.shareCallback = callback;
        douyin.publishCallback = callback;
        // Share and publish alternate per code 0 to 7 and differ on some codes: 2 gives 1 and 2, 3
        // gives 5 and 3, 6 gives 3 and 6. Codes 7 give 7 for both.
        for (int code = 0; code <= 7; code++) {
            douyin.dealShareResult(code, "");
            douyin.dealPublishResult(code, "");
        }

        assertEquals(List.of(0, 2, 4, 3, 5, 6, 1,
                0, 0, 2, 2, 4, 4, 5, 5, 6, 6,
                0, 0, 2, 2, 1, 2, 5, 3, 6, 6, 4, 4, 3, 6, 7, 7), results);
    }

    @Test
    public void weChatRefusesAnImageOutsideTheSharedFolders() throws IOException {
        install(WeChatApp.PACKAGE);
        ShareManager2 share = ShareManager2.getInstance(app);
        share.sendShare(3, "wx123");
        TKShareImageObject image = new TKShareImageObject();
        image.image = unsharedFile("a.png");

        // The path lies outside the FileProvider roots, so shareMessage returns 1 at once.
        assertEquals(1, share.shareMessage(3, image, callback));
    }

    @Test
    public void systemShareOfAnImageOutsideTheSharedFoldersIsAParamError() throws IOException {
        ShareManager2 share = ShareManager2.getInstance(app);
        TKShareImageObject image = new TKShareImageObject();
        image.image = unsharedFile("a.png");

        // With no sendShare call at all, the system share of a file outside the shared folders
        // returns 5 and reports nothing.
        assertEquals(5, share.shareMessage(0, image, callback));
        assertEquals(List.of(), results);
    }

    @Test
    public void aLateShareResultIsReportedUnderTheKeyOfItsOwnRequest() {
        install(SinaWeiboShareManager.SINA_WEIBO_PACKAGE);
        List<String> got = new ArrayList<>();
        ShareManager2.getInstance(app).sendShare(1, "wbkey");
        JJRouterManager.addModulesNotifyCallback("k1", (code, msg) -> got.add("k1 " + code));
        JJRouterManager.addModulesNotifyCallback("k2", (code, msg) -> got.add("k2 " + code));

        JJRouterManager.sendModulesNotify(3, 0, "{\"CallbackKey\":\"k1\",\"SharePlatType\":1,\"ShareMsgType\":1,"
                + "\"MsgTitle\":\"t\",\"MsgLinkUrl\":\"https://example.org/p\"}");
        idle();
        // The Weibo request intent is taken now, so its result can be delivered after k2's request
        // has been answered.
        Intent weibo = nextStarted();
        // Message type 9 is answered with 6 straight away. The Weibo result that follows goes to
        // k1, not to k2, the latest request.
        JJRouterManager.sendModulesNotify(3, 0, "{\"CallbackKey\":\"k2\",\"ShareMsgType\":9}");
        Robolectric.buildActivity(SinaWeiboShareActivity.class, weibo).create();
        idle();

        assertEquals(List.of("k2 6", "k1 0"), got);
    }
}
