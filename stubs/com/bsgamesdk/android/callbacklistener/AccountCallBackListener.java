// Stand-in for the bilibili game SDK (com.bsgamesdk.android): the account-invalid event.
package com.bsgamesdk.android.callbacklistener;

public interface AccountCallBackListener {
    void onAccountInvalid();
}
