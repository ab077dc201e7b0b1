// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the result of a payment.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int payCode, OrderResultInfo orderInfo);
}
