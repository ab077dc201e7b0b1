// Stand-in for Sogou's single-player game SDK (com.sogou.singlegame.sdk): the pay result.
package com.sogou.singlegame.sdk.listener;

public interface PayCallbackListener {
    void paySuccess(int amount, String orderId, String appData, int payToolType);

    void payFail(int amount, String msg, String orderId);
}
