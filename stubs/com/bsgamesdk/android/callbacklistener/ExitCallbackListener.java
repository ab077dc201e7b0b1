// Stand-in for the bilibili game SDK (com.bsgamesdk.android): the exit dialog's confirmation.
package com.bsgamesdk.android.callbacklistener;

public interface ExitCallbackListener {
    void onExit();
}
