// Stand-in for the ZhuoYi game SDK (com.zhuoyou.pay.sdk.ZYGameManager), a sign-in and billing
// service that can't be had here. The login window signs in a user derived from the package, who
// has no real name; pay always answers unpaid (a failure saying the player cancelled).
package com.zhuoyou.pay.sdk;

import android.app.Activity;
import android.app.Application;

import com.zhuoyou.pay.sdk.account.UserInfo;
import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYLoginListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

public class ZYGameManager {
    private static String packageName;
    private static UserInfo user;

    public static void initSDK(Application app) {
        packageName = app.getPackageName();
    }

    public static void login(Activity activity, ZYLoginListener listener, int orientation) {
        if (packageName == null) {
            listener.logout();
            return;
        }
        String openId = String.valueOf(Math.abs(("zhuoyi:" + packageName).hashCode()));
        user = new UserInfo(openId, Integer.toHexString((openId + ":" + packageName).hashCode()), false, "");
        listener.login();
    }

    public static void init(Activity activity, ZYInitListener listener) {
        if (user == null) {
            listener.iniFail("not logged in");
        } else {
            listener.iniSuccess(user);
        }
    }

    public static void pay(PayParams params, Activity activity, ZYRechargeListener listener) {
        listener.fail(params, "pay cancelled, order " + params.orderId + " not paid");
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onConfigurationChanged(Activity activity) {
    }
}
