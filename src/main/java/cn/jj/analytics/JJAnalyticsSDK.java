/*
 * Exposes a static facade that forwards analytics calls to one shared AnalyticsSdk instance
 * created by init. setParams must run before init, because init builds its configuration from the
 * stored params string. When that build fails, init returns false and creates no instance. Every
 * forwarding method checks the shared instance first and only logs an error while it is still
 * null, so calls made before a successful init are dropped, not queued. The page lifecycle hooks
 * instead fall back to UMengManager when it has been enabled and the instance is missing.
 */
package cn.jj.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.analytics.utils.JJDataUtils;

import java.util.Map;

import org.json.JSONObject;

import unnamed.AnalyticsSdk;
import unnamed.SdkConstants2;
import unnamed.Logger;
import unnamed.UMengManager;
import unnamed.JsonUtils;

public class JJAnalyticsSDK {
	/**
	 * Shared instance, null until the first init that gets a configuration; every forwarding
	 * method tests it before delegating.
	 */
	public static AnalyticsSdk analyticsCore;
	/**
	 * Set by init from the built configuration's channelName entry, then compared with the channel
	 * passed to a repeated init.
	 */
	public static String channelName = "";
	/**
	 * Raw parameter string kept by setParams and parsed on each init through
	 * JJDataUtils.buildConfigFromParams.
	 */
	public static String params = "";

	/**
	 * Needs no shared instance, so it can run before init; once enabled, onResume and onPause
	 * report pages through UMengManager while the instance is still null.
	 */
	public static synchronized void enableUMeng(Context context, String appKey, String channel) {
		UMengManager.enable(context, appKey, channel);
	}

