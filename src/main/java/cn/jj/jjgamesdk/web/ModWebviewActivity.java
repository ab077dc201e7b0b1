/*
 * Shows a web page configured by a JSON string from the intent, with an optional title bar holding
 * a close button, and forwards activity callbacks to the page's bridge objects. onCreate reads the
 * JSON, then calls buildLayout, which creates the WebView, before setupWebView, which attaches the
 * WebViewClient, the chrome client and the JsInterface bridge to it, and only then loads the URL.
 * Activity results, permission results and back presses go to the bridge and chrome client, and
 * onDestroy cleans up and, unless the JSON turned it off, sends a close message through
 * JJRouterManager.
 */
package cn.jj.jjgamesdk.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import unnamed.SoftKeyboardResizer;
import unnamed.ScreenAdapter;
import unnamed.InterceptingWebViewClient;
import unnamed.JsInterface;
import unnamed.ModWebChromeClient;
import unnamed.WebViewUtils;

public class ModWebviewActivity extends Activity {
    public final String TAG = "ModWebviewActivity";
    public WebView webView = null;
    public String url = "";
    /**
     * Read from the close-notify key with a default of true; it stays true when onCreate quits
     * because the params are empty, so that case is reported too.
     */
    public boolean reportOnDestroy = true;
    /**
     * Kept in fields so later activity callbacks can reach them; both stay null if onCreate
     * finished before setupWebView.
     */
    public JsInterface jsBridge;
    public ModWebChromeClient chromeClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole page configuration arrives as one JSON string, and each option is read from it
        // with its own default.
        String webParams = getIntent().getStringExtra(WebViewUtils.WEB_PARAMS_KEY);
        if (StringUtils.isEmptyString(webParams)) {
            LogUtils.logE(TAG, "webParams is null!");
            finish();
            return;
        }

        LogUtils.logI(TAG, "onCreate web params:" + webParams);

        reportOnDestroy = JSONUtils.getBoolean(webParams, WebViewUtils.CLOSE_NOTIFY_KEY, true);

        url = JSONUtils.getString(webParams, WebViewUtils.URL_KEY, "");
        if (StringUtils.isEmptyString(url)) {
            LogUtils.logE(TAG, "onCreate url is empty!");
            finish();
            return;
        }

        // Requested before buildLayout calls setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 1 forces sensor landscape, 2 sensor portrait; 0 or any other value leaves the
        // orientation as declared for the activity.
        int pageOrientation = JSONUtils.getInt(webParams, WebViewUtils.PAGE_ORIENTATION_KEY, 0);
        if (1 == pageOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (2 == pageOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // 界面
        buildLayout(webParams);

        // 初始化webview
        setupWebView(webParams);
        LogUtils.logI(TAG, "onCreate load url:" + url);
        // Loaded only after setupWebView, so the client and the JavaScript bridge are in place for
        // the first page.
        webView.loadUrl(url);

        SoftKeyboardResizer.attachTo(this);

        ScreenAdapter.adapt(this);
    }

    public final void buildLayout(String webParams){
        // 标题栏
        boolean enableNavi = JSONUtils.getBoolean(webParams, WebViewUtils.NAVI_ENABLE_KEY, false);
        // Colors are read as ints and passed straight to setBackgroundColor and setTextColor, so
        // the JSON must hold packed ARGB numbers; missing ones give a black bar with white text.
        int naviColor = JSONUtils.getInt(webParams, WebViewUtils.NAVI_BG_COLOR_KEY, Color.BLACK);
        String naviText = JSONUtils.getString(webParams, WebViewUtils.NAVI_TITLE_KEY, "");
        int textColor = JSONUtils.getInt(webParams, WebViewUtils.NAVI_TITLE_COLOR_KEY, Color.WHITE);
        int titlePos = JSONUtils.getInt(webParams, WebViewUtils.NAVI_TITLE_POSITION_KEY, 0);
        String iconFolder = JSONUtils.getString(webParams, WebViewUtils.CLOSE_ICON_FOLDER_KEY, "");
        String iconName = JSONUtils.getString(webParams, WebViewUtils.CLOSE_ICON_NAME_KEY, "");
        LinearLayout linearLayout = new LinearLayout(this);

        // 线性布局
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        if (enableNavi) {
            // 相对布局 标题栏
            RelativeLayout relativeLayout = new RelativeLayout(this);
            // COMPLEX_UNIT_PX returns the value unchanged, so the bar is 65 raw pixels high
            // whatever the screen density.
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 65, getResources().getDisplayMetrics()));
            relativeLayout.setLayoutParams(relativeLayoutParams);
            relativeLayout.setBackgroundColor(naviColor);

            // 标题
            TextView textView = new TextView(this);
            textView.setText(naviText);
            textView.setTextColor(textColor);
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 0 centers the title; 1 pins it to the left edge, vertically centered, 34 px in; any
            // other value adds no rule, leaving the title at the bar's top-left.
            if (0 == titlePos) {
                textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else if (1 == titlePos) {
                textViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                textViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                textViewParams.setMarginStart((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 34, getResources().getDisplayMetrics()));
            }
            relativeLayout.addView(textView, textViewParams);

            // 关闭按钮
            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            imageViewParams.setMarginEnd((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 34, getResources().getDisplayMetrics()));
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(imageViewParams);
            // The folder string is passed as the resource type, so folder drawable with name close
            // looks up R.drawable.close in this app's package; if nothing matches, getIdentifier
            // returns 0 and the button gets no background image.
            imageView.setBackgroundResource(getResources().getIdentifier(iconName, iconFolder, getPackageName()));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button finishes the activity directly, without going through the
                    // bridge's back handling.
                    finish();
                }
            });
            relativeLayout.addView(imageView, imageViewParams);

            linearLayout.addView(relativeLayout);
        }

        // webview
        webView = new WebView(this);
        RelativeLayout.LayoutParams webViewlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewlayoutParams);
        // Added after the optional bar, so it sits below it in the vertical layout.
        linearLayout.addView(webView);
        setContentView(linearLayout);
    }

    public final void setupWebView(String webParams) {
        // 拦截网页的处理
        webView.setWebViewClient(new InterceptingWebViewClient(this));
        // The chrome client is also kept in a field because onActivityResult forwards results to
        // it.
        chromeClient = new ModWebChromeClient(this, webView);
        webView.setWebChromeClient(chromeClient);
        WebViewUtils.configureWebView(webView, this, 8388608L);
        // 支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 允许JavaScript调用java代码
        jsBridge = new JsInterface(this, webView, url);
        // The bridge receives the full params JSON in addition to the URL given at construction.
        jsBridge.setGameInfo(webParams);
        webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both receivers, the chrome client first, then the bridge.
        if ( chromeClient != null ) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
        if ( jsBridge != null ) {
            jsBridge.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The bridge decides what back does; without a bridge the page simply closes.
        if ( jsBridge != null ) {
            jsBridge.handleBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if ( jsBridge != null ) {
            // Temp files are removed through the bridge before the WebView is destroyed.
            jsBridge.deleteTempFile();
        }
        WebViewUtils.destroyWebView(webView);
        super.onDestroy();
        if (reportOnDestroy) {
            // 上报
            JJRouterManager.handleMessage(10210
                    , 10130,"");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        LogUtils.logI(TAG, "requestCode:" + requestCode +
                ", permissions.length:" + permissions.length + ", grantResults.length:" + grantResults.length);
        if ( jsBridge != null ) {
            // Permission results reach the bridge before the default handling in super.
            jsBridge.onPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
