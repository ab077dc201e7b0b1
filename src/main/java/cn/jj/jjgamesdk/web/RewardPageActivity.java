/*
 * Shows a full-screen WebView for the "URL" intent extra, with the activity exposed to page script
 * as "JavaScriptInterface". Outcomes are reported through WebPageManagerImpl.notifyRewardResult.
 * gotoLobby maps page requests to result codes: type 1 clears session cookies and reports 10301,
 * and type 4 reports 10302, each then closing the activity. onDestroy reports 10300 on every
 * destroy, so a close through gotoLobby reports both its own code and 10300. The and_gotopage
 * overloads close the page, mark it usable for back handling, or load a same-host address.
 * onLoginFail makes one login retry and then asks the page to reload.
 */
package cn.jj.jjgamesdk.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.Map;

import unnamed.MapResultCallback;
import unnamed.UrlUtils;
import unnamed.WebPageManagerImpl;
import unnamed.WebViewUtils;
import unnamed.WebCookieManager;

public class RewardPageActivity   extends Activity {
    public static final String LOG_TAG = "RewardPageActivity";
    public WebView webView = null;
    /**
     * Set when the first login retry starts, which limits onLoginFail to one attempt per activity.
     */
    public boolean hasRefreshed = false;
    public String pageUrl = "";
    /**
     * Set by and_gotopage code 3. It decides whether back is handed to page script.
     */
    public boolean webPageUsable = false;
    public String pageMessage = "";

    public final void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
        });
        // The third argument is 8 × 1024 × 1024 = 8,388,608, computed as a long.
        WebViewUtils.configureWebView(webView, this, 8L * 1024 * 1024);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "JavaScriptInterface");
    }

    /**
     * Posts the report to the UI thread and uses the application context, which outlives this
     * activity.
     */
    public final void reportResult(final int resultCode, final String resultMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebPageManagerImpl.getInstance(getApplicationContext()).notifyRewardResult(resultCode, resultMsg);
            }
        });
    }

    @JavascriptInterface
    public void and_gotopage(int type) {
        LogUtils.logI(LOG_TAG, " and_gotopage code:" + type);
        if(1 == type) {
            finish();
        }
    }

    @JavascriptInterface
    public void gotoLobby(String jsonStr) {
        LogUtils.logI(LOG_TAG, " gotoLobby jsonstr:" + jsonStr);
        // Both keys default to 0 when absent, which matches neither branch, so nothing is
        // reported. cbtype is only logged.
        int cbType = JSONUtils.getInt(jsonStr, "cbtype", 0);
        int type = JSONUtils.getInt(jsonStr, "type", 0);            //1 退出登录  4 关闭当前页面
        LogUtils.logI(LOG_TAG, " gotoLobby error cbtype:" + cbType);
        if (1 == type) {
            // Session cookies are cleared before the 10301 report is posted.
            WebCookieManager.getInstance(this).clearSessionCookies();
            reportResultAndFinish(10301, "");
        } else if (4 == type) {
            reportResultAndFinish(10302, "");
        }
    }
    @JavascriptInterface
    public void and_gotopage(int type, final String msg) {
        LogUtils.logI(LOG_TAG," and_gotopage code:"+type+", msg:"+msg);
        if(3 == type) {
            webPageUsable = true;
        }
        // Only an address on the page's own host is opened under the page's bridge.
        if(2 == type && !StringUtils.isEmptyString(msg) && UrlUtils.isSameHost(msg, pageUrl)) {
            // Bridge calls arrive off the UI thread, so the load is posted. msg is final so the
            // Runnable can capture it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(msg);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.logI(LOG_TAG, " onBackPressed isWebPageUsable:" + webPageUsable);
        // Once the page is usable, back runs the page's web_gotopage() and the activity stays
        // open.
        if(webPageUsable) {
            webView.loadUrl("javascript:web_gotopage()");
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageUrl is also the host reference for the code 2 check and the login target for
        // onLoginFail.
        pageUrl = getIntent().getStringExtra("URL");
        LogUtils.logI(LOG_TAG, "onCreate url:" + pageUrl);
        if (StringUtils.isEmptyString(pageUrl)) {
            LogUtils.logE(LOG_TAG, "onCreate url is empty!");
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout layout = new RelativeLayout(this);
        webView = new WebView(this);
        RelativeLayout.LayoutParams webViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewLayout);
        layout.addView(webView);
        setContentView(layout);
        initWebView();
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, including after gotoLobby has already reported 10301 or 10302. It
        // is posted before the WebView is torn down.
        reportResult(10300, "");
        WebViewUtils.destroyWebView(webView);
        super.onDestroy();
    }

    public static WebView getWebView(RewardPageActivity activity) {
        return activity.webView;
    }


    @JavascriptInterface
    public void onLoginFail() {
        LogUtils.logE(LOG_TAG, " onLoginFail hasRefresh:" + hasRefreshed);
        if (hasRefreshed) {
            return;
        }
        // hasRefreshed is set once startLogin returns, so only the first onLoginFail per activity
        // starts a login.
        WebCookieManager.getInstance(this).startLogin(pageUrl, new MapResultCallback() {
            @Override
            public void onResult(int errCode, Map cookies) {
                if (0 == errCode) {
                    // An errCode of 0 means the login succeeded. The page reloads itself through
                    // web_url_reload().
                    getWebView(RewardPageActivity.this).loadUrl("javascript:web_url_reload()");
                } else {
                    LogUtils.logE(LOG_TAG, " onLoginFail request new cookie failed!");
                }
            }
        });
        hasRefreshed = true;
    }

    /**
     * Only the report is posted. finish is requested right away on the calling thread, without
     * waiting for the report to run.
     */
    public final void reportResultAndFinish(final int result, final String extraMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebPageManagerImpl.getInstance(RewardPageActivity.this.getApplicationContext()).notifyRewardResult(result, extraMsg);
                }
            });
        finish();
    }
}
