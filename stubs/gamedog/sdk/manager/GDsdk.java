// Stand-in for the GameDog game SDK (gamedog.sdk.manager.GDsdk), a sign-in and billing service
// that can't be had here. Sign-in answers with a user derived from the app id and the package,
// whose age is not verified (0) until the ID certification screen is done: then the real-name
// listener gets an age derived from the open id. Pay always answers unpaid (the SDK's cancel code);
// the exit is confirmed. The floating view is only logged.
package gamedog.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import gamedog.sdk.bean.GDRole;
import gamedog.sdk.bean.GdRealNameVerificationInfo;
import gamedog.sdk.bean.InfoBean;
import gamedog.sdk.listen.OnChangeUserListener;
import gamedog.sdk.listen.OnExiteListener;
import gamedog.sdk.listen.OnLoggingListener;
import gamedog.sdk.listen.OnLoggingOutListener;
import gamedog.sdk.listen.OnPayListener;
import gamedog.sdk.listen.OnRealNameVerificationListener;

public class GDsdk {
    private static final String TAG = "GDsdk";
    /** The SDK's "user cancelled" code. */
    public static final int CODE_CANCEL = 2;
    public static final int CODE_NOT_INIT = 1;

    private static String appId;
    private static String packageName;
    private static InfoBean user;
    private static OnChangeUserListener changeUserListener;
    private static OnRealNameVerificationListener realNameListener;
    /** The verified age of each certified user, by open id. */
    private static final Map<String, Integer> ages = new HashMap<>();

    public static void setChangeUserListen(OnChangeUserListener listener) {
        changeUserListener = listener;
    }

    public static void initSdk(Context context, String appId, String appKey) {
        GDsdk.appId = appId;
        packageName = context.getPackageName();
    }

    public static void login(OnLoggingListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.loggingError(CODE_NOT_INIT, "sdk not init");
            return;
        }
        String openId = String.valueOf(Math.abs((packageName + ":" + appId).hashCode()));
        user = new InfoBean(openId, Integer.toHexString((openId + ":" + appId).hashCode()),
                new GdRealNameVerificationInfo(ages.getOrDefault(openId, 0)));
        listener.loggingSuccess(user);
    }

    /** Keeps the listener that the ID certification screen answers with the verified age. */
    public static void verification(OnRealNameVerificationListener listener) {
        realNameListener = listener;
    }

    /** The ID certification screen is done: the signed-in user's age, 10 to 49 by the open id. */
    public static void idCertified() {
        if (user == null) {
            return;
        }
        int age = 10 + Math.floorMod(user.getOpenId().hashCode(), 40);
        ages.put(user.getOpenId(), age);
        user = new InfoBean(user.getOpenId(), user.getToken(), new GdRealNameVerificationInfo(age));
        if (realNameListener != null) {
            realNameListener.realAge(age);
        }
    }

    public static void LoggingOut(OnLoggingOutListener listener) {
        user = null;
        listener.onLoggingOut();
    }

    public static void setRole(GDRole gdRole) {
        Log.i(TAG, "role " + gdRole.roleId + " " + gdRole.roleName + " level " + gdRole.roleLevel);
    }

    public static void pay(String token, int money, String roleId, String name, String desc, String roleName,
                           String level, String areaId, String areaName, OnPayListener listener) {
        if (user == null) {
            listener.onPayFail(String.valueOf(CODE_NOT_INIT), "not logged in");
        } else {
            listener.onPayFail(String.valueOf(CODE_CANCEL), "pay cancelled, " + name + " (" + money + ") not paid");
        }
    }

    public static void showFloatingView(Activity activity) {
        Log.i(TAG, "floating view shown, account switch " + (changeUserListener != null ? "on" : "off"));
    }

    public static void hideFloatingView() {
        Log.i(TAG, "floating view hidden");
    }

    public static void destroyFloatingView(Activity activity) {
        Log.i(TAG, "floating view destroyed");
    }

    public static void ExiteGame(OnExiteListener listener) {
        listener.onExite();
    }
}
