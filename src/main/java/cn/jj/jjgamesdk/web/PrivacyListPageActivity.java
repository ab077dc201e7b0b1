/*
 * Shows a full-screen WebView for a URL taken from the JSON in the "LaunchParam" intent extra, and
 * exposes this activity to page script as "JavaScriptInterface". onCreate reads the URL and AppID,
 * builds the layout, and then calls initWebView, which wires the clients and makes the first load
 * through loadPage. loadPage sets an appID cookie for the URL, then loads it with a timestamp
 * appended. Page calls to startweb or startWebNew go through loadPageOnUiThread to that same
 * loadPage, so every page opened from script gets the same cookie step. and_gotopage(1) steps back
 * in WebView history, or closes the activity when there is no history.
 */
package cn.jj.jjgamesdk.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import unnamed.UrlUtils;
import unnamed.WebViewUtils;
import unnamed.WebCookieManager;

public class PrivacyListPageActivity  extends Activity {
    public static final String LOG_TAG = "PrivacyListPageActivity";
    public WebView webView = null;
    public String pageUrl = "";
    public String appId = "";

    public boolean webPageUsable = false;

    /**
     * Must run only after onCreate has created webView and parsed pageUrl and appId, because
     * loadPage reads both fields.
     */
    public final void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadPage, so it is already present on the first page.
        webView.addJavascriptInterface(this, "JavaScriptInterface");
        loadPage(pageUrl);

    }

    /**
     * Posts the toast to the UI thread, so this can be called from a bridge thread.
     */
    public final void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PrivacyListPageActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Bridge calls arrive off the UI thread, so code 1 is handed to goBackOrFinish. Every other
     * code is only logged.
     */
    @JavascriptInterface
    public void and_gotopage(int type) {
        LogUtils.logI(LOG_TAG," and_gotopage code:"+type);
        if(1 == type) {
            goBackOrFinish();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.logI(LOG_TAG, "onBackPressed  isWebPageUsable: "+webPageUsable);

        // Back first walks the WebView's own history. It leaves the activity only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String launchParam = getIntent().getStringExtra("LaunchParam");
        // Without launch data there is no URL, so the activity closes before any view is built.
        if (StringUtils.isEmptyString(launchParam)) {
            LogUtils.logE(LOG_TAG, "onCreate launchParam is empty!");
            finish();
            return;
        }

        // This must come before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A missing key yields the default given as the third argument.
        pageUrl = JSONUtils.getString(launchParam, "URL", "");

        appId = JSONUtils.getString(launchParam, "AppID", "");
        RelativeLayout layout = new RelativeLayout(this);
        webView = new WebView(this);
        RelativeLayout.LayoutParams webViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewLayout);
        layout.addView(webView);
        setContentView(layout);
        initWebView();
    }

    @Override
    public void onDestroy() {
        WebViewUtils.destroyWebView(webView);
        super.onDestroy();
    }


    /**
     * The title and isFixed arguments are only logged. The page opens in this same WebView.
     */
    @JavascriptInterface
    public void startWebNew(String url, String tip, boolean isFixed) {
        LogUtils.logI(LOG_TAG, "startWebNew url:" + url + ", title:" + tip
                + ", isHideBack:" + isFixed);
        loadPageOnUiThread(url);

    }

    @JavascriptInterface
    public void startweb(String url, String title) {
        LogUtils.logI(LOG_TAG, "startweb url:" + url + ", title:" + title);
        loadPageOnUiThread(url);

    }

    /**
     * WebView methods must be called on the UI thread, and script calls arrive on another thread,
     * so the load is posted.
     */
    public final void loadPageOnUiThread(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadUrlIn(PrivacyListPageActivity.this, url);
                }
            });
    }

    public final void goBackOrFinish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        PrivacyListPageActivity.this.finish();
                    }
                }
            });
    }

    @JavascriptInterface
    public void gotoLobby(String jsonStr) {
    }

    /**
     * Overload that also takes a message. Code 3 marks the page usable, and every other code is
     * only logged.
     */
    @JavascriptInterface
    public void and_gotopage(int type,String msg) {
        LogUtils.logI(LOG_TAG," and_gotopage code:"+type+", msg:"+msg);
        if(3 == type) {
            webPageUsable = true;
        }
    }

    /**
     * The cookie is set for url before the load, so that request can carry appID. The address
     * actually loaded is the result of UrlUtils.appendTimestamp.
     */
    public final void loadPage(String url) {
        WebCookieManager.getInstance(this).setCookieString(url, "appID=" + appId);

        webView.loadUrl(UrlUtils.appendTimestamp(url));

    }

    /**
     * Static forwarder used by the Runnable in loadPageOnUiThread.
     */
    public static void  loadUrlIn(PrivacyListPageActivity parent, String url) {
        parent.loadPage(url);
    }
}
