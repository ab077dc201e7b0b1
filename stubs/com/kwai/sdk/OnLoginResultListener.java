// Stand-in for the Kuaishou game SDK (com.kwai.sdk): the sign-in listener.
package com.kwai.sdk;

import com.kwai.sdk.subbus.account.login.bean.AccountModel;

public interface OnLoginResultListener {
    void onSuccess(AccountModel account);

    void onFail(int errorCode);
}
