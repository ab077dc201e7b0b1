// Stand-in for Huawei HMS game service (com.huawei.hms.jos): the game service's init parameters.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    public AccountAuthParams authParams;
    public AntiAddictionCallback antiAddictionCallback;

    public AppParams() {
    }

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
        this.authParams = authParams;
        this.antiAddictionCallback = callback;
    }
}
