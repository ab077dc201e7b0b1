/*
 * Shows an HTML file from the app's assets in a WebView, under a title bar. openWebPage starts the
 * activity with the title and file name as Intent extras, onCreate reads them and loads the file,
 * and onDestroy tears the WebView down. The layout and view ids are looked up by name through
 * ResourceIdUtils.
 */
package cn.jj.jjtermspopupsdk.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jj.dialog.TermsWebViewClient;
import cn.jj.dialog.WebPageCloseListener;
import cn.jj.termsconfig.ResourceIdUtils;

public class WebPageActivity extends Activity {
	public WebView webView = null;
	public String title = "";
	public String fileName = "";

	@Override
	public void onBackPressed() {
		// The back key closes the page instead of stepping back through WebView history.
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIdUtils.getResourceId(this, "layout", "jjtermspop_activity_web_page"));
		Log.i("JJTermsPopupSDK.WPA", "onCreate");
		
		Intent intent = getIntent();
		title = intent.getStringExtra("arg_title");
		fileName = intent.getStringExtra("arg_fileName");

		TextView titleText = (TextView) findViewById(ResourceIdUtils.getResourceId(this, "id", "jjterms_webpage_title"));
		titleText.setText(title);

		findViewById(ResourceIdUtils.getResourceId(this, "id", "jjterms_webpage_back")).setOnClickListener(new WebPageCloseListener(this));
		
		webView = (WebView) findViewById(ResourceIdUtils.getResourceId(this, "id", "jjterms_webpage_webview"));
		webView.setWebViewClient(new TermsWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		Log.i("JJTermsPopupSDK.WPA", "onLoadAssetsHtml load " + fileName);
		webView.loadUrl("file:///android_asset/" + fileName);
		webView.clearHistory();
		
		Log.i("JJTermsPopupSDK.WPA", "onLoadAssetsHtml");
	}
	
	@Override
	public void onDestroy() {
		if (webView != null) {
			// The WebView is detached from its parent before destroy, so the view hierarchy no
			// longer references it.
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.stopLoading();
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearHistory();
			try {
				// Any error from destroy is swallowed so that super.onDestroy still runs.
				webView.destroy();
			} catch (Throwable ex) {
			}
		}
		webView = null;
		Log.i("JJTermsPopupSDK.WPA", "onDestroy " + (webView == null));
		super.onDestroy();
	}
	
	public static boolean openWebPage(Activity context, String title, String fileName) {
		// A null or empty file name starts nothing and returns false.
		if (TextUtils.isEmpty(fileName))
		{
			return false;
		}
		Intent intent = new Intent(context, WebPageActivity.class);
		intent.putExtra("arg_title", title);
		intent.putExtra("arg_fileName", fileName);
		// Takes an Activity rather than a Context, so the page is started from that activity.
		context.startActivity(intent);
		return true;
	}

}
