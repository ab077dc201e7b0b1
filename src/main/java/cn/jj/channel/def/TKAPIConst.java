/*
 * Holds the shared constants used by channel code: the web callback type, callback addresses for
 * production and test, environment ids, result-map keys, and numeric result codes grouped by area.
 * The areas are general, login, pay, logout and real-name, plus permission types and statuses and
 * generic error codes. The areas reuse some numbers, so a code's meaning depends on which
 * operation returned it.
 */
package cn.jj.channel.def;

/**
 * 渠道相关常量
 */
public class TKAPIConst {

    /**
     * Value 100 is also TK_PERMISSION_STATUS_AUTHORIZED, so a bare 100 is ambiguous without
     * knowing which callback produced it.
     */
    public final static  int OnMsgResp_Type_ActionFromWeb = 100;  //web事件的回调类型

    public final static String WX_AUTH_URL			   		= "https://user.partner.example/yyb/callback.php";     //微信授权的回调地址
    /**
     * The test counterpart of WX_AUTH_URL, which differs from it only in scheme and path.
     */
    public final static String WX_AUTH_URL_Test		   		= "http://user.partner.example/yyb/callback_t.php";     //微信授权的回调地址
    /**
     * Only production and test have address pairs in this class; gray (2) has no address of its
     * own here.
     */
    public final static int TK_ENVIRONMENT_PRODUCT	   = 0;  //正式环境
    public final static int TK_ENVIRONMENT_TEST		   = 1;  //测试环境
    public final static int TK_ENVIRONMENT_GRAY		   = 2;  //灰度环境

    /**
     * Map keys are matched exactly, so the mixed casing ("loginParams" against "Sign") must be
     * kept as written.
     */
    public final static String TK_RESULT_KEY_PARTNER_LOGINPARAMS		= "loginParams";  //登陆所需的参数
    public final static String TK_RESULT_KEY_PARTNER_DIGITALSIGN        = "Sign";         //数字签名，用于登陆的验证

    /**
     * The general codes run 0 to 7. The values 0 and 1 reappear as logout success and logout
     * failure, and 1 and 5 reappear in the SDK_RESULT_COMMON_* pair.
     */
    public final static int TK_RESULT_SUCCESS			= 0; //所有操作执行成功（通用接口）
    public final static int TK_RESULT_FAILED				= 1; //所有操作执行失败（通用接口）
    public final static int TK_RESULT_SDKUNINIT			= 2; //jjsdk未进行初始化
    public final static int TK_RESULT_NETWORKUNAVAILABLE	= 3; //网络异常
    public final static int TK_RESULT_NOCONNECTSERVER	= 4; //未连接成功服务器
    public final static int TK_RESULT_PARAM_ERROR	  	= 5; //所给参数检测不通过
    public final static int TK_RESULT_NO_LOGIN			= 6; //未登录
    public final static int TK_RESULT_REPEAT_LOGIN		= 7; //重复登陆
    /**
     * Login results start at 101 rather than following on from 7, and 105 to 114 further below
     * carry on the same login range.
     */
    public final static int TK_RESULT_LOGIN_NEED_RELOGIN = 101; //需要重新登陆
    public final static int TK_RESULT_LOGIN_USER_CANCLE	 = 102; //用户取消登陆
    public final static int TK_RESULT_LOGIN_IS_PROCESSING = 103; //登陆正在进行中
    public final static int TK_RESULT_LOGIN_IS_ONLINE     = 104; // 已登陆成功，不需要再次登陆

    /**
     * These equal TK_RESULT_FAILED and TK_RESULT_PARAM_ERROR, so comparing against either constant
     * of a pair gives the same result.
     */
    public final static int  SDK_RESULT_COMMON_FAILED = 1;  //通用的
    public final static int  SDK_RESULT_COMMON_PARAM_ERROR = 5; //通用的参数错误

