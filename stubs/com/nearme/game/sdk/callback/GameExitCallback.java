// Stand-in for the OPPO game center SDK (com.nearme.game.sdk): called when the player confirms
// leaving the game in the SDK's exit dialog.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
