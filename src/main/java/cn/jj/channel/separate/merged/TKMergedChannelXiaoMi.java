/*
 * Adapts the MiCommplatform game SDK to the shared channel interface by turning login, payment,
 * exit and capability requests into SDK calls and reporting each outcome as a numbered
 * JJRouterManager message. Login runs miLogin on the UI thread, then hands the SDK uid and session
 * to jjCoreMgr.loginByPartner and waits for router reply 10104. Payment first places an order
 * through jjCoreMgr, waits for reply 10152, parses its PayInfo query string and then calls
 * miUniPay. onCreate loads the partner and product IDs that the login JSON carries, so a login
 * before onCreate sends the default 0 for both.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ChannelAbstract;

/**
 * Most void channel methods give their result only through JJRouterManager.handleMessage with a
 * fixed message code, so callers see outcomes through router messages, not return values.
 */
public class TKMergedChannelXiaoMi extends ChannelAbstract {

    /**
     * Used as the log tag and, from initInApplication on, also as upLoadMsgTag.
     */
    private static final String TAG = "TK_MergedChannelXiaoMi";

    // 透传PartenrID
    private int partnerId = 0;
    // 透传ProductID
    private int productId = 0;

    // role name
    private String roleName = "";
    // role ID
    private String roleId = "";
    // role level
    private String roleLevel = "";

    private String serverName = "";
    private String serverId = "";

    /**
     * Stays -1 until a successful partner-login reply supplies CMFlag, and is -1 again if that
     * reply has no CMFlag.
     */
    private int realInfoStatus = -1;

    // loginActivity
    private Activity loginActivity;

