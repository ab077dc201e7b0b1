/*
 * Logs page load starts, page load finishes and each error callback of a WebView under one log
 * tag. Every override defers to the base WebViewClient behaviour and only adds a log line.
 */
package cn.jj.dialog;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jj.jjtermspopupsdk.core.ui.WebPageActivity;

public class TermsWebViewClient extends WebViewClient {
    /**
     * The page activity passed in is accepted but not stored.
     */
    public TermsWebViewClient(WebPageActivity webPageActivity) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i("JJTermsPopupSDK.WPA", "onPageFinished url:" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i("JJTermsPopupSDK.WPA", "onPageStarted url:" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Older error callback that gives a numeric code and a description. The base call runs
        // first, then the failing URL, code and description are logged.
        Log.i("JJTermsPopupSDK.WPA", "onReceivedError failingUrl:" + failingUrl + ", errCode:" + errorCode + ", desc:" + description);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only the callback name is logged; nothing from the request or the response is written
        // out.
        Log.i("JJTermsPopupSDK.WPA", "onReceivedHttpError");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Defers to WebViewClient, whose default handling cancels the load on a certificate error.
        // The page therefore does not continue over a failed TLS connection.
        super.onReceivedSslError(view, handler, error);
        Log.i("JJTermsPopupSDK.WPA", "onReceivedSslError");
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The request URL, error code and description are read only on API 23 and higher, where
        // the request-based error getters are available. Lower levels log a fixed text.
        Log.i("JJTermsPopupSDK.WPA", Build.VERSION.SDK_INT >= 23 ? "onReceivedError request :" + request.getUrl().toString() + "  ,error:" + error.getErrorCode() + "  ,desc:" + error.getDescription() : "onReceivedError request....");
    }
}
