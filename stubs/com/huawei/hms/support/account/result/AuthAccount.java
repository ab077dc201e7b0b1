// Stand-in for Huawei HMS account kit (com.huawei.hms.support.account.result): a signed-in Huawei ID.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String displayName;
    private final String authorizationCode;

    public AuthAccount(String displayName, String authorizationCode) {
        this.displayName = displayName;
        this.authorizationCode = authorizationCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always 0 in this stub; the library reports the signed-in account's kind.
     */
    public int getAccountFlag() {
        return 0;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
