/*
 * A WebChromeClient that shows a page's fullscreen custom view in a separate container and sends
 * page file-chooser requests to a system picker. The screen orientation read at construction
 * decides whether showing the custom view forces landscape and hiding it restores the saved
 * orientation. onShowFileChooser stores the page callback and launches the picker with request
 * code 4. The host Activity must forward onActivityResult here so that the picked Uris reach the
 * page and the callback is cleared. customViewContainer starts as null and must be assigned before
 * any custom view is shown or hidden.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.jj.sdkcomtools.utils.LogUtils;

public class ModWebChromeClient extends WebChromeClient {
    public final String TAG = "ModWebChromeClient";

    public WebView webView;
    public Activity activity;
    public RelativeLayout customViewContainer = null;
    public ValueCallback<Uri[]> mFilePathCallback = null;

    /**
     * The configuration orientation at construction time; it is never refreshed later.
     */
    public int mOrientation = 0;
    public int originalOrientation = -100;
    public ModWebChromeClient(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;

        mOrientation = activity.getResources().getConfiguration().orientation;
        originalOrientation = activity.getRequestedOrientation();
        //当前为竖屏时，把原始orientation固定为portrait
        if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
            // Configuration.ORIENTATION_PORTRAIT is 1, the same value as
            // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so onHideCustomView requests portrait.
            originalOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onFileChooserResult(int resultCode, Intent intent) {
        // parseResult gives null when the user cancels; that null is still sent so the page's
        // pending chooser completes.
        Uri[] selFileUris = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
        if (null == selFileUris) {
            LogUtils.logI(TAG, "selFileUris is null");
        } else {
            LogUtils.logI(TAG, "selFileUris length:"+selFileUris.length);
        }
        if (mFilePathCallback != null) {
            LogUtils.logI(TAG, "send select files to web page");
            mFilePathCallback.onReceiveValue(selFileUris);
            // Cleared after use so that each callback is answered only once.
            mFilePathCallback = null;
        }
    }

    @Override
    public void onHideCustomView() {
        LogUtils.logI(TAG, "onHideCustomView");
        // Restores orientation only in the portrait case where onShowCustomView forced landscape.
        if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
            activity.setRequestedOrientation(originalOrientation);
        }

        customViewContainer.setVisibility(View.GONE);

        webView.setVisibility(View.VISIBLE);

        customViewContainer.removeAllViews();

        LogUtils.logI(TAG, "onHideCustomView end");
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        LogUtils.logI(TAG, "onShowCustomView");

        if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        webView.setVisibility(View.GONE);

        customViewContainer.setVisibility(View.VISIBLE);
        customViewContainer.addView(view);

        LogUtils.logI(TAG, "onShowCustomView end");
    }

    //For Android  >= 5.0
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean  onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                      WebChromeClient.FileChooserParams fileChooserParams){
        LogUtils.logI(TAG, "onShowFileChooser");
        if (mFilePathCallback != null) {
            // WebView expects every callback to be answered, so a still-pending one gets null
            // before it is replaced.
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        try {
            activity.startActivityForResult(intent, 4);
        } catch (Exception ex) {
            ex.printStackTrace();
            // If no activity can handle the picker intent, the page gets null and the stored
            // callback is dropped.
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }

        // Returning true tells WebView that this client owns the callback.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, and skips versions before API 21 where parseResult is
        // unavailable.
        if ((4 == requestCode) &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            onFileChooserResult(resultCode, data);
        }
    }
}
