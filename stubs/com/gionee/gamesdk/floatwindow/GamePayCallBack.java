// Stand-in for the Gionee game SDK (com.gionee): the pay callback.
package com.gionee.gamesdk.floatwindow;

public interface GamePayCallBack {
    void onCreateOrderSuccess(String orderInfo);

    void onPaySuccess();

    void onPayFail(Exception e);
}
