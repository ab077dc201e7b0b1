/*
 * Shows the account-closing web page full screen and lets the page call back into this activity
 * through a JavaScript bridge named JavaScriptInterface. onCreate builds the WebView from the URL
 * intent extra and calls initWebView before loading the page. Page callbacks set cancelStatus and
 * webPageUsable; onBackPressed reads webPageUsable, and onDestroy turns cancelStatus into the code
 * it reports.
 */
package cn.jj.jjgamesdk.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import unnamed.WebPageManagerImpl;
import unnamed.WebViewUtils;

public class JJCloseAccountActivity extends Activity{

    public static final String TAG = "JJCloseAccountActivity";

    public String url = "";
    public WebView webView = null;
    /**
     * Set only by the two-argument and_gotopage with code 3; once true, back presses go to the
     * page instead of closing the activity.
     */
    public boolean webPageUsable = false;

    // 申请注销+1，撤销注销+2，销毁时据此上报结果
    public int cancelStatus = 0;

    public final void initWebView(){
        // An empty WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {});
        WebViewUtils.configureWebView(webView, this, 8388608L);
        // 支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 允许JavaScript调用Android代码
        webView.addJavascriptInterface(this, "JavaScriptInterface");
    }

    @JavascriptInterface
    public void and_gotopage(int code) {
        LogUtils.logI(TAG, " and_gotopage code:" + code);
        if (1 == code) {
            finish();
        }
    }

    // 申请关闭账号
    @JavascriptInterface
    public void applyCancelAccount(){
        LogUtils.logI(TAG, " applyCancelAccount ");
        // OR-ing makes repeated applications idempotent: from 0, applying twice still leaves 1.
        cancelStatus |= 1;
    }

    @JavascriptInterface
    public void gotoLobby(String jsonStr) {
        LogUtils.logI(TAG, " gotoLobby jsonstr:" + jsonStr);
        int ret = JSONUtils.getInt(jsonStr, "type", 0);
        // Only type 2 opens the url field in another app; a missing type defaults to 0 and is
        // ignored.
        if (2 == ret) {
            openInBrowser(JSONUtils.getString(jsonStr, "url", ""));
        }
    }

    @JavascriptInterface
    public void revokeCancelAccount() {
        LogUtils.logI(TAG, " revokeCancelAccount ");
        // Addition, not OR: revoking twice gives 4, and apply then revoke gives 1 + 2 = 3, both
        // reported as 10342.
        cancelStatus += 2;
    }

    @JavascriptInterface
    public void and_gotopage(int code, String msg) {
        LogUtils.logI(TAG, " and_gotopage code:" + code + ", msg:" + msg);
        if (3 == code) {
            webPageUsable = true;
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.logI(TAG, "onBackPressed  isWebPageUsable: " + webPageUsable);
        // The activity stays open here; it closes only if the page later calls and_gotopage with
        // code 1.
        if (webPageUsable) {
            webView.loadUrl("javascript:web_gotopage()");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("URL");
        // With no URL the activity finishes before any WebView exists, yet onDestroy still runs
        // and, with cancelStatus at 0, reports 10342.
        if (StringUtils.isEmptyString(url)) {
            LogUtils.logE(TAG, "onCreate url is empty!");
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout layout = new RelativeLayout(this);
        webView = new WebView(this);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webParams);
        layout.addView(webView);
        setContentView(layout);

        initWebView();
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // 注销webview
        WebViewUtils.destroyWebView(webView);
        int reportCode = 10342;
        // Exactly 1 gives 10341 and exactly 2 gives 10340; 0, 3 or any other total falls through
        // to 10342.
        if (1 == cancelStatus) {
            reportCode = 10341;
        } else if (2 == cancelStatus) {
            reportCode = 10340;
        }
        WebPageManagerImpl.getInstance((Context)this).sendResultWithType(reportCode, "");
        super.onDestroy();
    }

    // 其他app打开链接
    public final void openInBrowser(String url){
        if (StringUtils.isEmptyString(url)) {
            LogUtils.logE(TAG, "openSystemBrowser, url is empty");
            return;
        }
        PackageUtils.lauchUrl(this, url);
    }
}
