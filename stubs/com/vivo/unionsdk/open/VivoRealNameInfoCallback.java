// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the answer to a real-name query.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoFailed();

    void onGetRealNameInfoSucc(boolean isRealName, int age);
}
