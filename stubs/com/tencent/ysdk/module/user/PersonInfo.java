// Stand-in for Tencent's YSDK (com.tencent.ysdk): a user's profile.
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName = "";
    public String pictureLarge = "";
    public String pictureMiddle = "";
    public String pictureSmall = "";
}
