// Stand-in for the Meizu game SDK (com.meizu.gamesdk): the answer of the exit dialog.
package com.meizu.gamesdk.model.callback;

public interface MzExitListener {
    void callback(int status, String msg);
}
