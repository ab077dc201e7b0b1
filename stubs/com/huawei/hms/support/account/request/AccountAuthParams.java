// Stand-in for Huawei HMS account kit (com.huawei.hms.support.account.request): what a sign-in asks for.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams(false);

    public final boolean authorizationCode;

    public AccountAuthParams(boolean authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
