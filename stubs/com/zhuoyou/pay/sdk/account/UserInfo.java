// Stand-in for the ZhuoYi game SDK (com.zhuoyou.pay.sdk): the signed-in user.
package com.zhuoyou.pay.sdk.account;

public class UserInfo {
    private final String openId;
    private final String accessToken;
    private final boolean authenticated;
    private final String birthday;

    public UserInfo(String openId, String accessToken, boolean authenticated, String birthday) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.authenticated = authenticated;
        this.birthday = birthday;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /** yyyyMMdd, or "" without real name. */
    public String getBirthday() {
        return birthday;
    }
}
