// Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk): the pay callback.
package com.lenovo.lsf.gamesdk;

public interface IPayResult {
    void onPayResult(int resultCode, String signValue, String purchaseJson);
}
