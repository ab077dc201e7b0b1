// Stand-in for the Kuaishou game SDK (com.kwai.sdk): the SDK's notices to the game.
package com.kwai.sdk.callback;

public interface KwaiSdkCallback {
    void forceLogout();

    void onPrivacyAgree(boolean agreed);

    void switchAccount();
}
