/*
 * Tests the terms pop-up SDK against pages that TermsPages publishes on the local GameServer. Each
 * test resets the SDK's singletons and static timestamps, publishes version 1 of both documents
 * and builds a plain Activity. Tests show dialogs, click their buttons or links, and check the
 * return codes, the listener's codes and the values stored in the cn.jj.termspopup.config
 * preferences. Versions checked against the server are written by a background thread, so
 * awaitPref polls until the expected value appears.
 */
package cn.jj.jjtermspopupsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jj.dialog.RenewDialog;
import cn.jj.dialog.TermsDialog;
import cn.jj.dialog.TermsLinkSpan;
import cn.jj.jjtermspopupsdk.core.ui.WebPageActivity;
import cn.jj.termspopup.core.EventMgr;
import cn.jj.termspopup.core.HtmlFetcher;
import cn.jj.termspopup.core.TermsStatus;
import server.GameServer;
import server.TermsPages;

@RunWith(RobolectricTestRunner.class)
public class JJTermsPopupSDKTest {
    /**
     * Codes the listener received, in order; the messages are dropped.
     */
    private final List<Integer> results = new ArrayList<>();
    private final ITermsPopupEventListener listener = (code, msg) -> results.add(code);
    private Activity activity;
    private JJTermsPopupSDK sdk;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; every test reads the terms pages from it.
        GameServer.start();
    }

    @Before
    public void freshInstall() {
        // the framework's calendar (DateUtils.isToday) on the wall clock the pop-up's own code reads
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Singletons and both static timestamps are reset so no state from an earlier test carries
        // over.
        JJTermsPopupSDK.instance = null;
        EventMgr.instance = null;
        HtmlFetcher.instance = null;
        TermsStatus.lastShowPopupTime = 0;
        TermsStatus.lastCheckPageTime = 0;
        // Version 1 of both documents with an empty tip, the baseline each test starts from.
        TermsPages.publish("protocol", 1, "");
        TermsPages.publish("privacy", 1, "");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = JJTermsPopupSDK.getInstance();
    }

    private SharedPreferences prefs() {
        // The preference file where the SDK stores agreement flags, dates and versions.
        return activity.getSharedPreferences("cn.jj.termspopup.config", 0);
    }

    /** Waits for the version check thread to store {@code key}. */
    private void awaitPref(String key, int value) throws InterruptedException {
        // Polls up to 200 rounds of 50 ms, about 10 seconds; a missing key reads as -1, and a
        // failed assertion names the key.
        for (int i = 0; i < 200 && prefs().getInt(key, -1) != value; i++) {
            Thread.sleep(50);
        }
        assertEquals(key, value, prefs().getInt(key, -1));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog showTermsAndAgree() throws InterruptedException {
        // 1 means the first-run terms dialog was shown; agreeing then stores both server versions.
        assertEquals(1, sdk.tryShowTermsPopup(activity, listener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.jjterms_tip_agree_btn).performClick();
        idle();
        awaitPref("protocol_ver", 1);
        awaitPref("privacy_ver", 1);
        return dialog;
    }

    @Test
    public void freshInstallShowsTheTermsDialogAndAgreeStoresTheStatus() throws Exception {
        long before = System.currentTimeMillis();
        Dialog dialog = showTermsAndAgree();

        assertTrue(dialog instanceof TermsDialog);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(0), results);
        assertTrue(prefs().getBoolean("agreed", false));
        assertTrue(prefs().getBoolean("used", false));
        long popupDate = prefs().getLong("popup_date", 0);
        // The stored date is the agreement time, within the test's own time window.
        assertTrue(popupDate >= before && popupDate <= System.currentTimeMillis());
        // protocol_newver holds the server version, 1 here.
        assertEquals(1, prefs().getInt("protocol_newver", -1));
        assertEquals(0, sdk.checkTermsStatus(activity));
    }

    @Test
    public void exitCallsBackOneAndStoresNothing() {
        assertEquals(1, sdk.tryShowTermsPopup(activity, listener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.jjterms_tip_exit).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals(List.of(1), results);
        // With nothing stored, the status stays 1, and the listener got code 1.
        assertEquals(1, sdk.checkTermsStatus(activity));
    }

    @Test
    public void aRisenServerVersionShowsTheRenewDialogOnAnotherDay() throws Exception {
        showTermsAndAgree();
        // Raises the protocol to version 2 with a tip, after the user agreed to version 1.
        TermsPages.publish("protocol", 2, "clause 2 changed");

        // The same-day call shows nothing (0), yet protocol_newver and protocol_tip still get
        // stored; the loop below polls for the tip.
        assertEquals(0, sdk.tryShowTermsPopup(activity, listener));
        for (int i = 0; i < 200 && prefs().getString("protocol_tip", "").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(2, prefs().getInt("protocol_newver", -1));
        assertEquals("clause 2 changed", prefs().getString("protocol_tip", ""));
        // no second pop-up on the day of the first one
        assertEquals(0, sdk.checkTermsStatus(activity));

        // Moves the last pop-up date back by 86,400,000 ms, one day, so the next call falls on
        // another day.
        prefs().edit().putLong("popup_date", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();
        // Waits out the 500 ms gap between calls, inside which a call answers -3.
        Thread.sleep(500);
        // 2 means the renew dialog, titled for the protocol update and showing the stored tip.
        assertEquals(2, sdk.tryShowTermsPopup(activity, listener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RenewDialog);
        assertEquals("用户服务协议更新", ((TextView) dialog.findViewById(R.id.jjterms_tip_title)).getText().toString());
        assertEquals("clause 2 changed", ((TextView) dialog.findViewById(R.id.jjterms_tip_info_tv)).getText().toString());

        dialog.findViewById(R.id.jjterms_tip_agree_btn).performClick();
        idle();
        assertEquals(List.of(0, 0), results);
        // Agreeing stores version 2 and clears the tip to an empty string.
        assertEquals(2, prefs().getInt("protocol_ver", -1));
        assertEquals("", prefs().getString("protocol_tip", null));
        assertEquals(0, sdk.checkTermsStatus(activity));
    }

    @Test
    public void aSecondCallWithin500msAnswersMinusThree() throws Exception {
        assertEquals(1, sdk.tryShowTermsPopup(activity, listener));
        // A call right after another answers -3; after 500 ms the next call shows the dialog again
        // and answers 1.
        assertEquals(-3, sdk.tryShowTermsPopup(activity, listener));
        Thread.sleep(500);
        assertEquals(1, sdk.tryShowTermsPopup(activity, listener));
    }

    @Test
    public void missingArgumentsAndAnIncompleteIniAreRefused() {
        // A null listener or a null activity answers -1.
        assertEquals(-1, sdk.tryShowTermsPopup(activity, null));
        assertEquals(-1, sdk.checkTermsStatus(null));

        Properties properties = new Properties();
        properties.setProperty("protocol_url", "http://127.0.0.1/p.html");
        properties.setProperty("privacy_url", "http://127.0.0.1/q.html");
        // Properties holding only the two URLs replace the SDK's loaded ones; the call then
        // answers -2 and opens no dialog.
        sdk.termsManager.properties = properties;
        assertEquals(-2, sdk.tryShowTermsPopup(activity, listener));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void openTermsCheckPageShowsTheTermsWithOneAcknowledgeButton() {
        // The check page shows a single button and hides exit; clicking it sends no listener code
        // and leaves the status at 1, since nothing was agreed.
        assertEquals(0, sdk.openTermsCheckPage(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button agree = dialog.findViewById(R.id.jjterms_tip_agree_btn);
        assertEquals("我已知情", agree.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.jjterms_tip_exit).getVisibility());

        agree.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(), results);
        assertEquals(1, sdk.checkTermsStatus(activity));
    }

    @Test
    public void checkTermsStatusFoldsEveryUpdateIntoTwo() {
        assertEquals(1, sdk.checkTermsStatus(activity));
        // Agreed to version 1 while the server has version 2 of both gives status 2; it stays 2
        // while either document is newer and drops to 0 only when neither is.
        prefs().edit().putBoolean("agreed", true).putInt("protocol_ver", 1).putInt("protocol_newver", 2)
                .putInt("privacy_ver", 1).putInt("privacy_newver", 2).commit();
        assertEquals(2, sdk.checkTermsStatus(activity));
        prefs().edit().putInt("protocol_newver", 1).commit();
        assertEquals(2, sdk.checkTermsStatus(activity));
        prefs().edit().putInt("privacy_newver", 1).commit();
        assertEquals(0, sdk.checkTermsStatus(activity));
    }

    @Test
    public void setUserAgreeTermsKeepsTheFirstAgreementDate() throws Exception {
        assertEquals(0, sdk.setUserAgreeTerms(activity));
        long first = prefs().getLong("popup_date", 0);
        // A short pause so that a rewritten date would differ from the first one.
        Thread.sleep(5);
        assertEquals(0, sdk.setUserAgreeTerms(activity));

        assertTrue(first > 0);
        assertEquals(first, prefs().getLong("popup_date", 0));
        assertEquals(0, sdk.checkTermsStatus(activity));
        // A null activity answers -1.
        assertEquals(-1, sdk.setUserAgreeTerms(null));
    }

    private void clickLink(Dialog dialog, String label) {
        TextView info = dialog.findViewById(R.id.jjterms_tip_info_tv);
        Spanned text = (Spanned) info.getText();
        // Finds each clickable span whose linkKey equals the label and clicks it as the TextView
        // would.
        for (TermsLinkSpan span : text.getSpans(0, text.length(), TermsLinkSpan.class)) {
            if (span.linkKey.equals(label)) {
                span.onClick(info);
            }
        }
    }

    @Test
    public void aLinkOpensTheBundledPageBeforeAgreeingAndTheServerPageAfter() throws Exception {
        assertEquals(1, sdk.tryShowTermsPopup(activity, listener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickLink(dialog, "用户服务协议");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        // Before agreement, the link opens the page bundled in assets, named after the document's
        // URL key; back closes it.
        assertEquals("file:///android_asset/protocol_url.html", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("用户服务协议", ((TextView) page.findViewById(R.id.jjterms_webpage_title)).getText().toString());
        page.findViewById(R.id.jjterms_webpage_back).performClick();
        assertTrue(page.isFinishing());

        dialog.findViewById(R.id.jjterms_tip_agree_btn).performClick();
        idle();
        awaitPref("privacy_ver", 1);
        clickLink(dialog, "隐私政策");
        intent = shadowOf(activity).getNextStartedActivity();
        // After agreement, the link hands the server page to a viewer, with a t= query parameter
        // appended.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith(GameServer.BASE + "/terms/privacy.html?t="));
    }
}
