/*
 * Activity that shares one pending message to QQ or Qzone through the Tencent SDK. onCreate reads
 * the appid, timeStamp and shareType extras, creates the Tencent instance and calls shareByType,
 * which fetches the message stored under timeStamp in QqShareManager and dispatches on its
 * concrete class. Each share method checks its fields, builds a Bundle and passes this activity as
 * the IUiListener, so the SDK's answer, routed through onActivityResult, lands in onComplete,
 * onCancel or onError. Once a share has been dispatched, reportResultAndFinish reports a code
 * under the same timeStamp and closes the activity.
 */
package cn.jj.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareMultiImageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import unnamed.QqShareManager;
import unnamed.ShareUtils;

public class QQShareActivity extends Activity implements IUiListener {
	public static final String TAG = "QQShareActivity";
	/**
	 * Key shared by the message lookup and the result report; it must be set before shareByType
	 * runs, since both use it.
	 */
	public String timeStamp = "";
	public Tencent tencent = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final String appId = getIntent().getStringExtra("appid");
		timeStamp = getIntent().getStringExtra("timeStamp");
		// Defaults to 1 when the extra is absent; webpage and image shares add cflag only for 2,
		// while text and multi-image shares reject only 1, so any other value goes to Qzone.
		int shareType = getIntent().getIntExtra("shareType", 1);
		// These early exits finish without calling notifyShareResult, so the manager gets no
		// result code for them.
		if ((StringUtils.isEmptyString(appId)) || (StringUtils.isEmptyString(timeStamp))) {
			LogUtils.logE(TAG, "QQShareActivity is not start from TKShareManager!");
			
			finish();
			return;
		}
		// The third argument is a file provider authority built from this app's package name plus
		// ".fileprovider".
		tencent = Tencent.createInstance(appId, getApplicationContext(), getPackageName() + ".fileprovider");
		if (tencent == null) {
			LogUtils.logE(TAG, "Tencent init failed in QQShareActivity!");
			
			finish();
			return;
		}
		shareByType(shareType);
	}
	
	/**
	 * Looks up the pending share message and dispatches it by its type.
	 * 
	 * @param shareType share target (1 = QQ friend, 2 = QQ discussion)
	 */
	public final void shareByType(int shareType) {
		TKShareMessageObject shareMsg = QqShareManager.getInstance().getShareMessage(timeStamp);
		if (shareMsg == null) {
			
			LogUtils.logE(TAG, "QQShareActivity --share--msgObject or shareObject is null!");
			
			reportInvalidObject();
			return;
		}
		if (shareMsg instanceof TKShareWebpageObject) {
			TKShareWebpageObject shareObject = (TKShareWebpageObject) shareMsg;
			shareWebpage(shareObject, shareType);
		} else if (shareMsg instanceof TKShareImageObject) {
			TKShareImageObject shareObject = (TKShareImageObject) shareMsg;
			shareImage(shareObject, shareType);
		} else if (shareMsg instanceof TKShareTextObject) {
			TKShareTextObject shareObject = (TKShareTextObject) shareMsg;
			shareText(shareObject, shareType);
		} else if (shareMsg instanceof TKShareMultiImageObject) {
			TKShareMultiImageObject shareObject = (TKShareMultiImageObject) shareMsg;
			shareMultiImage(shareObject, shareType);
		} else {
			LogUtils.logE(TAG, "QQShareActivity --this share type is not support!");
			
			reportInvalidObject();
		}
	}
	
	/**
	 * Shares a web page to QQ.
	 */
	public final void shareWebpage(TKShareWebpageObject shareObject, int shareType) {
		if (StringUtils.isEmptyString(shareObject.title) || StringUtils.isEmptyString(shareObject.webpageUrl)) {
			
			LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject title or webpageUrl is empty!");
			
			reportInvalidObject();
			return;
		}
		// The thumbnail is expected to be a URL or local file path
		Object thumb = shareObject.thumb;
		// A null thumb passes this check, but String.valueOf(null) yields the text "null", which
		// is not empty, so it then has to pass the URL-or-file check below.
		if (thumb != null && !(thumb instanceof String)) {
			
			LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject thumb is not String!");
			
			reportMediaError();
			return;
		}
		String imageUrl = String.valueOf(thumb);
		
		if (StringUtils.isEmptyString(imageUrl)) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject thumb is empty!");
			
			reportMediaError();
			return;
		}
		// Thumbnail must be either a URL or an existing local file
		if (!(ShareUtils.isHttpUrl(imageUrl)) && !(ShareUtils.isFileAvailable(this, imageUrl))) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject thumb is not url And not exist!");
			
			reportMediaError();
			return;
		}
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", shareObject.webpageUrl);
		params.putString("title", shareObject.title);
		params.putString("summary", shareObject.descr);
		params.putString("imageUrl", imageUrl);
		// For example, shareType 2 adds cflag=1 to the bundle; shareType 1 or any other value
		// sends it without cflag.
		if (2 == shareType) {
			params.putInt("cflag", 1);
		}
		// Passing this as the listener means the SDK's outcome returns via onActivityResult to
		// onComplete, onCancel or onError.
		tencent.shareToQQ(QQShareActivity.this, params, QQShareActivity.this);
	}
	
	/**
	 * Shares a local image to QQ.
	 */
	public final void shareImage(TKShareImageObject shareObject, int shareType) {
		if (StringUtils.isEmptyString(shareObject.image)) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareImageObject image is null!");
			
			reportMediaError();
			return;
		}
		// Unlike the web page thumbnail, an HTTP URL is not accepted here; the path must name a
		// file that ShareUtils finds available.
		if (!(ShareUtils.isFileAvailable(this, shareObject.image))) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareImageObject image is not exist!");
			
			reportMediaError();
			return;
		}
		final Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", shareObject.image);
		if (2 == shareType) {
			params.putInt("cflag", 1);
		}
		tencent.shareToQQ(QQShareActivity.this, params, QQShareActivity.this);
	}
	
	/**
	 * Publishes text to Qzone; not supported for QQ friends.
	 */
	public final void shareText(TKShareTextObject shareObject, int shareType) {
		if (StringUtils.isEmptyString(shareObject.text)) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareTextObject text is empty!");
			
			reportInvalidObject();
			return;
		}
		// Only the friend target is refused; 2 or any other value publishes to Qzone.
		if (shareType == 1) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareTextObject not support qq friend!");
			
			reportInvalidObject();
			return;
		}
		final Bundle params = new Bundle();
		params.putInt("req_type", 3);
		params.putString("summary", shareObject.text);
		tencent.publishToQzone(QQShareActivity.this, params, QQShareActivity.this);
		LogUtils.logI(TAG, "QQShareActivity --publishToQzone text");
	}
	
	/**
	 * Publishes several images to Qzone; not supported for QQ friends.
	 */
	public final void shareMultiImage(TKShareMultiImageObject shareObject, int shareType) {
		ArrayList<String> imageArray = shareObject.imageArray;
		// A list with at least one entry passes; the entries themselves are not checked as URLs or
		// files.
		if (imageArray == null || imageArray.size() < 1) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareMultiImageObject imageArray is empty!");
			
			reportInvalidObject();
			return;
		}
		if (shareType == 1) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareMultiImageObject not support qq friend!");
			
			reportInvalidObject();
			return;
		}
		final Bundle params = new Bundle();
		params.putInt("req_type", 3);
		// The same list object read at 185 is placed in the bundle.
		params.putStringArrayList("imageUrl", shareObject.imageArray);
		tencent.publishToQzone(QQShareActivity.this, params, QQShareActivity.this);
		LogUtils.logI(TAG, "QQShareActivity --publishToQzone multi images");
	}
	
	@Override
	public void onCancel() {
		LogUtils.logE(TAG, "onCancel---");
		// Cancel reports code 1.
		reportResultAndFinish(1);
	}
	
	@Override
	public void onComplete(Object response) {
		LogUtils.logI(TAG, "onComplete---response:" + response.toString());
		// Completion reports code 0.
		reportResultAndFinish(0);
	}
	
	@Override
	public void onError(UiError uiError) {
		LogUtils.logE(TAG, "onError---uiError.errorCode:" + uiError.errorCode + ", uiError.errorMessage:" + uiError.errorMessage + ", uiError.errorDetail:" + uiError.errorDetail);
		// Errors report code 2 after logging the SDK's code, message and detail.
		reportResultAndFinish(2);
	}
	
	@Override
	public void onWarning(int warningCode) {
		// Warnings only log; the activity neither reports nor finishes here, so it waits for
		// another callback.
		LogUtils.logE(TAG, "onWarning---" + warningCode);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 10103 / 10104 are the QQ and Qzone share request codes
		if (10103 != requestCode && 10104 != requestCode) {
			super.onActivityResult(requestCode, resultCode, intent);
			return;
		}
		// The SDK parses the returned intent and calls back one of this listener's methods, which
		// then reports and finishes.
		Tencent.onActivityResultData(requestCode, resultCode, intent, this);
	}
	
	/**
	 * Reports an invalid share object and finishes.
	 */
	public final void reportInvalidObject() {
		// Code 4 covers a missing message, an unsupported message class, empty text or image
		// lists, and a text or multi-image share aimed at friends.
		reportResultAndFinish(4);
	}
	
	/**
	 * Reports a missing or invalid image and finishes.
	 */
	public final void reportMediaError() {
		// Code 3 covers a missing, wrong-typed or unavailable thumbnail or image.
		reportResultAndFinish(3);
	}
	
	/**
	 * Single place that reports a result: the manager is told the code for this timeStamp before
	 * the activity closes, so callers read 0, 1 or 2 from the SDK and 3 or 4 from local checks.
	 */
	public final void reportResultAndFinish(int resultCode) {
		QqShareManager.getInstance().notifyShareResult(timeStamp, resultCode);
		finish();
	}
}
