// Stand-in for the bilibili game SDK (com.bsgamesdk.android): the init result.
package com.bsgamesdk.android.callbacklistener;

public interface InitCallbackListener {
    void onFailed();

    void onSuccess();
}
