// Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk): the callback the SDK's own screens
// (float window login, account switch) call the game back on.
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
    public interface MatrixCallBack {
        void execute(Context context, int functionCode, String functionParams);
    }
}
