/*
 * Singleton entry point that decides whether the terms popup is shown, records the user's consent
 * and opens the terms check page. tryShowTermsPopup and openTermsCheckPage lazily load the ini
 * Properties and a custom typeface into the shared TermsStatus object, which the posted UI tasks
 * then read. They then post a task to the activity's UI thread. setUserAgreeTerms stores consent
 * in SharedPreferences, and checkTermsStatus reports the status computed by
 * TermsStatus.getTermsStatus. Repeat calls within 500 ms are rejected through static timestamps
 * kept on TermsStatus.
 */
package cn.jj.jjtermspopupsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import cn.jj.config.IniConfig;
import cn.jj.termsconfig.AssetProperties;
import cn.jj.termsconfig.ToastUtils2;
import cn.jj.termspopup.core.EventMgr;
import cn.jj.termspopup.core.HtmlFetcher;
import cn.jj.termspopup.core.ShowActivityDialogTask;
import cn.jj.termspopup.core.ShowDialogTask;
import cn.jj.termspopup.core.ShowPopupTask;
import cn.jj.termspopup.core.TermsStatus;
import cn.jj.termspopup.core.VersionCheckTask;

import java.lang.ref.WeakReference;
import java.util.Properties;

//sdk使用
public class JJTermsPopupSDK {

	public static JJTermsPopupSDK instance;

	/**
	 * Holds the state that the posted tasks read: the loaded properties, the typeface and the
	 * current activity.
	 */
	public TermsStatus termsManager = new TermsStatus();

	/**
	 * The method is synchronized so that two threads cannot each create an instance with its own
	 * separate termsManager.
	 */
	public synchronized static JJTermsPopupSDK getInstance() {
		if (null == instance) {
			instance = new JJTermsPopupSDK();
			Log.e("JJTerms_PopupSDK", "JJTermsPopupSDK version 2.2.0");
		}
		return instance;
	}

	/**
	 * 尝试显示【用户协议与隐私政策提示】弹窗
	 *
	 * 调用前需确保/assets/jjtermspopup.ini配置文件存在
	 *
	 * @param activity   使用sdk的Activity
	 * @param listener   sdk结果回调接口{@link ITermsPopupEventListener}
	 *
	 * @return
	 * <br>返回0表示用户已同意，此时在后台线程中检查条款版本
	 * <br>返回1表示用户未同意，显示条款弹窗，后续结果在onResult函数中回调
	 * <br>返回2表示其他状态（如条款已更新），显示对应弹窗，后续结果在onResult函数中回调
	 * <br>返回-1表示参数为空或ini文件读取失败，-2表示ini参数错误，-3表示调用过于频繁
	 */
	public int tryShowTermsPopup(Activity activity, ITermsPopupEventListener listener) {
		Log.i("JJTerms_SDKImpl", "tryShowTermsPopup is call");
		if (activity == null || listener == null) {
			Log.e("JJTerms_SDKImpl", "param error, activity or listener is null!");
			return -1;
		}
		// A null result leaves properties null, so the load is retried on the next call. A
		// non-null but empty result is cached, so later calls skip the load and return -2 at the
		// URL check instead of -1.
		if (termsManager.properties == null) {
			Properties properties = IniConfig.loadConfig(activity);
			termsManager.properties = properties;
			if (properties == null || properties.size() == 0) {
				return -1;
			}
		}
		if (!IniConfig.hasRequiredUrls(termsManager.properties)) {
			Log.e("JJTerms_SDKImpl", "jjtermspopup.ini params error!");
			ToastUtils2.showToast(activity, "\u9519\u8bef\uff01\u8bf7\u68c0\u67e5jjtermspopup.ini\u53c2\u6570");
			return -2;
		}
		try {
			// The typeface is created only once. If custom_font_name is absent, the path becomes
			// "fonts/null" and createFromAsset throws; the catch then leaves the typeface null.
			if (termsManager.typeface == null) {
				termsManager.typeface = Typeface.createFromAsset(activity.getAssets(),
						"fonts/" + termsManager.properties.get("custom_font_name"));
			}
		} catch (Exception e) {
			Log.i("JJTerms_SDKImpl", "can not find TTF file.");
			termsManager.typeface = null;
		}
		// Missing URLs default to an empty string.
		String protocolUrl = AssetProperties.getProperty(termsManager.properties, "protocol_url", "");
		String privacyUrl = AssetProperties.getProperty(termsManager.properties, "privacy_url", "");
		// The activity is stored before the status check because the show tasks take it from
		// termsManager.
		termsManager.activity = activity;
		int status = termsManager.getTermsStatus(activity);
		Log.i("JJTerms_SDKImpl", "terms status:" + status);
		// On status 0 (already agreed), only a background version check runs. No listener is
		// registered and no throttle is applied. HtmlFetcher is created once, with the first
		// activity that reaches this point.
		if (status == 0) {
			Activity currentActivity = termsManager.activity;
			if (HtmlFetcher.instance == null) {
				HtmlFetcher.instance = new HtmlFetcher(currentActivity);
			}
			HtmlFetcher fetcher = HtmlFetcher.instance;
			new Thread(new VersionCheckTask(fetcher, protocolUrl, privacyUrl)).start();
			return 0;
		}
		// The listener is replaced before the throttle check, so even a call rejected with -3
		// still swaps in its listener.
		EventMgr.getInstance().listener = listener;
		// 500毫秒内的重复调用直接忽略
		long currentTimeMillis = System.currentTimeMillis();
		// A rejected call does not update the timestamp. For example, calls at 1000 and 1300 ms
		// give 300 < 500, so the second returns -3. A call at 1600 ms is then compared with 1000,
		// gives 600 and passes.
		if (currentTimeMillis - TermsStatus.lastShowPopupTime < 500L) {
			return -3;
		}
		TermsStatus.lastShowPopupTime = currentTimeMillis;
		if (1 == status) {
			Log.i("JJTerms_SDKImpl", "Code_Unagreed...");
			termsManager.activity.runOnUiThread(new ShowPopupTask(termsManager));
			return 1;
		}
		// Every status other than 0 and 1 goes to ShowDialogTask with its raw value, while the
		// method itself returns 2.
		termsManager.activity.runOnUiThread(new ShowDialogTask(termsManager, status));
		return 2;
	}

