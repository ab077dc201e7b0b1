// Stand-in for Gionee's single-player game SDK (com.gionee.game.offlinesdk): its pay service, which
// can't be had here. Pay always answers unpaid: onFail "cancel", or "param" for an order without
// order number or total fee, "init" before GamePlatform.init got an API key.
package com.gionee.game.offlinesdk.floatwindow.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.gionee.game.offlinesdk.floatwindow.GamePlatform;

public class GamePlayByTradeData {
    private static final GamePlayByTradeData instance = new GamePlayByTradeData();

    public static GamePlayByTradeData getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, PayGameCallback callback) {
        if (GamePlatform.appInfo == null || TextUtils.isEmpty(GamePlatform.appInfo.apiKey)) {
            callback.onFail("init", "sdk not init");
        } else if (TextUtils.isEmpty(order.cpOrderNum) || TextUtils.isEmpty(order.totalFee)) {
            callback.onFail("param", "order number or total fee is empty");
        } else {
            callback.onFail("cancel", "user cancelled");
        }
    }
}
