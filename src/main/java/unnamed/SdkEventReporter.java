/*
 * Builds analytics events for SDK lifecycle, login, payment and exceptions, and sends them through
 * JJAnalyticsWrapper. All state is static and shared. Every method that reads or writes the
 * session or login timers, or sends an event, holds the single lock. setSessionActive and
 * markLoginStart record the start times that later reports turn into a "jjgm_cost" in
 * milliseconds. saveLoginInfo keeps a login request, and reportLoginResult reads fields from it.
 * setOaid supplies the device id that reportException adds when it is present.
 */
package unnamed;

import android.content.Context;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkEventReporter {

    public static final String TAG = "event";

    /**
     * While true, reportEvent sends a structured event with elapsed time. While false, it sends
     * the raw value.
     */
    public static boolean sessionActive;

    public static long sessionStartTime;

    public static long loginStartTime;

    public static String loginRequest = "";

    public static String oaid = "";

    /**
     * A single monitor that serializes the timer updates and event sends across threads.
     */
    public static Object lock = new Object();

    /**
     * Activating a session restarts its timer, even if one was already active. Deactivating resets
     * the start time to 0.
     */
    public static void setSessionActive(boolean active) {
        synchronized (lock) {
            sessionActive = active;
            if (active) {
                sessionStartTime = System.currentTimeMillis();
            } else {
                sessionStartTime = 0L;
            }
        }
    }

    /**
     * Merges a JSON object {"isInit":"true"} with the given JSON string, so active-session events
     * carry the flag along with the caller's fields.
     */
    public static String addInitFlag(String str) {
        return JSONUtils.mergeJSONString(JSONUtils.createJSONString("isInit", "true"), str);
    }

    /**
     * With a session that started 1500 ms ago, the event has event_value set to the payload plus
     * isInit, and jjgm_cost set to "1500".
     */
    public static void reportEvent(Context context, String eventId, String str) {
        synchronized (lock) {
            if (sessionActive) {
                String exceptionMsg = addInitFlag(str);
                long costTime = System.currentTimeMillis() - sessionStartTime;
                Map<String, String> params = new HashMap<>();
                params.put("event_value", exceptionMsg);
                params.put("jjgm_cost", String.valueOf(costTime));
                JJAnalyticsWrapper.eventWithParams(context, eventId, params);
            } else {
                JJAnalyticsWrapper.eventWithValue(context, eventId, str);
            }
        }
    }

    public static void markLoginStart() {
        synchronized (lock) {
            loginStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Keeps the request only when it is non-empty and its "Result" field is 0. A missing Result
     * defaults to 1 and is ignored, so a failed request never replaces a saved one.
     */
    public static void saveLoginInfo(String request) {
        if (StringUtils.isEmptyString(request)) {
            return;
        }
        int userId = JSONUtils.getInt(request, "Result", 1);
        if (0 != userId) {
            return;
        }
        loginRequest = request;
    }

    /**
     * Reports a login response with its error code, plus FuncName and LoginType from the saved
     * request. The cost is the time since the last markLoginStart. The session id is pushed to the
     * analytics wrapper first, so the event carries the current one.
     */
    public static void reportLoginResult(Context context, int checkParam, String param1) {
        synchronized (lock) {
            JJAnalyticsWrapper.setSessionId(JJCoreManager.getInstance(context).getSessionId());
            Map<String, String> mapResult = new HashMap<>();
            mapResult.put("Moment", "login response");
            mapResult.put("errorCode", String.valueOf(checkParam));
            String funcName = JSONUtils.getString(loginRequest, "FuncName", "");
            mapResult.put("FuncName", funcName);
            String loginType = JSONUtils.getString(loginRequest, "LoginType", "");
            mapResult.put("LoginType", loginType);
            // On success, the user fields come from the response string. On failure, they come
            // from the saved request, which also supplies LoginName.
            if (0 == checkParam) {
                String userIdStr = JSONUtils.getString(param1, "UserID", "");
                mapResult.put("UserID", userIdStr);
                String nickname = JSONUtils.getString(param1, "Nickname", "");
                mapResult.put("Nickname", nickname);
            } else {
                String userIdStr = JSONUtils.getString(loginRequest, "UserID", "");
                mapResult.put("UserID", userIdStr);
                String nickname = JSONUtils.getString(loginRequest, "Nickname", "");
                mapResult.put("Nickname", nickname);
                String loginName = JSONUtils.getString(loginRequest, "LoginName", "");
                mapResult.put("LoginName", loginName);
            }
            String infoResult = JSONUtils.createJSONString(mapResult);
            long costTime = System.currentTimeMillis() - loginStartTime;
            Map<String, String> params = new HashMap<>();
            params.put("event_value", infoResult);
            params.put("jjgm_cost", String.valueOf(costTime));
            JJAnalyticsWrapper.eventWithParams(context, "jjgamesdk_login", params);
        }
    }

    /**
     * For example, param1 "order" with reportParam 3 becomes the reason "order_syncKerRet=3" under
     * the biz name "doPay".
     */
    public static void reportPayResult(Context context, int reportParam, String param1) {
        String param3 = param1 + "_syncKerRet=" + reportParam;
        reportException(context, "doPay", param3);
    }

    public static void reportSyncResult(Context context, String bizName, int checkParam) {
        String reason = "syncKerRet=" + checkParam;
        reportException(context, bizName, reason);
    }

    /**
     * Sends one "jjgamesdk_exception" event as JSON text. If a put throws, the object built so far
     * is still sent.
     */
    public static void reportException(Context context, String bizName, String reason) {
        synchronized (lock) {
            JSONObject result = new JSONObject();
            try {
                result.put("BizName", bizName);
                result.put("Reason", reason);
                int bgStatus = AppLifeManager.getState();
                // BgStatus is added only for a nonzero app state: true when the state is 1 and
                // false for any other nonzero value.
                if (0 != bgStatus) {
                    result.put("BgStatus", (1 == bgStatus));
                }
                // The user id and the OAID are added only when they are set: a nonzero id and a
                // non-empty OAID.
                if (0 != UserIdHolder.userId) {
                    result.put("JJUserID", UserIdHolder.userId);
                }
                if (!StringUtils.isEmptyString(oaid)) {
                    result.put("OAID", oaid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JJAnalyticsWrapper.eventWithValue(context, "jjgamesdk_exception", result.toString());
        }
    }

    /**
     * Returns the input unchanged. The context is not used.
     */
    public static String passThrough(Context context, String str) {
        return str;
    }

    /**
     * Only the first non-empty value is kept. Later calls cannot replace it, and empty values are
     * ignored.
     */
    public static void setOaid(String newOaid) {
        if (StringUtils.isEmptyString(oaid)) {
            if (!StringUtils.isEmptyString(newOaid)) {
                oaid = newOaid;
            }
        }
    }

}
