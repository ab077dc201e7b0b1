// Stand-in for the Kuaishou game SDK (com.kwai.sdk): the sign-out listener.
package com.kwai.sdk;

public interface OnLogoffResultListener {
    void onSuccess();

    void onFail(int errorCode);
}
