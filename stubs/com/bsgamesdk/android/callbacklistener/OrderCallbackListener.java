// Stand-in for the bilibili game SDK (com.bsgamesdk.android): the pay result.
package com.bsgamesdk.android.callbacklistener;

public interface OrderCallbackListener {
    void onSuccess(String orderId, String result);

    void onFailed(String orderId, BSGameSdkError error);

    void onError(String orderId, BSGameSdkError error);
}
