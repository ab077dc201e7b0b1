// Stand-in for the 233 (Meta) game SDK (com.meta.android.mpg): the pay result callback.
package com.meta.android.mpg.payment.callback;

public interface PayResultCallback {
    void onPayResult(int resultCode, String result);
}
