// Stand-in for Meizu's single-player game SDK (com.meizu.gamesdk): the sign-in and logout result (0 done, 2 cancelled).
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

public interface MzLoginListener {
    void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg);
}
