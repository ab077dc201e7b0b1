// Stand-in for the Black Shark game center SDK (com.blackshark): the pay listener.
package com.blackshark.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
