// Stand-in for the Smartisan game SDK (com.smartisan.gamesdk): the result of a payment.
package com.smartisan.gamesdk.pay.listener;

public interface SmartisanPayListener {
    void onSuccess(String result);

    void onPending(String result);

    void onFail(String result);
}