    /**
     * Method ids 1000 to 1003; the running check (1000) is declared last but is the lowest value.
     */
    public final static int TK_UNION_METHOD_DYZBYYX_GET_CLOUD_GAME_LAUNCH_SCENE = 1001; //抖音直播云游戏获取启动场景
    public final static int TK_UNION_METHOD_DYZBYYX_GET_DEVICE_INFO = 1002; //抖音直播云游戏获取设备信息
    public final static int TK_UNION_METHOD_DYZBYYX_EXIT_CLOUD = 1003; //退出云游戏
    public final static int TK_UNION_METHOD_DYZBYYX_IS_RUNNING_CLOUD = 1000; //当前是否在运行云环境

    public static final String TK_CALL_BACK_NAME = "callBackName";
    public static final String TK_CALL_BACK_VALUE = "callBackValue";


    /** 用户权限 */
    public final static int TKPermissionTypeCamera = 0;  //相机权限
    /**
     * The permission type ids are not contiguous (0, 1, 2, then 7), so they cannot be looped over
     * as a range.
     */
    public final static int TKPermissionTypePhoto = 1;   //相册权限
    public final static int TKPermissionTypeMicrophone = 2;   //麦克风权限
    public final static int TKPermissionTypeLocation = 7;   //位置权限

    /** 权限状态值 */
    public final static int TK_PERMISSION_STATUS_AUTHORIZED = 100; // 已授权
    /**
     * The statuses occupy 100 to 102 and overlap OnMsgResp_Type_ActionFromWeb at 100.
     */
    public final static int TK_PERMISSION_STATUS_DENIED = 101;     // 已拒绝授权
    public final static int TK_PERMISSION_STATUS_UNKNOWN = 102;    // 未知

    /**
     * Five-digit error codes from 10001 on are kept apart from the small result codes above.
     */
    public final static int TK_ERRCODE_COMMON_FAILED = 10001; //通用error
    public final static int TK_ERRCODE_COMMON_USER_CANCLE = 10002; //用户中断流程操作
    public final static int TK_ERRCODE_COMMON_NO_PERMISSION = 10003; //无权限

    public final static String TK_RESULT_KEY_USERID							= "UserID";         //登陆后返回的用户标识
    public final static String TK_RESULT_KEY_NICKNAME				   		= "Nickname";       //登陆后用户的昵称
    public final static String TK_RESULT_KEY_LOGINTYPE				   		= "LoginType";      //登陆的渠道类型，参考enum TKChannelTypeEnum
    public final static String TK_RESULT_KEY_ACCTYPE				   		= "accountType";    //用户的账户类型

    //计费相关错误码
    public final static int TK_CHENNEL_PAY_RESULT_NEED_LOGIN = 201;		//支付报错，需要登录
    /**
     * The pay codes run 201 to 207 and then 211 to 216, but 2200 and 2161 fall outside, so a range
     * test of 201 to 216 misses those two limit codes.
     */
    public final static int TK_CHENNEL_PAY_RESULT_CANCEL = 202;			//支付报错，用户取消支付
    public final static int TK_CHENNEL_PAY_IS_PROCESSING = 203;         //支付报错，已有待支付的订单正在处理中
    public final static int TK_CHENNEL_PAY_NEED_QUERY_ORDER = 204;		//支付报错或取消，需要查单
    public final static int TK_CHENNEL_PAY_JJ_ORDER_FAILED = 205;		//支付报错而且报的是JJ相关的错误码
    public final static int TK_CHENNEL_PAY_NEED_RELOGIN = 206;			//支付所对应的订单是其他人的订单，需要重新登录
    public final static int TK_CHENNEL_PAY_CHECK_LATER = 207;		    //订单属于新生成的，需要等待一段时间才能进行查单
    public final static int TK_CHENNEL_PAY_LIMIT = 2200;		//超出计费限额
    public final static int TK_CHENNEL_PAY_LIMIT_AMOUNT_NO_ADULT = 211;  //未成年累计充值超出计费限额
    public final static int TK_CHENNEL_PAY_LIMIT_ADULT_MONTH = 2161;  //成年月累计充值超出计费限额
    public final static int TK_CHENNEL_PAY_LIMIT_FORBID_UNDER_EIGHT = 212;  //未满8岁用户禁止支付
    public final static int TK_CHENNEL_PAY_LIMIT_PER_ORDER_NO_ADULT = 213;  //未成年单笔支付超出限额
    public final static int TK_CHENNEL_PAY_LIMIT_PARTENER_FAILED = 214;  //返回渠道参数失败
    public final static int TK_CHENNEL_PAY_LIMIT_ADULT = 215;  //成年支付超过限额
    public final static int TK_CHENNEL_PAY_LIMIT_NO_REAL_NAME = 216;  //用户未实名制



