// Stand-in for the Sogou game SDK (com.sogou.game): the result of a payment.
package com.sogou.game.common.callback;

public interface PayCallback {
    void paySuccess(String msg, String userId);

    void payFail(int err, String msg, String userId);
}
