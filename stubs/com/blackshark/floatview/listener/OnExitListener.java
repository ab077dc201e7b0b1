// Stand-in for the Black Shark game center SDK (com.blackshark): the exit dialog's listener.
package com.blackshark.floatview.listener;

public interface OnExitListener {
    void onExit(int code);
}
