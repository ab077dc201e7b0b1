// Stand-in for the Gionee game SDK's billing (com.gionee.gamesdk.floatwindow.GamePayManager), which
// can't be had here: an order is created from the server's pay info and answered unpaid (the pay
// app's cancel code "6001"); without a signed-in account or pay info it fails.
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;

public class GamePayManager {
    /** The pay app's "user cancelled" code, handed over as the failure's message. */
    public static final String CODE_CANCEL = "6001";
    private static final GamePayManager instance = new GamePayManager();

    public static GamePayManager getInstance() {
        return instance;
    }

    public void pay(Activity activity, String orderInfo, GamePayCallBack callback) {
        if (GamePlatform.getAccount() == null) {
            callback.onPayFail(new Exception("not logged in"));
        } else if (orderInfo == null || orderInfo.isEmpty()) {
            callback.onPayFail(new Exception("order info is empty"));
        } else {
            callback.onCreateOrderSuccess(orderInfo);
            callback.onPayFail(new Exception(CODE_CANCEL));
        }
    }
}
