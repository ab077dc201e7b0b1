// Stand-in for the HuLuXia game SDK (com.huluxia.sdk), a billing service that can't be had here:
// the pay screen answers at once, through the SDK's pay event, unpaid (the SDK's cancel code), or
// failed without a signed-in user or an order number.
package com.huluxia.sdk.pay;

import android.app.Activity;

import com.huluxia.sdk.SdkEvent;
import com.huluxia.sdk.framework.base.notification.EventNotifyCenter;
import com.huluxia.sdk.login.AccountMgr;

public class PayMgr {
    private static final PayMgr instance = new PayMgr();

    public static PayMgr getInstance() {
        return instance;
    }

    public void goToPayActivity(Activity activity, OrderInfo order) {
        int code = !AccountMgr.getInstance().isLogin() || order.orderNo == null || order.orderNo.isEmpty()
                ? PayCode.FAIL : PayCode.CANCEL;
        EventNotifyCenter.notifyEvent(SdkEvent.class, SdkEvent.ON_PAY, new PayCode(code),
                "{\"orderNo\":\"" + order.orderNo + "\",\"amount\":\"" + order.amount + "\"}");
    }
}
