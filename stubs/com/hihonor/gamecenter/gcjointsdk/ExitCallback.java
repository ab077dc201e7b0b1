// Stand-in for the Honor game center SDK (com.hihonor.gamecenter): the exit dialog's callback.
package com.hihonor.gamecenter.gcjointsdk;

public interface ExitCallback {
    void onExit(int resultCode);
}
