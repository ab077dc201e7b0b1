// Stand-in for the Xiaomi game SDK (com.xiaomi.gamecenter.sdk): the exit dialog's result.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
