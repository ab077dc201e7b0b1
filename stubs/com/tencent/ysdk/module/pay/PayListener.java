// Stand-in for Tencent's YSDK (com.tencent.ysdk): the pay result.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
