/*
 * Lists four optional channel features, one constant per yes/no capability.
 */
package cn.jj.channel.def;

public enum TKChannelSupportTypeEnum {
    SUPPORT_LOGOUT,   //是否支持登出
    SUPPORT_CLOSE_ACCOUNT,  //是否支持关闭账户(子账号)
    SUPPORT_UPLOAD_GAME_DATA, //是否支持上报游戏角色信息
    SUPPORT_EXIT_UI,  //是否实现了渠道的exit接口(exitui)

}
