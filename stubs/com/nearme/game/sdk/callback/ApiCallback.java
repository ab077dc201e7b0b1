// Stand-in for the OPPO game center SDK (com.nearme.game.sdk): the result callback of its calls.
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String result);

    void onFailure(String msg, int code);
}
