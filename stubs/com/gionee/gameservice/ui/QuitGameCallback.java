// Stand-in for the Gionee game SDK (com.gionee): the quit dialog's callback.
package com.gionee.gameservice.ui;

public interface QuitGameCallback {
    void onQuit();

    void onCancel();
}
