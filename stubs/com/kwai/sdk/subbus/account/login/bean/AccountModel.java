// Stand-in for the Kuaishou game SDK (com.kwai.sdk): the signed-in account.
package com.kwai.sdk.subbus.account.login.bean;

public class AccountModel {
    private final String sdkUserId;

    public AccountModel(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }
}