    //登出相关的 登出返回码
    public final static int TK_CHENNEL_LOGOUT_SUCCESS = 0;  //登出成功，而且调出第三方sdk处理界面了
    /**
     * A successful logout is 0 or 2 and a failure is 1. A success test therefore has to accept
     * both 0 and 2 and cannot rely on 0 alone.
     */
    public final static int TK_CHENNEL_LOGOUT_SUCCESS_NOUI = 2;  //登出成功，但是没有调出第三方sdk处理界面
    public final static int TK_CHENNEL_LOGOUT_FAILED = 1;  //登出失败
    public final static int TK_CHENNEL_LOGOUT_NOSUPPORT = 231; //不支持的登出接口

    /**
     * The version is kept as a string, not as a number.
     */
    public final static String TK_GETPARTNER_LOGINPARAM_VERSION = "1.0";  //版本号

    // SSO
    public static final String GENERAL_REQUEST_SSO_URL = "https://user.partner.example/sdk/general_oauth.php";     //通用sso验证回调地址

    // SSO
    public static final String GENERAL_REQUEST_SSO_URL_TEST = "https://user.partner.example/tst/sdk/general_oauth.php";     //通用sso验证回调地址

    /**jjsdk返回码**/
    public final static int	TK_JJ_LOGIN_RESULT_FAILED = 105;		//登录验证失败
    /**
     * These login codes follow 104 in the login range, while TK_JJ_LOGIN_FORBID at 1307 sits well
     * outside it.
     */
    public final static int TK_JJ_LOGIN_NEED_EXIT = 106; //验证失败，需要弹出提示，然后退出游戏
    public final static int TK_JJ_LOGIN_LIMITED = 107; //账户登陆受限
    /**
     * The real-name and online-time codes use the 300s: 301, then 311 and 312, then 321.
     */
    public final static int TK_JJ_GET_REALINFO_NOREALNAME = 301; //返回未实名制错误码
    public final static int TK_JJ_AUTH_REALNAME_NOSUPPORT = 311;  //不支持实名制
    public final static int TK_JJ_AUTH_REALNAME_CANCLE = 312;   //实名制操作中断
    public final static int TK_JJ_ONLINE_TIME_NOSUPPORT = 321;  //不支持在线时长
    public final static int TK_JJ_LOGIN_LIMIT_NO_REALAUTH = 110; //因为未实名制被限制
    public final static int TK_JJ_LOGIN_LIMIT_SHOW_SDKTIPS = 111; //因为未实名制被限制后，应该弹出sdk提示
    public final static int TK_JJ_LOGIN_LIMIT_OPEN_WEB = 112;
    public final static int TK_JJ_LOGIN_CHANNEL_SDK_UNINIT = 113; //渠道进行初始化失败
    public final static int TK_JJ_LOGIN_CHANNEL_NOT_NEED_SHOW_REASON = 114; //渠道登陆中断无需弹屏
    public final static int TK_JJ_LOGIN_FORBID = 1307; //禁止登录

}
