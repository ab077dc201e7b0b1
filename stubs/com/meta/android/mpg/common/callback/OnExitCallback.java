// Stand-in for the 233 (Meta) game SDK (com.meta.android.mpg): the exit dialog's callback.
package com.meta.android.mpg.common.callback;

public interface OnExitCallback {
    void exitGame();
}
