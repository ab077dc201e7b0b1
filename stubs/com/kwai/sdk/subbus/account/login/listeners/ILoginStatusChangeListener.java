// Stand-in for the Kuaishou game SDK (com.kwai.sdk): the sign-in state listener (0 out, 1 signing
// in, 2 in, 4 signing out).
package com.kwai.sdk.subbus.account.login.listeners;

public interface ILoginStatusChangeListener {
    void onLoginStatusChange(int status);
}
