// Stand-in for Tencent's YSDK (com.tencent.ysdk): a signed-in QQ or WeChat user (platform 1 QQ, 2 WeChat) and its tokens.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int platform;
    public int flag;
    public int errorCode;
    public String msg = "";
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    private final String accessToken;
    private final String payToken;

    public UserLoginRet(int platform, String openId, String accessToken, String payToken) {
        this.platform = platform;
        this.open_id = openId;
        this.accessToken = accessToken;
        this.payToken = payToken;
        this.pf = "desktop_m_" + (platform == 1 ? "qq" : "wx");
        this.pf_key = Integer.toHexString((openId + pf).hashCode());
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The refresh token here is made by appending "r" to the access token, not issued on its own
     * by Tencent.
     */
    public String getRefreshToken() {
        return accessToken + "r";
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{platform=" + platform + ", open_id=" + open_id + ", flag=" + flag + "}";
    }
}
