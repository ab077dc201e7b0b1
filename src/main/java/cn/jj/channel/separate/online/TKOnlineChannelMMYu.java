/*
 * Connects a host game framework to the union SDK (GBCommonSDK and IUnionService) as a login and
 * payment channel. Every outcome goes back through JJRouterManager.handleMessage as a message
 * code, an error code and a text. Login runs from channelLogin through the SDK login, then
 * checkJJLogin and jjCoreMgr.partnerLogin, and reports code 122 once callback 10104 answers.
 * Payment runs from the public doPay through jjCoreMgr.placeOrder, then callback 10152, then the
 * private doPay and the SDK pay, and reports code 125. The partnerId and productId fields are read
 * in onCreate and used in login parameters, and sdkOpenId is set by a successful partner login and
 * sent with each payment.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

public class TKOnlineChannelMMYu extends ChannelAbstract {
    private static final String TAG = "TK_OnlineChannelMMYu";
    public static boolean isInit = false;
    /**
     * Filled from application meta-data in onCreate; until then both stay 0, and that 0 goes into
     * the partner login parameters.
     */
    private int partnerId;
    private int productId;
    /**
     * Starts as "0" and is replaced by the PartnerUserID of a successful partner login. A failed
     * login leaves the previous value, and every PayInfo carries the current one.
     */
    private String sdkOpenId = "0";

    /**
     * Installed after each channelLogin and after a failed logout. When the SDK itself logs the
     * user out, it sends 122 with error 101 so the host returns to its login page.
     */
    public ILogoutCallback logoutCallbackForFloat = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "float logout success");
            JJRouterManager.handleMessage(
                    122,
                    101,
                    "user logout,need back login page");
        }
    };

    /**
     * Only logs; logout swaps it in for the float callback before an explicit logout, so that
     * logout does not also send the 122/101 message.
     */
    public ILogoutCallback logoutCallback = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "call logout,logout success");
        }
    };

    @Override
    public void attachBaseContext(Application application) {
        super.attachBaseContext(application);
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        // The current field value is the default, so a missing key keeps 0 on first run.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
        // The game activity is handed to the SDK before init is posted below.
        GBCommonSDK.setGameActivity(activity);
        // SDK init is posted to the UI thread; if onCreate already runs there, runOnUiThread
        // executes it at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GBCommonSDK.init(activity, new InitCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.logI(TAG,"init success.");
                        IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
                        // Registered only after init succeeds. It reports orders the SDK completes
                        // outside a running pay call as 125/0, with text like
                        // "cpOrderId=A1&productId=p1". The productId parameter here shadows the
                        // field.
                        unionService.setPaySuccessListener(new PaySuccessListener() {
                            @Override
                            public void onPaySuccess(int retCode, String cpOrderId, String productId) {
                                LogUtils.logI(TAG, "历史订单支付成功 cpOrderId:" + cpOrderId + " productId:" + productId);
                                JJRouterManager.handleMessage(
                                        125,
                                        0,
                                        "cpOrderId=" + cpOrderId + "&productId=" + productId);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int retCode, String message) {
                        // An init failure is only logged; nothing is sent to the router.
                        LogUtils.logI(TAG,"init failed,code:" + retCode + " msg:" + message);
                    }
                });
            }
        });
    }

    @Override
    public void initInApplication(Application application, String os) {
        super.initInApplication(application, os);
        // The SDK gets the Application here before message 120 tells the router application init
        // is done.
        GBCommonSDK.onCreate(application);
        JJRouterManager.handleMessage(
                120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Message 121 signals splash-stage init; no SDK call is made here.
        JJRouterManager.handleMessage(
                121, 0, "");
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {


    }

    @Override
    public void onRequestPermissionsResult(
            Activity activity, int requestCode, String[] permissions, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, paramArrayOfInt);

    }

    @Override
    public void authRealName(final Activity activity) {
        super.authRealName(activity);
        IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
        unionService.realNameVerify(activity, 0, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult userInfoResult) {
                JJRouterManager.handleMessage(
                        132, 0, "auth real name success!");
            }

            @Override
            public void onFailed(UserInfoResult userInfoResult) {
                // A null result is treated as -100, which falls through to the generic failure
                // branch below.
                int retCode = userInfoResult != null ? userInfoResult.code : -100;
                LogUtils.logI(TAG, "authRealName failed.retCode:" + retCode);
                // Cancel maps to 312. "Already verified" is reported as error 1, the same code as
                // a real failure, and is told apart only by its text and the toast.
                if (retCode == -1) {
                    // 用户点击了取消实名认证按钮
                    JJRouterManager.handleMessage(
                            132,
                            312,
                            "cancle auth real name!");
                } else if (retCode == -1202) {
                    // 账号已经实名认证过了
                    JJRouterManager.handleMessage(
                            132,
                            1,
                            "auth real name has done");

                    Toast.makeText(activity, "该帐号已经实名认证过", Toast.LENGTH_SHORT).show();
                } else {
                    JJRouterManager.handleMessage(
                            132,
                            1,
                            "auth real name failed");
                }
            }
        });
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // No SDK query is made; the reply is always 130/0 with {"isIgnore":true}.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(
                130, 0, jsonObj.toString());
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Always answers 133 with error 321, because this channel has no online-time query.
        JJRouterManager.handleMessage(
                133,
                321,
                "channel donot support get online time!");
    }

    @Override
    public void exit(final Activity activity) {
        // No SDK exit dialog is shown; the router simply gets 129 with code 2.
        JJRouterManager.handleMessage(129, 2, "");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportType) {
        // Only SUPPORT_LOGOUT is reported as supported; every other type returns false.
        switch (supportType) {
            case SUPPORT_LOGOUT:
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // Declared final so the failure callback can reuse the same service instance.
        final IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
        unionService.setLogoutCallback(logoutCallback);
        unionService.logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult userInfoResult) {
                JJRouterManager.handleMessage(128, 0, "");
            }

            @Override
            public void onFailed(UserInfoResult userInfoResult) {
                LogUtils.logI(TAG, "logout failed");
                // On failure the float callback is put back, so a later SDK-side logout still
                // reaches the router as 122/101.
                unionService.setLogoutCallback(logoutCallbackForFloat);
                JJRouterManager.handleMessage(128, 1, "");
            }
        });
    }


    @Override
    public void uploadUserInfo(String userInfo) {
        super.uploadUserInfo(userInfo);
        try {
            JSONObject json = new JSONObject(userInfo);
            String type = json.optString("type");
            String roleId = json.optString("roleId");
            // The level is parsed before type is checked. optString returns "" for a missing key,
            // so input such as {"type":"createRole","roleId":"7"} throws NumberFormatException and
            // is reported as 126/1. Text that is not JSON fails the same way.
            int roleLevel = Integer.parseInt(json.optString("roleLevel"));

            // Any type other than createRole or levelUp reaches no GameReportHelper call, yet it
            // is still reported as 126/0.
            if (type.equals("createRole")) // 创建角色
            {
                GameReportHelper.onEventCreateGameRole(roleId);
            }

            if (type.equals("levelUp")) // 等级提升
            {
                GameReportHelper.onEventUpdateLevel(roleLevel);
            }

            JJRouterManager.handleMessage(126, 0,
                    "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // The SDK login and the callback switch both run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
                unionService.login(activity,
                        new IAccountCallback<UserInfoResult>() {
                            @Override
                            public void onSuccess(UserInfoResult userInfoResult) {
                                // The SDK token and the numeric user id, converted to a decimal
                                // string, become the partner credentials.
                                String yuToken = userInfoResult.data.getToken();
                                long currentUserId = userInfoResult.data.getExtraData().getUserId();
                                checkJJLogin(String.valueOf(currentUserId), yuToken);
                            }

                            @Override
                            public void onFailed(UserInfoResult userInfoResult) {
                                LogUtils.logI(TAG, "channelLogin failed");
                                if (userInfoResult != null) {
                                    int errorCode = userInfoResult.code;
                                    String errorMsg = userInfoResult.message;
                                    // -100030 is reported as 102; any other SDK code is passed to
                                    // the router unchanged as the 122 error code.
                                    if (errorCode == -100030) {
                                        JJRouterManager.handleMessage(
                                                122,
                                                102,
                                                errorMsg);
                                    } else {
                                        JJRouterManager.handleMessage(
                                                122,
                                                errorCode,
                                                errorMsg);
                                    }
                                } else {
                                    JJRouterManager.handleMessage(
                                            122, 1, "userinfo is null");
                                }
                            }
                        });
                // The float logout callback is set right after login is requested, without waiting
                // for its result.
                unionService.setLogoutCallback(logoutCallbackForFloat);
            }
        });
    }

    private void checkJJLogin(String partnerUserId, String token) {
        // The login type is set to 0 before the parameters are built and partnerLogin is called.
        jjCoreMgr.setLoginType(0);
        String loginParams = getParamForPartnerLogin(partnerUserId, token);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        // A nonzero return is converted by ErrorCodes and reported at once. Zero means the answer
        // arrives later on callback 10104.
        int errCode = jjCoreMgr.partnerLogin(loginParams);
        if (errCode == 0) {
            JJRouterManager.addCallback(
                    10104,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int errCode, String result) {
                            LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                            // Core codes 1 and 1306 are both reported as 105. On 0, PartnerUserID
                            // is taken from the result JSON, or "" if absent. The raw result is
                            // passed on as the 122 text in every case.
                            if (errCode == 1 ||
                                    errCode == 1306) {
                                errCode = 105;
                            } else if (errCode == 0) {
                                sdkOpenId = JSONUtils.getString(result, "PartnerUserID", "");
                            }
                            JJRouterManager.handleMessage(
                                    122,
                                    errCode,
                                    result);
                        }
                    }, true);
        } else {
            errCode = ErrorCodes.convertErrorCode(errCode);
            JJRouterManager.handleMessage(122, errCode, "");
        }
    }

    /**
     * 构建用户登录请求参数
     */
    private String getParamForPartnerLogin(String partnerUserId, String token) {
        // Only PartnerUserID, PartnerID, ProductID and strParam1 (the SDK token) carry values; the
        // other keys are sent as empty strings, 0 or true. For example, user 123456 before
        // onCreate yields PartnerUserID "123456", PartnerID 0 and ProductID 0.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("PartnerUserID", partnerUserId);         // 渠道用户ID
            jsonObj.put("PartnerID", partnerId);                 // 渠道ID
            jsonObj.put("ProductID", productId);                 // 游戏ID

            jsonObj.put("SessionID", "");                         // SessionID
            jsonObj.put("Timestamp", "");                         // 时间戳
            jsonObj.put("MD5", "");                               // 需要校验的参数的MD5值
            jsonObj.put("OpenID", "");                            // OpenID
            jsonObj.put("Nickname", "");                  // 渠道方用户昵称
            jsonObj.put("LoginName", "");                  // 渠道方用户登录名
            jsonObj.put("Password", "");                  // 渠道方用户玩家登录密码
            jsonObj.put("SMSCheckCode", "");            // SMS验证码
            jsonObj.put("SMSLongCode", "");             // SMS完整码
            jsonObj.put("SMSAccID", 0);                 // SMS账号
            jsonObj.put("dwParam1", 0);
            jsonObj.put("dwParam2", 0);
            jsonObj.put("strParam1", token);              // 渠道方用户会话
            jsonObj.put("strParam2", "");
            jsonObj.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    @Override
    public void doPay(final Activity activity, String orderParams, int payType) {
        Ref<String> retOrderParam = new Ref<>();
        // Orders that fail the check are reported as 125 with error 5 and never reach placeOrder.
        if (!ParamChecker.checkOrderParam(orderParams, retOrderParam)) {
            JJRouterManager.handleMessage(
                    125, 5, "param error");
            return;
        }
        String placeOrderParam = appendPartnerPayType(orderParams, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

        // A nonzero result is converted and reported right away as 125. Zero waits for callback
        // 10152 to deliver the pay info.
        int errCode = jjCoreMgr.placeOrder(placeOrderParam, 6);
        if (errCode == 0) {
            JJRouterManager.addCallback(
                    10152,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int errCode, String result) {
                            if (errCode == 0) {
                                // PayInfo holds a query string such as
                                // "amount=600&cpOrderId=A1&productId=p1". It is split on & and =
                                // into a map, and that map drives the private doPay overload.
                                String orderInfo =
                                        JSONUtils.getString(result, "PayInfo", "");
                                LogUtils.logI(TAG, "payInfo:" + orderInfo);
                                Map<String, String> params = SimpleCmdUtils.parseParams(orderInfo, "&", "=");
                                doPay(activity, params);
                            } else {
                                // Non-zero order results go to the inherited handleDoPayErrorCode
                                // with the raw result.
                                handleDoPayErrorCode(errCode, result);
                            }
                        }
                    }, true);
        } else {
            errCode = ErrorCodes.convertErrorCode(errCode);
            JJRouterManager.handleMessage(125, errCode, "");
        }
    }

    /**
     * Builds the SDK PayInfo from the parsed map and starts the SDK payment. Keys missing from the
     * map give null fields, except amount and extraInfo.
     */
    private void doPay(final Activity activity, Map<String, String> params) {
        PayInfo payInfo = new PayInfo();
        // 金额单位为分，解析失败时为0
        int amount = 0;
        try {
            // A missing key passes null to parseInt, which throws; catching Throwable keeps the
            // amount at 0 in that case too. For example, "600" gives 600 cents.
            amount = Integer.parseInt(params.get("amount"));
        } catch (Throwable e) {

        }
        payInfo.setAmountInCent(amount);

        payInfo.setCallbackUrl(params.get("callbackUrl"));
        payInfo.setCpOrderId(params.get("cpOrderId"));
        String extraInfo = "";
        // A missing or empty extraInfo is replaced by the literal "extraInfo", so the SDK never
        // receives an empty value.
        if (!StringUtils.isEmptyString(params.get("extraInfo"))) {
            extraInfo = params.get("extraInfo");
        } else {
            extraInfo = "extraInfo";
        }
        payInfo.setExtraInfo(extraInfo);
        payInfo.setProductDesc(params.get("productDesc"));
        payInfo.setProductId(params.get("productId"));
        payInfo.setProductName(params.get("productName"));
        // Holds the PartnerUserID of the last successful partner login, or "0" if none has
        // succeeded.
        payInfo.setSdkOpenId(sdkOpenId); // 渠道用户OpenID

        IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
        unionService.pay(activity, payInfo, new IPayCallback<PayResult>() {
            @Override
            public void onSuccess(PayResult payResult) {
                // Success is reported as 125/0 with the SDK message, or "" when the result is
                // null.
                JJRouterManager.handleMessage(
                        125,
                        0,
                        payResult != null ? payResult.getSdkMessage() : "");
            }

            @Override
            public void onFailed(PayResult payResult) {
                // A null result keeps code -1 and an empty message; it then falls through to
                // handleChannelDoPayErrorCode(-1, "").
                int resultCode = -1;
                String sdkMsg = "";
                if (payResult != null) {
                    resultCode = payResult.getSdkCode();
                    sdkMsg = payResult.getSdkMessage();
                }

                LogUtils.logE(TAG, "pay result-> resultCode:" + resultCode);

                // SDK code -104 is reported as 202 and -101 as 206. Every other code is mapped by
                // the inherited handleChannelDoPayErrorCode.
                if (-104 == resultCode) {
                    JJRouterManager.handleMessage(
                            125,
                            202,
                            sdkMsg);
                } else if (-101 == resultCode) {
                    JJRouterManager.handleMessage(
                            125,
                            206,
                            sdkMsg);
                } else {
                    handleChannelDoPayErrorCode(resultCode, sdkMsg);
                }
            }
        });
    }
}
