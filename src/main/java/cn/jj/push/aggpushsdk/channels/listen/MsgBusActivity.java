/*
 * Handles a tapped push notification and then gets out of the way. It turns the launching intent
 * into a PushMessage, stores it in JJPushSingleton.worker so the app can read it later, reports
 * the click under a channel id, brings the app forward and finishes. onCreate and onNewIntent run
 * the same steps. The xiaomi path reads a serialized MiPushMessage, and every other path copies
 * the intent extras into a string map. The channel comes from the saved ChannelName preference,
 * with class probes for oppo and vivo when it matches none.
 */
package cn.jj.push.aggpushsdk.channels.listen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.push.core.JJPushSingleton;
import app.push.core.PushListenerManager;
import app.push.core.PushMessage;
import app.push.core.PushStateHolder;

import app.push.util.ClassExistUtils;
import app.push.util.ConfigPrefs;
import app.push.util.LaunchIntents;
import app.push.util.PushLogger;

import app.push.oppo.OppoPushManager;

public class MsgBusActivity extends Activity {

	/**
	 * Set to this in onCreate; onNewIntent reads it for preferences and reporting, which works
	 * because onCreate has already run on that instance.
	 */
	public Activity activity = null;
	private static final String TAG = "JJPushSDK.MsgBusActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushLogger.logInfo(TAG, "onCreate");
		activity = this;
		Intent data = getIntent();
		if (data != null) {
			String pkgName = data.getPackage();
			if (!TextUtils.isEmpty(pkgName)) {
				PushLogger.logInfo(TAG, "intent open package:" + pkgName);
			}
			/**
			 * 说明:传参数包含key_message 是小米平台推送 小米平台传过来对象用:(MiPushMessage) intent.getSerializableExtra("key_message")
			 * 其他平台传过来通的是json串,则用bundle.getKeySet()
			 */
			boolean isXiaomi = ConfigPrefs.getString(activity, "ChannelName", "").equals("xiaomi");
			// If key_message is present but does not deserialize to a MiPushMessage, nothing is
			// stored or reported; the extras branch is not tried instead.
			if (isXiaomi && data.hasExtra("key_message")) {
				MiPushMessage miPushMessage = readMiPushMessage(data);
				if (miPushMessage == null) {
					PushLogger.logInfo(TAG, "key_message is not a MiPushMessage");
				} else {
					// 点击小米平台时, 使用此代码
					PushLogger.logInfo(TAG, "miPushMessage:" + miPushMessage.toString());
					PushMessage msg = new PushMessage();
					msg.id = miPushMessage.getMessageId();
					msg.title = miPushMessage.getTitle();
					msg.content = miPushMessage.getDescription();
					// 有自定义
					msg.selfDefineContent = miPushMessage.getContent();
					msg.parseMap(miPushMessage.getExtra());
					// 用于点击消息后, 读取上传上来的消息
					JJPushSingleton singleton = JJPushSingleton.getInstance();
					singleton.worker = msg;
					reportClick(activity, msg);
				}
			} else {
				Bundle bd = data.getExtras();
				if (null != bd) {
					PushLogger.logInfo(TAG, "MsgBusActivity onCreate,  null != bd");
					Map<String, String> bdMap = new HashMap<String, String>();
					int size = 0;
					// Every extra value is stringified and null values become "", so the map never
					// holds nulls; an int extra 5, for example, becomes "5".
					for (String key : bd.keySet()) {
						size++;
						Object obj = bd.get(key);
						bdMap.put(key, null != obj ? String.valueOf(obj) : "");
					}
					// The JSONObject is built only for the log line; msg is filled from bdMap
					// directly.
					JSONObject jsonObj = new JSONObject(bdMap);
					PushLogger.logInfo(TAG, "bdKV size:" + size + " , " + jsonObj.toString());
					PushMessage msg = new PushMessage();
					msg.parseMap(bdMap);
					// 用于点击消息后, 读取上传上来的消息
					JJPushSingleton singleton = JJPushSingleton.getInstance();
					singleton.worker = msg;
					reportClick(activity, msg);
				} else {
					PushLogger.logInfo(TAG, "bundle is null");
				}
			}
		} else {
			PushLogger.logInfo(TAG, "onCreate, intent is null");
		}
		// launchGame and finish run even when the intent was null or unreadable, so every tap
		// reaches the launch check and this activity closes itself.
		PushLogger.logInfo(TAG, "start launch game");
		launchGame();
		PushLogger.logInfo(TAG, "start finish bus activity");
		finish();
	}

	/**
	 * Decides how to surface the app from PushStateHolder. When it is not ready, nothing is
	 * started. When it is ready and paused with enabled set, the existing task is moved to front.
	 * Any other ready case starts a fresh launch intent for this package.
	 */
	public final void launchGame() {
		if (PushStateHolder.getInstance().isReady()) {
			PushLogger.logInfo(TAG, "app is run in the background:" + PushStateHolder.getInstance().isReady());
			if (PushStateHolder.getInstance().isPaused()) {
				boolean isInit = false;
				PushStateHolder holder = PushStateHolder.getInstance();
				// enabled is read under the holder's read lock, and the finally block releases the
				// lock even if the read throws.
				holder.lock.readLock().lock();
				try {
					isInit = holder.enabled;
				} finally {
					holder.lock.readLock().unlock();
				}
				if (isInit) {
					PushLogger.logInfo(TAG, "pushSDK has init.");
					final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					// Brings this activity's task forward with the home screen placed behind it,
					// then returns so no launch intent is also started.
					activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
					return;
				}
			}
			// Reached when the holder is not paused or enabled is false.
			PushLogger.logInfo(TAG, "pushSDK not init.");
			startActivity(LaunchIntents.createLaunchIntent(getPackageName(), this));
		} else {
			PushLogger.logInfo(TAG, "activity is foreground");
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PushLogger.logInfo(TAG, "onNewIntent...");
		// setIntent makes later getIntent calls return this new intent rather than the one that
		// first created the activity.
		setIntent(intent);
		if (intent != null) {
			String pkgName = intent.getPackage();
			if (!TextUtils.isEmpty(pkgName)) {
				PushLogger.logInfo(TAG, "intent open package:" + pkgName);
			}
			/*************************************
			 * 说明:传参数包含key_message 是小米平台推送 小米平台传过来对象用:(MiPushMessage) intent.getSerializableExtra("key_message")
			 * 其他平台传过来通的是json串,则用bundle.getKeySet()
			 ***********************************/
			boolean isXiaomi = ConfigPrefs.getString(activity, "ChannelName", "").equals("xiaomi");
			// Mirrors the onCreate parsing step for step, using the new intent.
			if (isXiaomi && intent.hasExtra("key_message")) {
				MiPushMessage miPushMessage = readMiPushMessage(intent);
				if (miPushMessage == null) {
					PushLogger.logInfo(TAG, "key_message is not a MiPushMessage");
				} else {
					// 点击小米平台时, 使用此代码
					PushLogger.logInfo(TAG, "miPushMessage:" + miPushMessage.toString());
					PushMessage msg = new PushMessage();
					msg.id = miPushMessage.getMessageId();
					msg.title = miPushMessage.getTitle();
					msg.content = miPushMessage.getDescription();
					// 有自定义
					msg.selfDefineContent = miPushMessage.getContent();
					msg.parseMap(miPushMessage.getExtra());
					// 用于点击消息后, 读取上传上来的消息
					JJPushSingleton singleton = JJPushSingleton.getInstance();
					singleton.worker = msg;
					reportClick(activity, msg);
				}
			} else {
				Bundle bd = intent.getExtras();
				if (null != bd) {
					PushLogger.logInfo(TAG, "null != bd");
					Map<String, String> bdMap = new HashMap<String, String>();
					int size = 0;
					for (String key : bd.keySet()) {
						size++;
						Object obj = bd.get(key);
						bdMap.put(key, null != obj ? String.valueOf(obj) : "");
					}
					JSONObject jsonObj = new JSONObject(bdMap);
					PushLogger.logInfo(TAG, "bdKV size:" + size + " , " + jsonObj.toString());
					PushMessage msg = new PushMessage();
					msg.parseMap(bdMap);
					// 用于点击消息后, 读取上传上来的消息
					JJPushSingleton singleton = JJPushSingleton.getInstance();
					singleton.worker = msg;
					reportClick(activity, msg);
				} else {
					PushLogger.logInfo(TAG, "bundle is null");
				}
			}
		} else {
			PushLogger.logInfo(TAG, "onNewIntent, intent is null");
		}
		PushLogger.logInfo(TAG, "onNewIntent. start launch game");
		launchGame();
		PushLogger.logInfo(TAG, "onNewIntent. start finish bus activity");
		finish();
	}

	/**
	 * Returns the key_message extra only if it is a MiPushMessage, else null. On API 33 and later
	 * the typed getSerializableExtra checks the class, while older releases use the untyped call
	 * plus instanceof. Any RuntimeException during deserialization also yields null.
	 */
	private static MiPushMessage readMiPushMessage(Intent intent) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				return intent.getSerializableExtra("key_message", MiPushMessage.class);
			}
			Serializable extra = intent.getSerializableExtra("key_message");
			return extra instanceof MiPushMessage ? (MiPushMessage) extra : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		PushLogger.logInfo(TAG, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		PushLogger.logInfo(TAG, "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PushLogger.logInfo(TAG, "onDestroy");
	}

	// channel ids: 1 xiaomi, 2 huawei, 3 meizu, 4 oppo, 5 vivo, 8 honor
	public final void reportClick(Activity activity, PushMessage msg) {
		// A null activity ends here before any report, since reading the preferences needs a
		// context.
		if (null == activity) {
			PushLogger.logInfo(TAG, "activity is null before report click event");
			return;
		}
		PushLogger.logInfo(TAG, "start report click event");
		boolean vivoSupported = false;
		// Exact, case-sensitive name matches pick the channel; an empty or unknown name falls
		// through to probing which push SDK classes are present.
		SharedPreferences sharedPreferences = activity.getSharedPreferences("cn.jj.push.aggpushsdk.config", MODE_PRIVATE);
		String channelName = sharedPreferences.getString("ChannelName", "");
		if (channelName.equals("xiaomi")) {
			PushListenerManager.reportClick(activity, msg, 1);
		} else if (channelName.equals("huawei")) {
			PushListenerManager.reportClick(activity, msg, 2);
		} else if (channelName.equals("meizu")) {
			PushListenerManager.reportClick(activity, msg, 3);
		} else if (channelName.equals("oppo")) {
			PushListenerManager.reportClick(activity, msg, 4);
		} else if (channelName.equals("vivo")) {
			PushListenerManager.reportClick(activity, msg, 5);
		} else if (channelName.equals("honor")) {
			PushListenerManager.reportClick(activity, msg, 8);
		} else {
			// Oppo is chosen when the Heytap class loads and OppoPushManager reports support;
			// otherwise vivo is checked, and huawei id 2 is the final default.
			if (ClassExistUtils.classExists("com.heytap.msp.push.HeytapPushManager",activity) && OppoPushManager.isSupported(activity)) {
				PushListenerManager.reportClick(activity, msg, 4);
			} else {
				if (ClassExistUtils.classExists("com.vivo.push.PushClient",activity)) {
					try {
						vivoSupported = PushClient.getInstance(activity.getApplicationContext()).isSupport();
					} catch (Exception e) {
						// treated as unsupported; falls back to the default channel
					}
					if (vivoSupported) {
						PushListenerManager.reportClick(activity, msg, 5);
						// Returning here keeps the default huawei report below from also being
						// sent.
						return;
					}
				}
				// Default id 2, reached when oppo is unsupported and vivo is absent or
				// unsupported.
				PushListenerManager.reportClick(activity, msg, 2);
			}
		}
	}
}
