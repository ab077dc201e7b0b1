// Stand-in for Gionee's single-player game SDK (com.gionee.game.offlinesdk): the pay result.
package com.gionee.game.offlinesdk.floatwindow.pay;

public interface PayGameCallback {
    void onSuccess();

    void onFail(String errorCode, String errorMessage);
}
