// Stand-in for the ZiYun merged-channel SDK (com.ziyun): the pay result.
package com.ziyun.listener;

import com.ziyun.sdk.PayCode;

public interface PayListener {
    void onSuccess();

    void onInPayment(PayCode code, String msg);

    void onFaile(PayCode code, String msg);
}
