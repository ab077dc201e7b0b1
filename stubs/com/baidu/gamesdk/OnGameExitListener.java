// Stand-in for the Baidu game SDK (com.baidu.gamesdk): the exit dialog's confirmation.
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
