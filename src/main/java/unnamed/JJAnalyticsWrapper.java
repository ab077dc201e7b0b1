/*
 * Forwards analytics calls to JJAnalyticsSDK, but only while the shared static enabled flag is
 * true. Once disable() clears it, every later init, event, upload, test-mode or session call does
 * nothing for the rest of the process.
 */
package unnamed;

import android.content.Context;

import cn.jj.analytics.JJAnalyticsSDK;

import java.util.Map;

public class JJAnalyticsWrapper {

	/**
	 * Static and process-wide. It is never set back to true here, so disable() cannot be undone
	 * through this class.
	 */
	public static boolean enabled = true;

	public static void init(Context context, int version, String channel) {
		if (enabled)
			JJAnalyticsSDK.init(context, version, channel);
	}

	public static void disable() {
		enabled = false;
	}

	public static void uploadEvent(Context context, String eventID, Map<String, String> params) {
		if (enabled)
			JJAnalyticsSDK.eventRealtimeUpload(context, eventID, params);
	}

	public static void openTestMode() {
		if (enabled)
			JJAnalyticsSDK.openTestMode();
	}

	public static void setSessionId(String gSessionId) {
		if (enabled)
			JJAnalyticsSDK.setGSessionID(gSessionId);
	}

	public static void event(Context context, String eventID) {
		if (enabled)
			JJAnalyticsSDK.event(context, eventID);
	}

	public static void eventWithValue(Context context, String eventID, String value) {
		if (enabled)
			JJAnalyticsSDK.event(context, eventID, value);
	}

	public static void eventWithParams(Context context, String eventID,	Map<String, String> params) {
		if (enabled)
			JJAnalyticsSDK.event(context, eventID, params);
	}
}
