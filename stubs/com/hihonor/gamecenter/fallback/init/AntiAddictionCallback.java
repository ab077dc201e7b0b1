// Stand-in for the Honor game center SDK (com.hihonor.gamecenter): the anti-addiction exit callback.
package com.hihonor.gamecenter.fallback.init;

public interface AntiAddictionCallback {
    void onExit();
}
