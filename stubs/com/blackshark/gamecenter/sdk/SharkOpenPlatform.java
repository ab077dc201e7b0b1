// Stand-in for the Black Shark game center SDK (com.blackshark.gamecenter.sdk.SharkOpenPlatform), a
// sign-in and billing service that can't be had here. Init succeeds with an app id and key;
// sign-in answers with an account derived from the app id and the package; pay always answers
// unpaid (the SDK's cancel code); the exit dialog is confirmed.
package com.blackshark.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.blackshark.floatview.listener.OnExitListener;
import com.blackshark.gamecenter.sdk.entry.GameRoleInfo;
import com.blackshark.gamecenter.sdk.entry.SharkAccountInfo;
import com.blackshark.gamecenter.sdk.entry.SharkBuyInfo;
import com.blackshark.gamecenter.sdk.entry.SharkGameInfo;

import java.util.ArrayList;

public class SharkOpenPlatform {
    public static final int CODE_OK = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_NOT_LOGIN = 2;
    /** The SDK's "user cancelled the payment" code. */
    public static final int CODE_PAY_CANCEL = 1;
    /** The exit dialog's "exit confirmed" code. */
    public static final int CODE_EXIT = 2;

    private static final SharkOpenPlatform instance = new SharkOpenPlatform();
    private SharkGameInfo gameInfo;
    private String packageName;
    private SharkAccountInfo account;

    public static void init(Application app, SharkGameInfo gameInfo, OnInitProcessListener listener) {
        instance.gameInfo = gameInfo;
        instance.packageName = app.getPackageName();
        listener.onSharkSplashEnd();
        listener.finishInitProcess(new ArrayList<String>(), CODE_OK);
    }

    public static SharkOpenPlatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        Log.i("SharkOpenPlatform", "user agreed in " + activity.getLocalClassName());
    }

    public void login(Activity activity, OnLoginProcessListener listener) {
        if (gameInfo == null) {
            listener.finishLoginProcess(CODE_FAIL, null);
            return;
        }
        String uid = String.valueOf(Math.abs((packageName + ":" + gameInfo.appId).hashCode()));
        account = new SharkAccountInfo(uid, Integer.toHexString((uid + ":" + gameInfo.appKey).hashCode()));
        listener.finishLoginProcess(CODE_OK, account);
    }

    public void submitRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        Log.i("SharkOpenPlatform", "role " + roleInfo.roleId + " level " + roleInfo.roleLevel);
    }

    public void uniPay(Activity activity, SharkBuyInfo buyInfo, OnPayProcessListener listener) {
        if (account == null || !account.getUid().equals(buyInfo.uid)) {
            listener.finishPayProcess(CODE_NOT_LOGIN);
        } else {
            listener.finishPayProcess(CODE_PAY_CANCEL);
        }
    }

    public void appExit(Activity activity, OnExitListener listener) {
        listener.onExit(CODE_EXIT);
    }
}
