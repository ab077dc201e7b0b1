/*
 * Opens the system photo album in two steps and reports the result to a caller's callback.
 * openSystemAlbum checks its arguments, stores the context and callback in the shared instance,
 * and launches CommonBridgeActivity with action 1000. The result later arrives through
 * onActivityResult, which turns the activity result code into an internal code. onActionFinish
 * then maps that code to a result code and an optional map holding the photo Uri. The fields set
 * by openSystemAlbum must be in place before any result is delivered.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.jj.sdkcomtools.utils.Container.StringPair;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;

import java.util.HashMap;

/**
 * system album
 *
 */
public class SystemAlbumBridge {
	public static final String LOG_TAG = "JJComBridgeActivityMgr";
	public static final String PHOTO_URI_KEY = "OpenSystemAlbum_PhotoUriKey";
	/**
	 * Created on the first getInstance call and returned on every later call, so the stored
	 * context, callback and Uri are shared by all callers.
	 */
	public static SystemAlbumBridge instance;
	public Context appContext;
	public Uri photoUri;
	public MapResultCallback callback;
	
	public static SystemAlbumBridge getInstance() {
		if(instance == null) {
			instance = new SystemAlbumBridge();
		}
		return instance;
	}
	
	/**
	 * open system album
	 * 
	 * @param context context
	 */
	public int openSystemAlbum(Context context, MapResultCallback cb) {
		// Returns 5 when the context or the callback is null, and nothing is stored in that case.
		if(context == null) {
			LogUtils.logE(LOG_TAG, "openSystemAlbum context is null");
			return 5;
		}
		
		if(cb == null) {
			LogUtils.logE(LOG_TAG, "openSystemAlbum callback is null");
			return 5;
		}
		
		// Clears any Uri left from an earlier pick, so a cancel or failure does not report an old
		// photo. The fields are set before the launch because the result comes back later on a
		// separate call.
		photoUri = null;
		callback = cb;
		appContext = context;
		
		// Sends 1000 as action_key, the same number onActivityResult checks as the request code.
		String launchParam = JSONUtils.createJSONString(StringPair.genStringPair("action_key", String.valueOf(1000)));
		try {
			PackageUtils.launchPackage(appContext, appContext.getPackageName(),
					"cn.jj.webpage.common.CommonBridgeActivity", "launch_param", launchParam,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			// 0 means only that the activity was started. The outcome of picking a photo comes
			// later through the callback. If the launch throws, the method returns 1 instead.
			return 0;
		} catch(Exception e) {
			e.printStackTrace();
			LogUtils.logE(LOG_TAG, "start CommonBridgeActivity failed");
		}
		return 1;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.logI(LOG_TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode);
		
		// Results for any other request code are ignored, and the callback is not called for them.
		if(1000 == requestCode) {
			switch(resultCode) {
			case Activity.RESULT_CANCELED:
				LogUtils.logI(LOG_TAG, "openSystemAlbum user cancel");
				onActionFinish(1);
				break;
			case Activity.RESULT_OK:
				photoUri = data.getData();
				LogUtils.logI(LOG_TAG, "openSystemAlbum mPhotoUri " 
						+ (null == photoUri ? "is null" : "not null"));
				onActionFinish(0);
				break;
			// result code sent back when the album permission is missing
			case 9999:
				LogUtils.logI(LOG_TAG, "openSystemAlbum no permission");
				onActionFinish(2);
				break;
			// An unknown result code is only logged, so the callback is never called for that
			// request.
			default:
				LogUtils.logE(LOG_TAG, "openSystemAlbum resultCode:" + resultCode);
				break;
			}
		}
	}
	
	/**
	 * Maps 0 to retCode 0 with a map holding the Uri, which may be null, 1 to 10002, 2 to 10003
	 * and any other value to 10001. For every value except 0 the map passed on is null. It uses
	 * the callback that openSystemAlbum stored.
	 */
	public final void onActionFinish(int cancel) {
		int retCode = 0;
		HashMap<String, Object> data = null;
		
		switch(cancel) {
		case 0:
			data = new HashMap<String, Object>();
			retCode = 0;
			data.put(PHOTO_URI_KEY, photoUri);
			break;
		case 1:
			retCode = 10002;
			break;
		case 2:
			retCode = 10003;
			break;
		default:
			retCode = 10001;
			break;
		}
		LogUtils.logI(LOG_TAG, "openSystemAlbum onActionFinish retCode:" + retCode);
		callback.onResult(retCode, data);
	}
}
