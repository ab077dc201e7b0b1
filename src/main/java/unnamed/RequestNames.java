/*
 * Holds the request names as public static final String constants, with no methods and no state.
 * The group headings are the SSO login channel, the account channel, the pay channel and the
 * message channel, followed by names that sit under no heading. Each field is a constant set from
 * a literal, so the Java compiler copies its value into any class that reads it, and changing a
 * value means rebuilding those classes too.
 */
package unnamed;

/**
 * 请求名称定义
 */
public class RequestNames {

    // SSO登录通道
    public static final String partnerLogin = "PartnerLogin";  // 合作方登录
    /**
     * Fields are lowerCamelCase and values are PascalCase. Every value in the class is distinct,
     * so each name string maps back to exactly one field.
     */
    public static final String register = "Register";          // 注册
    public static final String upgradeGuest = "UpgradeGuest";
    public static final String guestLogin = "GuestLogin";      // 游客登录
    public static final String passwordLogin = "PasswordLogin";// 登录名密码登录
    public static final String ssoLogin = "SSOLogin";          // 免登录
    public static final String smsLogin = "SMSLogin";          // 短信登录
    public static final String jjLobbyLogin = "JJLobbyLogin";  // 大厅登录
    public static final String oneKeyLogin = "OneKeyLogin";    // 一键登录
    public static final String taptapLogin = "TapTapLogin";    // Taptap登录
    public static final String zfbLogin = "ZFBLogin";          // 支付宝登录
    public static final String douyinLogin = "DouYinLogin";    // 抖音登录
    public static final String qqLogin = "QQLogin";            // QQ登录
    public static final String douyinStLogin = "DouYinSTLogin";// 端内抖音登录
    public static final String loginNameUserConfirm = "LoginNameUserConfirm";//登录名账号确认
    public static final String realnameBindLogin = "RealnameBindLogin";          // 实名绑定登录
    public static final String realnameBindLoginConfirm = "RealnameBindLoginConfirm";   // 实名绑定登录确认
    public static final String deviceCreditLogin = "DeviceCreditLogin";   // 登录设备信用


    // 账号通道
    public static final String getSsoToken = "GetSSOToken";
    /**
     * Acronyms are upper-cased in the value but not in the field name, as in getSsoToken to
     * GetSSOToken or getOidToken to GetOIDToken, so a value cannot be derived from its field name
     * mechanically.
     */
    public static final String getSmsCode = "GetSMSCode";
    public static final String getSsoTicket = "GetSSOTicket";
    public static final String getOidToken = "GetOIDToken";
    public static final String modifyPassword = "ModifyPassword";
    public static final String resetPassword = "ResetPassword";
    public static final String queryAccountStatus = "QueryAccountStatus";
    public static final String queryBindMobile = "QueryBindMobile";
    public static final String bindPhoneNumber = "BindPhoneNumber";
    public static final String changeSafeMobile = "ChangeSafeMobile";
    public static final String verifyCurrentSafeMobile = "VerifyCurrentSafeMobile";
    public static final String queryMobileBindInfo = "QueryMobileBindInfo";
    public static final String openMobileLogin = "OpenMobileLogin";
    public static final String queryEvtInfoByTag = "QueryEvtInfoByTag";
    public static final String setRealIdInfo = "SetRealIDInfo";
    public static final String modifyFigureId = "ModifyFigureID";
    public static final String checkIfNeedRealId = "CheckIfNeedRealID";
    public static final String getRealIdInfo = "GetRealIDInfo";

    // 支付通道
    public static final String queryPayConf = "QueryPayConf";
    public static final String payOrderVirGoods = "PayOrderVirGoods";
    public static final String queryMchPayConfInfo = "QueryMchPayConfInfo";
    public static final String queryPayOrderInfo = "QueryPayOrderInfo";
    public static final String payOrderRealGoods = "PayOrderRealGoods";
    public static final String queryMGWInfo = "QueryMGWInfo";// 获取MGW信息
    /**
     * Kept separate from commonRequest in the message channel below: the two values differ by the
     * Pay prefix.
     */
    public static final String payCommonRequest = "PayCommonRequest";

    // 消息通道
    public static final String registerForMsg = "RegisterForMsg";
    /**
     * This message-channel name pairs with queryEvtInfoByTag, which is listed under the account
     * channel instead.
     */
    public static final String modifyEvtInfoByTag = "ModifyEvtInfoByTag";
    public static final String commonRequest = "CommonRequest";

    /**
     * From here to the end of the class, the constants sit outside the four channel headings
     * above.
     */
    public static final String queryAccountCalmState = "QueryAccountCalmState";  // 查询冷静期

    public static final String getSdkConfigUpdate = "GetSDKConfigUpdate";     // 获取SDK配置
    public static final String serviceGeneralRequest = "ServiceGeneralRequest";

    /**
     * The values of the abroad login variants all end in AbroadLogin, except abroadAutoLogin
     * below, whose value starts with Abroad and ends in AutoLogin.
     */
    public static final String facebookAbroadLogin = "FacebookAbroadLogin";  // 境外Facebook登录
    public static final String googleAbroadLogin = "GoogleAbroadLogin";  // 境外Google登录
    public static final String emailCodeAbroadLogin = "EmailCodeAbroadLogin"; // 境外邮箱验证码登录
    public static final String emailPasswordAbroadLogin = "EmailPasswordAbroadLogin"; // 境外邮箱密码登录
    public static final String lineAbroadLogin = "LineAbroadLogin";  // 境外Line登录
    public static final String vkAbroadLogin = "VKAbroadLogin";  // 境外vk登录
    /**
     * The only difference between autoLogin and abroadAutoLogin is the Abroad prefix on the value.
     */
    public static final String autoLogin = "AutoLogin";
    public static final String historyLogin = "HistoryLogin";
    public static final String abroadAutoLogin = "AbroadAutoLogin";
    
    public static final String bindThirdAccount = "BindThirdAccount";
}