	/**
	 * 用户点击同意协议后，需要保存一下状态,用于下次直接进入主页面
	 *
	 * @param context 当前的context
	 *
	 * @return 返回0为成功，返回-1表示context为空
	 * */
	public int setUserAgreeTerms(Context context) {
		if (context == null) {
			return -1;
		}
		// Only the first agreement writes, so popup_date keeps the time of the first consent.
		// commit writes synchronously.
		if (!context.getSharedPreferences("cn.jj.termspopup.config", 0).getBoolean("agreed", false)) {
			context.getSharedPreferences("cn.jj.termspopup.config", 0).edit().putBoolean("agreed", true).commit();
			long currentTimeMillis = System.currentTimeMillis();
			context.getSharedPreferences("cn.jj.termspopup.config", 0).edit().putLong("popup_date", currentTimeMillis)
					.commit();
		}
		return 0;
	}

	/**
	 * 检查用户是否同意【用户协议与隐私政策提示】，主要用于是否进入游戏或主页面
	 *
	 * @param context 当前的context
	 * @return
	 * <br>返回0表示用户已同意
	 * <br>返回1表示用户未同意【用户协议与隐私政策提示】
	 * <br>返回2表示其他状态（如条款已更新）
	 * <br>返回-1表示context为空
	 */
	public int checkTermsStatus(Context context) {
		if (context == null) {
			Log.e("JJTerms_SDKImpl", "param error, context is null");
			return -1;
		}
		// Any status of 2 or more is folded to 2; for example, 3 becomes 2.
		int status = termsManager.getTermsStatus(context);
		Log.i("JJTerms_SDKImpl", "terms status:" + status);
		// 大于等于2的状态统一返回2
		return status < 2 ? status : 2;
	}

	/**
	 * 退出应用：结束当前任务栈中的Activity并杀死进程
	 * @param activity 代表当前的activity
	 */
	public void exitApplication(Activity activity) {
		if (activity == null) {
			Log.e("JJTerms_SDKImpl", "param error, activity is null");
			return;
		}
		// finishAffinity closes this activity and those below it in the task. killProcess then
		// ends the process, so no code after it runs.
		activity.finishAffinity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 打开条款检查页面
	 *
	 * @return 返回0表示打开成功，返回-1表示参数为空或ini文件读取失败，-2表示ini参数错误，-3表示调用过于频繁
	 * */
	public int openTermsCheckPage(Activity activity)
	{
		// 500毫秒内的重复调用直接忽略
		long currentTimeMillis = System.currentTimeMillis();
		// The throttle runs before the null check, so a call with a null activity still sets the
		// timestamp and blocks a valid call within 500 ms.
		if (currentTimeMillis - TermsStatus.lastCheckPageTime < 500L) {
			return -3;
		}
		TermsStatus.lastCheckPageTime = currentTimeMillis;
		if (activity == null) {
			return -1;
		}
		if (termsManager.properties == null) {
			Properties properties = IniConfig.loadConfig(activity);
			termsManager.properties = properties;
			if (properties == null || properties.size() == 0) {
				return -1;
			}
		}
		if (!IniConfig.hasRequiredUrls(termsManager.properties)) {
			Log.e("JJTerms_SDKImpl", "jjtermspopup.ini params error!");
			ToastUtils2.showToast(activity, "JJTermsPopupSDK please check jjtermspopup ini param");
			return -2;
		}
		try {
			if (termsManager.typeface == null) {
				termsManager.typeface = Typeface.createFromAsset(activity.getAssets(),
						"fonts/" + termsManager.properties.get("custom_font_name"));
			}
		} catch (Exception e) {
			Log.e("JJTerms_SDKImpl", "can not find TTF file.");
			termsManager.typeface = null;
		}
		// A weak reference is used so that the queued task does not keep the activity alive.
		WeakReference<Activity> reference = new WeakReference<>(activity);
		activity.runOnUiThread(new ShowActivityDialogTask(termsManager, reference));
		return 0;
	}

}
