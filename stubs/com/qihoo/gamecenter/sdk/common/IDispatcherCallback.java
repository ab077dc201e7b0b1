// Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk): the answer of a Matrix call, as JSON.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
