// Stand-in for the Smartisan game SDK (com.smartisan.gamesdk): the result of a login.
package com.smartisan.gamesdk.login.listener;

public interface SmartisanLoginListener {
    void onSuccess(String authCode);

    void onFail(String reason, int errCode);

    void onCancel();
}
