// Stand-in for the Smartisan game SDK (com.smartisan.gamesdk.SmartisanApi), a sign-in and billing
// service that can't be had here. Sign-in answers with an auth code derived from the package (the
// game's server turns it into the user); pay always answers unpaid (a failure saying the player
// cancelled), or a failure without the user's open id and token.
package com.smartisan.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.smartisan.gamesdk.bean.SmartisanPlayerData;
import com.smartisan.gamesdk.login.listener.SmartisanLoginListener;
import com.smartisan.gamesdk.pay.listener.SmartisanPayListener;

public class SmartisanApi {
    public static final int CODE_NOT_INIT = 1;

    private static final SmartisanApi instance = new SmartisanApi();
    private String packageName;

    public static SmartisanApi getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        packageName = activity.getPackageName();
    }

    public void login(Activity activity, SmartisanLoginListener listener) {
        if (packageName == null) {
            listener.onFail("sdk not init", CODE_NOT_INIT);
            return;
        }
        listener.onSuccess(Integer.toHexString(("smartisan:" + packageName).hashCode()));
    }

    public void pay(Activity activity, String openId, String accessToken, String goodsId, String name, int amount,
                    String extra, SmartisanPayListener listener) {
        if (openId == null || openId.isEmpty() || accessToken == null || accessToken.isEmpty()) {
            listener.onFail("not logged in");
            return;
        }
        listener.onFail("pay cancelled, order " + goodsId + " not paid");
    }

    public void setPlayerData(Context context, String way, String openId, SmartisanPlayerData data) {
    }
}
