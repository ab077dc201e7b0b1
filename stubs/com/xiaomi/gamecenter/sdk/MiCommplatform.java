// Stand-in for the Xiaomi game SDK's com.xiaomi.gamecenter.sdk.MiCommplatform (Xiaomi sign-in and
// pay, which can't be had here). Sign-in needs the user's agreement (onUserAgreed) and answers a
// Xiaomi account derived from the package; pay always answers unpaid (the SDK's cancel code -18004,
// or -18003 for a purchase without order id or amount); the exit dialog is confirmed (10001).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final int LOGIN_FAILED = -102;
    public static final int PAY_FAILED = -18003;
    public static final int PAY_CANCEL = -18004;
    public static final int EXIT = 10001;

    private static final MiCommplatform instance = new MiCommplatform();
    private boolean agreed;

    public static void setCheckSDKElements(boolean check) {
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        agreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (!agreed) {
            listener.finishLoginProcess(LOGIN_FAILED, null);
            return;
        }
        String uid = String.valueOf(Math.abs(("mi:" + activity.getPackageName()).hashCode()));
        listener.finishLoginProcess(0, new MiAccountInfo(uid, Integer.toHexString((uid + ":session").hashCode()), "mi" + uid));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        boolean order = !TextUtils.isEmpty(buyInfo.getCpOrderId()) && buyInfo.getAmount() > 0;
        listener.finishPayProcess(order ? PAY_CANCEL : PAY_FAILED);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT);
    }
}
