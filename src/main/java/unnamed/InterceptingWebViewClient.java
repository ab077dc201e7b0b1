/*
 * Routes every resource load in a WebView through WebViewUtils.interceptFontRequest, passing the
 * stored activity, the URL and the default response, and returns whatever that call gives back.
 * Both shouldInterceptRequest overloads are overridden, and the API level check in each makes sure
 * a request is handled by only one of them.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InterceptingWebViewClient
        extends WebViewClient
{
    public final String tag = "ModWebViewClient";
    /**
     * Held for the client's lifetime and passed to every interceptFontRequest call.
     */
    public Activity activity;
    
    public InterceptingWebViewClient(Activity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
    {
        WebResourceResponse response = super.shouldInterceptRequest(view, request);
        // From API 21 the WebResourceRequest overload is the one used, so the URL is taken from
        // the request object here.
        if (Build.VERSION.SDK_INT >= 21)
        {
            String url = request.getUrl().toString();
            response = WebViewUtils.interceptFontRequest(this.activity, url, response);
        }
        return response;
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        WebResourceResponse response = super.shouldInterceptRequest(view, url);
        // Below API 21 only this String overload exists, so handling it only there avoids
        // processing a request twice.
        if (Build.VERSION.SDK_INT < 21) {
            response = WebViewUtils.interceptFontRequest(this.activity, url, response);
        }
        return response;
    }
}
