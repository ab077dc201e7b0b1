// Stand-in for Gionee's single-player game SDK (com.gionee.game.offlinesdk): the quit dialog's result.
package com.gionee.game.offlinesdk.floatwindow;

public interface QuitGameCallback {
    void onCancel();

    void onQuit();
}