	public static void enterGamePage(int room) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "enterGamePage failed, init function is not called before!!!");
		} else {
			analyticsCore.trackGamePage(room);
		}
	}

	public static void enterLoginPage() {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "enterLoginPage failed, init function is not called before!!!");
		} else {
			analyticsCore.trackLoginPage();
		}
	}

	public static void event(Context context, String eventId) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "event failed, init function is not called before!!!");
		} else {
			analyticsCore.trackEvent(context, eventId, false);
		}
	}

	public static void event(Context context, String eventId, String messageContent) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "event failed, init function is not called before!!!");
		} else {
			analyticsCore.trackEvent(context, eventId, messageContent);
		}
	}

	public static void event(Context context, String eventId, Map<String, String> params) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "event failed, init function is not called before!!!");
		} else {
			analyticsCore.trackEvent(context, eventId, params);
		}
	}

	public static void eventRealtimeUpload(Context context, String eventId, Map<String, String> params) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "event failed, init function is not called before!!!");
		} else {
			analyticsCore.trackEventNow(context, eventId, params);
		}
	}

	public static String getDeviceId() {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "getDeviceId failed, init function is not called before!!!");
			// Returns null, not an empty string, when init has not run, so callers must handle
			// null.
			return null;
		} else {
			return analyticsCore.getDeviceId();
		}
	}

	public static String getDeviceInfo() {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "getDeviceInfo failed, init function is not called before!!!");
			return null;
		} else {
			return analyticsCore.getDeviceInfo();
		}
	}

	public static String getParams() {
		return params;
	}

	/**
	 * Returns false only when building the configuration fails; a successful build also fills
	 * JJDataUtils' keys and paths. The first successful call creates the shared instance with the
	 * given pay type and channel. Later calls never recreate it and only switch channel when a
	 * non-empty one differs from the configured channelName. Example: a repeated init with channel
	 * "abc" while channelName differs calls setChannel("abc"), while a null or empty channel is
	 * only logged.
	 */
	public static synchronized boolean init(Context context, int payType, String channel) {
		boolean result = true;
		JSONObject config = JJDataUtils.buildConfigFromParams(params);
		if (config == null) {
			result = false;
			return result;
		} else {
			// Rebuilds the configuration to read channelName, so the comparison below always uses
			// the freshly configured value.
			channelName = JsonUtils.getString(JJDataUtils.buildConfigFromParams(params), "channelName", "");
			if (analyticsCore == null) {
				Log.i("JA.JJAnalyticsSDK", new StringBuilder().append("init first, sharedInstance channel:").append(channel == null ? " is null" : channel).toString());
				analyticsCore = AnalyticsSdk.getInstance(context, payType, channel);
			} else {
				Log.i("JA.JJAnalyticsSDK", "init again");
				// A channel equal to channelName is neither null nor empty, so it falls to the
				// last branch and is logged as invalid as well.
				if (!TextUtils.isEmpty(channel) && !channel.equals(channelName)) {
					Log.i("JA.JJAnalyticsSDK", "init again, set channel:" + channel);
					setChannel(channel);
				} else if (channel == null) {
					Log.e("JA.JJAnalyticsSDK", "init again, invalid channel is null");
				} else {
					if (!channel.isEmpty()) {
						Log.e("JA.JJAnalyticsSDK", "init again, invalid channel:" + channel);
					} else {
						Log.e("JA.JJAnalyticsSDK", "init again, invalid channel is empty");
					}
				}
			}
		}
		return result;
	}

	public static void makeSureDomestic() {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "judge failed, init function is not called before!!!");
		} else {
			analyticsCore.checkDomestic();
		}
	}

	public static void makeSureOverSeas() {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "judge failed, init function is not called before!!!");
		} else {
			analyticsCore.checkOverseas();
		}
	}

	/**
	 * Without an instance, page end goes to UMengManager when enabled; with an instance, only the
	 * instance's trackPause is called here.
	 */
	public static void onPause(Context context) {
		if (analyticsCore == null) {
			if (UMengManager.umEnabled) {
				UMengManager.trackPageEnd(context);
			} else {
				Log.e("JA.JJAnalyticsSDK", "onPause failed, init function is not called before!!!");
			}
		} else {
			analyticsCore.trackPause(context);
		}
	}

	/**
	 * Mirrors onPause: page start goes to UMengManager only while the shared instance is null and
	 * UMengManager is enabled.
	 */
	public static void onResume(Context context) {
		if (analyticsCore == null) {
			if (UMengManager.umEnabled) {
				UMengManager.trackPageStart(context);
			} else {
				Log.e("JA.JJAnalyticsSDK", "onResume failed, init function is not called before!!!");
			}
		} else {
			analyticsCore.trackResume(context);
		}
	}

	public static void onUpgradeEnd(int fromVersion, int isSucc) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "onUpgradeEnd failed, init function is not called before!!!");
		} else {
			analyticsCore.trackUpgrade(fromVersion, isSucc);
		}
	}

	public static void onUpgradeStart() {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "onUpgradeStart failed, init function is not called before!!!");
		} else {
			analyticsCore.trackUpgradeStart();
		}
	}

	public static void openTestMode() {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "openTestMode failed, init function is not called before!!!");
		} else {
			analyticsCore.openTestMode();
		}
	}

	public static void setChannel(String channel) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "setChannel failed, init function is not called before!!!");
		} else {
			analyticsCore.setChannel(channel);
		}
	}

	public static void setEUGDPR(boolean value) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "openTestMode failed, init function is not called before!!!");
		} else {
			analyticsCore.setEUGDPR(value);
		}
	}

	/**
	 * Works before init, since it calls a static method on AnalyticsSdk instead of the shared
	 * instance.
	 */
	public static void setGSessionID(String sessionId) {
		AnalyticsSdk.setGlobalSessionId(sessionId);
	}

	/**
	 * After enabling logs it also debug-logs the raw params and the two values that
	 * buildConfigFromParams stored in SdkConstants2.appKey and appChannel.
	 */
	public static void setLogEnabled(boolean value) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "setLogEnabled failed, init function is not called before!!!");
		} else {
			analyticsCore.setLogEnabled(value);
			Logger.logDebug("JA.JJAnalyticsSDK", "params:" + params);
			Logger.logDebug("JA.JJAnalyticsSDK", "GET_CONFIGURE_SERVER_URL_UNION:" + SdkConstants2.appKey);
			Logger.logDebug("JA.JJAnalyticsSDK", "GET_CONFIGURE_SERVER_URL_UNION_TEST:" + SdkConstants2.appChannel);
		}
	}

	/**
	 * Only logs an error; no state is changed.
	 */
	public static synchronized void setOverSeasType() {
		Logger.logError("JA.JJAnalyticsSDK", "setOverSeasType is Deprecated");
	}

	/**
	 * Only stores the string; it is parsed at the next init, so setting it after init changes
	 * nothing until init runs again.
	 */
	public static void setParams(String params) {
		JJAnalyticsSDK.params = params;
	}

	/**
	 * The interval is forwarded unchanged; no unit or range check is made here.
	 */
	public static void setSendDataInterval(int time) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "setSendDataInterval failed, init function is not called before!!!");
		} else {
			analyticsCore.setSendDataInterval(time);
		}
	}

	public static void setSendDataOnlyWifi(boolean onlyWifi) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "setSendDataOnlyWifi failed, init function is not called before!!!");
		} else {
			analyticsCore.setSendDataOnlyWifi(onlyWifi);
		}
	}

	public static void setWriteLogCacheToFile(int day, int id) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "setWriteLogCacheToFile failed, init function is not called before!!!");
		} else {
			analyticsCore.setWriteLogCacheToFile(day, id);
		}
	}

	public static void uploadNetLatency(String netType, String ip, Map<String, String> latency) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "event failed, init function is not called before!!!");
		} else {
			analyticsCore.trackNetLatency(netType, ip, latency);
		}
	}

	public static void userLogin(String userId) {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "userLogin failed, init function is not called before!!!");
		} else {
			analyticsCore.trackLogin(userId);
		}
	}

	public static void userLogout() {
		if (analyticsCore == null) {
			Log.e("JA.JJAnalyticsSDK", "userLogout failed, init function is not called before!!!");
		} else {
			analyticsCore.trackLogout();
		}
	}

	/**
	 * Hard-coded version string, returned whether or not init has run.
	 */
	public static String version() {
		return "2.4.0";
	}
}
