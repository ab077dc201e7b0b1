// Stand-in for the Xiaomi game SDK (com.xiaomi.gamecenter.sdk): the pay result.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
