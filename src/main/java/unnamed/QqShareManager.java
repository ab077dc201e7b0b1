package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.tencent.QQShareActivity;

/**
 * Shares to QQ friends (type 1) and Qzone (type 2) through QQShareActivity. Like
 * SinaWeiboShareManager it keeps one pending share, identified by timeStamp.
 */
public class QqShareManager {

	public static final String TAG = "JJShareQQManager";

	public static final String QQ_PACKAGE = "com.tencent.mobileqq";

	public static QqShareManager instance;
	public boolean initialized = false;

	public Context context;
	public String appId = "";
	public String timeStamp = "";

	public TKShareMessageObject shareMessage = null;
	public ITKShareCallback shareCallback = null;

	public static QqShareManager getInstance() {
		if (instance == null) {
			instance = new QqShareManager();
		}
		return instance;
	}

	public boolean init(Context ctx, String appid) {
		if (initialized) {
			return true;
		}
		if (ctx == null || StringUtils.isEmptyString(appid)) {
			return false;
		}
		context = ctx;
		appId = appid;
		initialized = true;
		return true;
	}

	/**
	 * Returns 1 if not initialized, 5 for a null argument, 8 if QQ is missing, and 0 once
	 * QQShareActivity is started; it checks the message and reports through notifyShareResult.
	 */
	public int share(int shareType, TKShareMessageObject msg, ITKShareCallback callback) {
		if (!initialized) {
			LogUtils.logE(TAG, "share --- it is not init!");
			return 1;
		}
		if (msg == null || callback == null) {
			LogUtils.logE(TAG, "share --- msgObject || callback is null!");
			return 5;
		}
		if (!PackageUtils.isPackageInstalled(context, QQ_PACKAGE)) {
			LogUtils.logE(TAG, "share --- qq is not install!");
			return 8;
		}
		shareMessage = msg;
		shareCallback = callback;
		timeStamp = String.valueOf(System.currentTimeMillis());

		Intent intent = new Intent(context, QQShareActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("appid", appId);
		intent.putExtra("timeStamp", timeStamp);
		intent.putExtra("shareType", shareType);
		context.startActivity(intent);
		return 0;
	}

	public TKShareMessageObject getShareMessage(String stamp) {
		if (!timeStamp.equals(stamp)) {
			Log.e(TAG, "getShareMessage---timeStamp is error!");
			return null;
		}
		return shareMessage;
	}

	/**
	 * Maps the activity's codes as SinaWeiboShareManager does: 0 done, 1 cancel to 2, 3 image error
	 * to 5, 4 invalid message to 6, anything else (2, an SDK error) to 4.
	 */
	public void notifyShareResult(String stamp, int qqResult) {
		if (!timeStamp.equals(stamp)) {
			Log.e(TAG, "notifyShareResult---timeStamp is error!");
			return;
		}
		if (shareCallback == null) {
			Log.e(TAG, "notifyShareResult---shareCallback is null!");
			return;
		}
		int result = 4;
		switch (qqResult) {
		case 0:
			result = 0;
			break;
		case 1:
			result = 2;
			break;
		case 3:
			result = 5;
			break;
		case 4:
			result = 6;
			break;
		default:
			break;
		}
		shareCallback.onShareResult(result);
	}
}
