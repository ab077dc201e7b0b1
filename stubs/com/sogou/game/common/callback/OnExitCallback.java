// Stand-in for the Sogou game SDK (com.sogou.game): the end of the exit dialog.
package com.sogou.game.common.callback;

public interface OnExitCallback {
    void onCompleted();
}
