/*
 * Shows a full-screen WebView for the "URL" intent extra and exposes this activity to page script
 * as "JavaScriptInterface". The page reports its state through the and_gotopage overloads. Code 3
 * sets webPageUsable, after which the back key calls the page's web_gotopage() script instead of
 * closing. Code 1 closes the activity. When the page calls onLoginFail, one login retry is started
 * through WebCookieManager for pageUrl, and on success the page is told to reload through
 * web_url_reload().
 */
package cn.jj.jjgamesdk.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.Map;

import unnamed.MapResultCallback;
import unnamed.WebViewUtils;
import unnamed.WebCookieManager;

public class QuestionnairePageActivity extends Activity {
    public static final String LOG_TAG = "QuestionnairePageActivity";
    public WebView webView = null;
    /**
     * Set once the first login retry has started and never cleared, so later onLoginFail calls
     * return at once.
     */
    public boolean hasRefreshed = false;
    public String pageUrl = "";
    /**
     * False until the page reports code 3. It decides whether back is handed to page script.
     */
    public boolean webPageUsable = false;

    public final void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "JavaScriptInterface");

    }

    /**
     * Code 1 closes the activity, and other codes are only logged.
     */
    @JavascriptInterface
    public void and_gotopage(int type){
        LogUtils.logI(LOG_TAG," and_gotopage code:"+type);
        if(1 == type) {
            finish();
        }

    }

    @JavascriptInterface
    public void gotoLobby(String jsonStr) {
    }

    @JavascriptInterface
    public void and_gotopage(int type,String msg){
        LogUtils.logI(LOG_TAG," and_gotopage code:"+type+", msg:"+msg);
        if(3 == type) {
            webPageUsable = true;
        }


    }

    @Override
    public void onBackPressed() {
        LogUtils.logI(LOG_TAG,"onBackPressed isWebPageUsable:"+webPageUsable);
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
        // pageUrl is also the login target that onLoginFail reuses.
        pageUrl = getIntent().getStringExtra("URL");
        LogUtils.logI(LOG_TAG, "onCreate url :" + pageUrl);
        if (StringUtils.isEmptyString(pageUrl)) {
            LogUtils.logE(LOG_TAG, "onCreate url is empty!");
            finish();
            return;
        }
        // This must come before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout layout = new RelativeLayout(this);
        webView = new WebView(this);
        RelativeLayout.LayoutParams webViewLayout = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewLayout);
        layout.addView(webView);
        setContentView(layout);
        initWebView();
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onDestroy() {
        WebViewUtils.destroyWebView(webView);
        super.onDestroy();
    }

    /**
     * Static accessor the anonymous login callback uses to reach this activity's webView.
     */
    public static WebView getWebView(QuestionnairePageActivity activity) {
        return activity.webView;
    }

    @JavascriptInterface
    public void onLoginFail() {
        LogUtils.logI(LOG_TAG, " onLoginFail hasRefresh:" + hasRefreshed);
        if (hasRefreshed) {
            return;
        }
        // hasRefreshed is set as soon as startLogin returns, not inside the callback. A second
        // onLoginFail that arrives before the result is therefore ignored too.
        WebCookieManager.getInstance(this).startLogin(pageUrl, new MapResultCallback() {
            @Override
            public void onResult(int resultCode, Map cookies) {
                // A resultCode of 0 means success. The cookies map is not read, and the page is
                // told to reload itself.
                if (resultCode == 0) {
                    LogUtils.logE(LOG_TAG, " onLoginFail requestCookie success!");
                    getWebView(QuestionnairePageActivity.this).loadUrl("javascript:web_url_reload()");
                } else {
                    LogUtils.logE(LOG_TAG, " onLoginFail request new cookie failed!");
                }
            }
        });
        hasRefreshed = true;
    }

}
