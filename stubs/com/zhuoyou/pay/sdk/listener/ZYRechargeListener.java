// Stand-in for the ZhuoYi game SDK (com.zhuoyou.pay.sdk): the result of a payment.
package com.zhuoyou.pay.sdk.listener;

import com.zhuoyou.pay.sdk.entity.PayParams;

public interface ZYRechargeListener {
    void fail(PayParams params, String msg);

    void success(PayParams params, String msg);
}
