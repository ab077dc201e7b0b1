// Stand-in for the Kuaishou game SDK (com.kwai.sdk): the init listener.
package com.kwai.sdk.combus.init;

public interface KwaiInitListener {
    void onSuccess(String msg);

    void onError(String msg);
}