    /**
     * Builds the partner-login request as a JSON string: uid fills both PartnerUserID and OpenID,
     * the session goes to SessionID, the IDs read in onCreate go to PartnerID and ProductID, IsSPA
     * is true, and all other fields are empty strings or 0. On a JSONException the partly filled
     * object is still returned.
     */
    private String getParamForPartnerLogin(String uid, String sessionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PartnerUserID", uid);
            jsonObject.put("PartnerID", partnerId);
            jsonObject.put("ProductID", productId);
            jsonObject.put("SessionID", sessionId);
            jsonObject.put("Timestamp", "");
            jsonObject.put("MD5", "");
            jsonObject.put("OpenID", uid);
            jsonObject.put("Nickname", "");
            jsonObject.put("LoginName", "");
            jsonObject.put("Password", "");
            jsonObject.put("SMSCheckCode", "");
            jsonObject.put("SMSLongCode", "");
            jsonObject.put("SMSAccID", 0);
            jsonObject.put("dwParam1", 0);
            jsonObject.put("dwParam2", 0);
            jsonObject.put("strParam1", "");
            jsonObject.put("strParam2", "");
            jsonObject.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /*
     * 当前渠道不支持认证实名，重写这里 功能：
     */
    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Right after the base call, message 132 is sent with code 311, so callers get a
        // not-supported reply instead of a verification.
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    /*
     * 渠道登录外部帐号 功能：
     */
    @Override
    public void channelLogin(Activity activity, int windowType) {
        loginActivity = activity;
        jjCoreMgr.setLoginMode(0);
        uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(),
                0);
        // The SDK work runs on the UI thread, and each login attempt calls onUserAgreed just
        // before miLogin.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().onUserAgreed(activity);
                MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo accInfo) {
                        // The raw SDK code is uploaded before any branching, so every login
                        // outcome is reported, failures included.
                        uploadMsgToServer("channelLogin", "tk_channel_login", "milogin result code:" + code, code);
                        if (accInfo == null) {
                            LogUtils.logE(TAG, "milogin result accInfo is null!");
                        } else {
                            LogUtils.logI(TAG, "milogin result accInfo:" + accInfo.toString());
                        }
                        // Code 0 continues into the partner login. -18006 becomes
                        // handleLoginFlag(122, 103), and both -18004 and -12 become 102. Any other
                        // code goes to the shared channel error handler, for example -12 gives
                        // handleLoginFlag(122, 102, "").
                        switch (code) {
                        case 0:
                            // 成功
                            String uid = accInfo.getUid();
                            String sessionId = accInfo.getSessionId();
                            LogUtils.logI(TAG, "uid:" + uid + " session:" + sessionId + " nikeName:" + accInfo.getNikename());

                            // Runs inside the SDK callback; its final result comes later through
                            // router reply 10104, not from this call.
                            loginInJJ(activity, uid, sessionId);

                            break;
                        case -18006:
                            handleLoginFlag(122, 103, "");
                            break;
                        case -18004:
                        case -12:
                            handleLoginFlag(122, 102, "");
                            break;
                        default:
                            handleChannelLoginErrorCode(code, "登录失败");
                            break;
                        }
                    }
                });
            }
        });
    }

    /*
     * 渠道支付外部帐号 功能：
     */
    @Override
    public void doPay(final Activity activity, String orderParam, int leftDiamond) {
        LogUtils.logI(TAG, "orderParam:" + orderParam);
        // Wraps the caller's order parameters with the fixed values 551 and 1002 before the order
        // is placed.
        String placeOrderParam = combineDoPayJSON(orderParam, 551, 1002);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // 下单
        int errorCode = jjCoreMgr.placeOrder(placeOrderParam, 1, 100202);
        // A nonzero synchronous error ends the flow here: it is converted through ErrorCodes,
        // reported on message 125, and no reply callback is registered.
        if (errorCode != 0) {
            JJRouterManager.handleMessage(125, ErrorCodes.convertErrorCode(errorCode), "");
            return;
        }
        // Registered only after placeOrder returns 0. On reply code 0 the PayInfo field, a list of
        // key=value pairs joined by '&', becomes the map for the private doPay overload, so
        // "cpOrderId=A1&amount=6" yields cpOrderId A1 and amount 6.
        JJRouterManager.addCallback(10152, new IGeneralCallback() {
            @Override
            public void onMsgResp(int errCode, String result) {
                if (errCode == 0) {
                    String payInfo = JSONUtils.getString(result, "PayInfo", "");

                    Map<String, String> parseParams = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                    doPay(activity, parseParams);
                } else {
                    handleDoPayErrorCode(errCode, result);
                }
            }
        }, true);

    }

    /*
     * 渠道退出游戏 功能：
     */
    @Override
    public void exit(final Activity activity) {

        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only SDK code 10001 is reported as quitting (result 0); every other code is
                // reported as result 1, meaning play continues.
                if (code == 10001) {
                    // 退出
                    JJRouterManager.handleMessage(129, 0, "");
                } else {
                    // 继续游戏
                    JJRouterManager.handleMessage(129, 1, "");
                }
            }
        });
    }

    /*
     * 渠道获取在线状态 功能：
     */
    @Override
    public void getGameOnlineTime(Activity activity) {
        // Answers at once with message 133 and code 321, without contacting the SDK.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    /*
     * 渠道获取实名认证信息 功能：
     */
    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Message 130 always answers with code 0 and {"isIgnore":true}; no SDK query is made.
            jsonObject.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, jsonObject.toString());
    }

    /*
     * 初始化渠道Application接口 功能：
     */
    @Override
    public void initInApplication(Application applicaton, String appParam) {
        super.initInApplication(applicaton, appParam);
        LogUtils.logI(TAG, "xiaomi SDK version: 3.4.6");
        // SDK element checking is switched off before message 120 reports that application-level
        // init is done.
        MiCommplatform.setCheckSDKElements(false);
        JJRouterManager.handleMessage(120, 0, "");
        upLoadMsgTag = TAG;
    }

    /*
     * 渠道初始化接口 功能：
     */
    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        LogUtils.logI(TAG, "initInSplashActivity is call");
        // The flag set here is included in the upload made at the start of each channelLogin.
        initFlag.set(true);
        JJRouterManager.handleMessage(121, 0, "");
    }

    /*
     * 渠道是否支持的接口 功能：
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        boolean isSupport = true;
        // Only SUPPORT_EXIT_UI returns true; every other type falls to default and returns false,
        // so the initial true is never returned on its own.
        switch (type) {
        case SUPPORT_EXIT_UI:
            isSupport = true;
            break;

        default:
            isSupport = false;
            break;
        }
        return isSupport;
    }

    /**
     * Called from channelLogin after a successful SDK login; sdkUid and loginToken become the uid
     * and session fields of the partner-login JSON.
     */
    public void loginInJJ(Context activity, String sdkUid, String loginToken) {

        uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);
        String loginParams = getParamForPartnerLogin(sdkUid, loginToken);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        // A nonzero return means the request failed synchronously and goes to
        // handlerJJLoginSyncError; only a zero return registers the reply callback.
        int errorCode = jjCoreMgr.loginByPartner(loginParams);
        if (errorCode == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String msgParam) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + msgParam);
                    // Reply code 0 stores CMFlag in realInfoStatus; codes 1 and 1306 are both
                    // rewritten to 105; any other code passes through unchanged, so a 1306 reply
                    // reaches handleLoginFlag as 105.
                    switch (errCode) {
                    case 0:
                        realInfoStatus = JSONUtils.getInt(msgParam, "CMFlag", -1);
                        break;
                    case 1:
                    case 1306:
                        errCode = 105;
                        break;
                    default:
                        break;
                    }
                    LogUtils.logI(TAG, "convert login errorCode:" + errCode);
                    handleLoginFlag(122, errCode, msgParam);
                }
            }, true);
        } else {
            handlerJJLoginSyncError(TAG, errorCode);
        }

    }

    /*
     * 渠道登出外部帐号 功能：
     */
    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // After the base logout, message 128 is sent with code 231.
        JJRouterManager.handleMessage(128, 231, "");
    }

    /*
     * 支持Activity生命周期 功能：
     */
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Bundle applicationMetaData = PackageUtils.getApplicationMetaData(activity);
        // Both IDs come from application meta-data; a missing key keeps the current value, which
        // is 0 on the first call.
        partnerId = applicationMetaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = applicationMetaData.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    /*
     * 渠道数据汇报接口 功能：该接口在角色或等级改变的时候回调
     */
    @Override
    public void uploadUserInfo(String param) {
        super.uploadUserInfo(param);

        // Message 126 reports success with code 0 after the base call, whatever param contains.
        JJRouterManager.handleMessage(126, 0, "上传角色信息成功");

    }

    /**
     * Second stage of payment, reached from the 10152 reply: it reads cpOrderId, amount and
     * cpUserInfo from the parsed PayInfo and starts miUniPay with them.
     */
    private void doPay(Activity activity, Map<String, String> payBundle) {
        String cpOrderId = payBundle.get("cpOrderId");
        String dStrAmount = payBundle.get("amount");
        String cpUserInfo = payBundle.get("cpUserInfo");
        int dAmount = 0;
        // A missing or non-numeric amount makes parseInt throw; the exception is only logged, and
        // dAmount stays 0.
        try {
            dAmount = Integer.parseInt(dStrAmount);
        } catch (Exception e) {
            LogUtils.logI(TAG, "amount is null");
        }
        LogUtils.logI(TAG, "doPay cpOrderId:" + cpOrderId + ", dAmount:" + dAmount + ",cpUserInfo:" + cpUserInfo);
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(cpOrderId);
        miBuyInfo.setCpUserInfo(cpUserInfo);
        miBuyInfo.setAmount(dAmount);

        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                LogUtils.logI(TAG, "doPay miUniPay finishPayProcess code:" + code);
                // SDK pay codes map onto message 125: 0 to 0, -102 to 201, -18006 to 203, and
                // -18004 or -12 to 202; any other code goes to handleChannelDoPayErrorCode. For
                // example, -18004 gives handleMessage(125, 202, "").
                switch (code) {
                case 0:
                    JJRouterManager.handleMessage(125, 0, "");
                    break;
                case -102:
                    JJRouterManager.handleMessage(125, 201, "");
                    break;
                case -18006:
                    JJRouterManager.handleMessage(125, 203, "");
                    break;
                case -18004:
                case -12:
                    JJRouterManager.handleMessage(125, 202, "");
                    break;

                default:
                    handleChannelDoPayErrorCode(code, "支付失败");
                    break;
                }
            }
        });
    }

}
