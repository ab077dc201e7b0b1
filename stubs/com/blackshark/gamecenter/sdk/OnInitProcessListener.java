// Stand-in for the Black Shark game center SDK (com.blackshark): the init listener.
package com.blackshark.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void onSharkSplashEnd();

    void finishInitProcess(List<String> deniedPermissions, int code);
}
