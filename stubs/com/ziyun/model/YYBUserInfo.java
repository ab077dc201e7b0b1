// Stand-in for the ZiYun merged-channel SDK (com.ziyun): the signed-in user (type "qq" or "wx").
package com.ziyun.model;

public class YYBUserInfo {
    private final String type;
    private final String openId;
    private final String accessToken;

    public YYBUserInfo(String type, String openId, String accessToken) {
        this.type = type;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
