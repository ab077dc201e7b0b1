/*
 * Connects a generic channel layer to the MetaApi SDK. At application start it reads appKey and
 * cpId from a JSON string, in onCreate it reads the partner and product IDs from manifest
 * meta-data, and from the splash activity it starts SDK initialization. Login runs MetaApi.login
 * on the UI thread, stores the returned uid and sid, then passes them to jjCoreMgr.jjLogin and
 * waits for router callback 10104. Payment first creates an order through jjCoreMgr.createOrder,
 * waits for router callback 10152 carrying a PayInfo query string, parses it and hands it to
 * MetaApi.pay. The uid and sid stored at login are put into each payment request, so a successful
 * login is expected before paying.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.common.MetaGameHelper;
import com.meta.android.mpg.common.callback.OnExitCallback;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

/**
 * 233渠道类
 */
public class TKOnlineChannel233 extends ChannelAbstract {

    private static final String TAG = "TK_OnlineChannel233";

    private int partnerId; // 233渠道的PartnerID
    private int productId; // 233渠道的ProductID
    private String cpId; // 233渠道的CPId
    private String appKey; // CP的AppKey
    /**
     * Reported by channelLogin when the SDK is not yet initialized; onInitializeFail replaces it
     * with the SDK's own failure code, so a later login reports that code instead of 113.
     */
    private int statusCode = 113; // 初始化失败的状态码
    /**
     * metaUid and metaSid stay null until loginSuccess sets them, and doPay reads both into its
     * cpUid and cpSid fields.
     */
    private String metaUid; // 登录返回的UID
    private String metaSid; // 登录返回的Sid

    /**
     * Description: 切换账号后的监听器
     */
    private AccountChangedListener mAccountChangedListener = new AccountChangedListener() {
        @Override
        public void onAccountChanged(UserInfo userInfo) {
            LogUtils.logI(TAG, "账号变更通知=" + userInfo);
            handleLoginFlag(122, 101, "need relogin");
        }

        @Override
        public void onAccountLogout() {
            // 下面操作仅做个状态重置
            jjCoreMgr.setLoginStatus(0);
            LogUtils.logI(TAG, "账号退出");
        }
    };

    @Override
    public void initInApplication(Application app, String free) {
        super.initInApplication(app, free);

        upLoadMsgTag = TAG;
        LogUtils.logI(TAG, "233 SDK Version: 3.2.11");

        // free is a JSON string. Both keys must be non-empty; otherwise the method reports 120/5
        // and returns before the success callback, and the fields stay null.
        appKey = JSONUtils.getString(free, "appKey", null);
        cpId = JSONUtils.getString(free, "cpId", null);
        if (StringUtils.isEmptyString(appKey) || StringUtils.isEmptyString(cpId)) {
            JJRouterManager.handleMessage(120, 5, "param error");
            return;
        }

        // 调用成功回调
        handleCommonCallBack(120, 0, "");
    }

    @Override
    public void onCreate(Activity mainActivity) {
        super.onCreate(mainActivity);
        Bundle bundle = PackageUtils.getApplicationMetaData(mainActivity);
        // If a key is missing from the meta-data, the current field value is kept as the default,
        // which is 0 on first run.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        init233(activity);
    }

    private void init233(Activity activity) {
        // 初始化进行中时不重复初始化
        if (initProcessing.get()) {
            handleCommonCallBack(121, 1, "init is process");
            return;
        }

        // The result arrives asynchronously; handleInitFlag receives 121/0 on success or 121/1
        // with the SDK code and message on failure.
        MetaApi.initMetaSdk(activity, appKey, cpId, new InitCallback() {
            @Override
            public void onInitializeFail(int code, String msg) {
                statusCode = code;
                handleInitFlag(121, 1,
                        String.format(Locale.US, "init failed, code:%d,msg:%s", code, msg));
            }

            @Override
            public void onInitializeSuccess() {
                handleInitFlag(121, 0, "init success");
                MetaApi.registerAccountChangedListener(mAccountChangedListener);
            }
        });
    }

    @Override
    public void channelLogin(final Activity activity, int function) {
        uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
        // The whole login attempt, including the init check, runs on the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jjCoreMgr.setLoginStatus(0);
                if (!initFlag.get()) {
                    // When not initialized, it starts initialization again but still fails this
                    // login at once with the last statusCode, so the caller must call channelLogin
                    // again after init completes.
                    init233(activity);
                    handleChannelLoginErrorCode(statusCode, "not init before channelLogin");
                    return;
                }
                // Description: 登录的监听器
                MetaApi.login(activity, new LoginResultCallback() {
                    @Override
                    public void loginFail(int code, String msg) {
                        LogUtils.logI(TAG, "channel login error. code:" + code + " msg:" + msg);
                        // SDK codes 14, 18 and 20 all become 107 and code 19 becomes 110. Any
                        // other code, for example 5, goes through handleChannelLoginErrorCode with
                        // the SDK message.
                        switch (code) {
                            case 14:
                            case 18:
                            case 20:
                                handleLoginFlag(122, 107, "login fail blacklist");
                                return;
                            case 19:
                                handleLoginFlag(122, 110, "need real name");
                                return;
                            default:
                                handleChannelLoginErrorCode(code, msg);
                                break;
                        }
                    }

                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        LogUtils.logI(TAG, "channel login success.");
                        // Kept in fields because doPay later sends them back to the server as
                        // cpUid and cpSid.
                        metaUid = userInfo.uid;
                        metaSid = userInfo.sid;
                        String uid = metaUid;

                        // Second stage: the channel uid and sid become the partner user ID and
                        // session ID for the server login.
                        checkJJLogin(uid, metaSid);
                    }
                });
            }
        });
    }

    @Override
    public void authRealName(final Activity activity) {
        // Without initialization it fails immediately with 132/1 and does not open the SDK screen.
        if (!initFlag.get()) {
            JJRouterManager.handleMessage(132, 1, "auth realInfo failed!");
            return;
        }
        MetaApi.showMetaRealNameActivity(activity, new RealNameAuthenticationCallback() {
            @Override
            public void realNameAuthenticationResult(RealNameResult realNameResult) {
                LogUtils.logI(TAG, realNameResult.toString());
                LogUtils.logI(TAG, "authenticateID result->" + "ret:" + realNameResult.getReturnCode() + " data:"
                        + realNameResult.getReturnMsg());
                // Return codes 200 and 500 are both reported as 132/0; any other code, for example
                // 404, is reported as 132/1.
                if (200 == realNameResult.getReturnCode() ||
                        500 == realNameResult.getReturnCode()) {
                    JJRouterManager.handleMessage(132, 0, "auth realname success!");
                } else {
                    JJRouterManager.handleMessage(132, 1, "auth realInfo failed!");
                }
            }
        });
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // 直接返回成功和一个忽略标志位
        JSONObject reJsonObj = new JSONObject();
        try {
            reJsonObj.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, reJsonObj.toString());
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // 渠道不支持游戏在线时间获取
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Only SUPPORT_EXIT_UI returns true; every other type is reported as unsupported.
        switch (type) {
            case SUPPORT_EXIT_UI:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void uploadUserInfo(String info) {
        super.uploadUserInfo(info);
        // Reports success unconditionally once the parent method has returned.
        JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
    }

    @Override
    public void doPay(final Activity activity, String param, int function) {
        // 参数校验
        Ref<String> errorMsg = new Ref<>();
        // Invalid input is reported as 125/5, and no order is created.
        if (!ParamChecker.checkParam(param, errorMsg)) {
            JJRouterManager.handleMessage(125, 5, "param error");
            return;
        }

        // 补充partner所需要的信息
        String placeOrderParam = appendPartnerPayType(param, 2);
        String userInfoExtender = "";
        // Produces, for example,
        // {"cpUid":"u1","cpSid":"s1","payType":0,"voucherId":"0","cpExtra":"JJ"}, which is
        // appended to the order parameters as the partner user info.
        JSONObject userInfoObj = new JSONObject();
        try {
            userInfoObj.put("cpUid", metaUid);
            userInfoObj.put("cpSid", metaSid);
            userInfoObj.put("payType", 0);
            userInfoObj.put("voucherId", "0");
            userInfoObj.put("cpExtra", "JJ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        userInfoExtender = userInfoObj.toString();

        // 追加UserInfo字段
        placeOrderParam = appendPartnerUserInfoParam(placeOrderParam, userInfoExtender);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // A return of 0 only means the order request was accepted; the order result arrives later
        // through router callback 10152.
        int ret = jjCoreMgr.createOrder(placeOrderParam, 6);
        if (0 == ret) {
            IGeneralCallback callback = new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String result) {
                    // On success, the PayInfo field holds a query string such as
                    // "cpOrderId=A1&payAmount=600&productCount=1". It is split on & and = into a
                    // map and passed to the private doPay overload.
                    if (errorCode == 0) {
                        String payInfo = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "jj pay return payInfo:" + payInfo);
                        Map<String, String> params = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, params);
                    } else {
                        handleDoPayErrorCode(errorCode, result);
                    }
                }
            };
            JJRouterManager.addCallback(10152, callback, true);
        } else { // 预下单失败
            // A nonzero synchronous result from createOrder is translated by
            // ErrorCodes.getErrorCode before it is reported with 125.
            handleDoPayFlag(125, ErrorCodes.getErrorCode(ret), "");
        }
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // After the parent logout, it always reports 128 with code 231.
        JJRouterManager.handleMessage(128, 231, "");
    }

    @Override
    public void exit(final Activity activity) {
        LogUtils.logI(TAG, "exit is called");
        // Without initialization it reports 129/2 and shows no SDK exit dialog.
        if (!initFlag.get()) {
            JJRouterManager.handleMessage(129, 2, "");
            return;
        }

        // Description: 退出游戏的回调
        MetaApi.exitGame(activity, new OnExitCallback() {
            @Override
            public void exitGame() { // 确定退出后
                LogUtils.logE(TAG, "exitGame");
                // initFlag is checked again when the user confirms. The account listener is
                // unregistered before the process exits, and 129/0 is reported in either case.
                if (initFlag.get()) {
                    MetaApi.unregisterAccountChangedListener(mAccountChangedListener);
                    MetaGameHelper.exitGameProcess(activity);
                }
                JJRouterManager.handleMessage(129, 0, "");
            }
        });
    }

    private void checkJJLogin(String openId, String token) {
        // Reached only from loginSuccess, after the channel uid and sid have been stored.
        uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);
        String loginParams = getParamForPartnerLogin(openId, token);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        int ret = jjCoreMgr.jjLogin(loginParams);
        if (ret == 0) {
            IGeneralCallback callback = new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errorCode + " result:" + result);
                    // Server codes 1 and 1306 are both turned into 105, for example 1306 becomes
                    // handleLoginFlag(122, 105, result); any other code, including 0, passes
                    // through unchanged.
                    if (errorCode == 1 || errorCode == 1306) {
                        errorCode = 105;
                    }
                    handleLoginFlag(122, errorCode, result);
                }
            };
            JJRouterManager.addCallback(10104, callback, true);
        } else {
            // Handles a nonzero synchronous return from jjLogin; in that case no callback is
            // registered.
            handlerJJLoginSyncError(TAG, ret);
        }
    }

    private String getParamForPartnerLogin(String openId, String token) {
        // openId and token are the channel uid and sid; every other credential field is sent as an
        // empty string or 0, with IsSPA set to true.
        JSONObject loginParams = new JSONObject();
        try {
            loginParams.put("PartnerUserID", openId);
            loginParams.put("PartnerID", partnerId);
            loginParams.put("ProductID", productId);
            loginParams.put("SessionID", token);
            loginParams.put("Timestamp", "");

            loginParams.put("MD5", "");
            loginParams.put("OpenID", "");
            loginParams.put("Nickname", "");
            loginParams.put("LoginName", "");
            loginParams.put("Password", "");
            loginParams.put("SMSCheckCode", "");
            loginParams.put("SMSLongCode", "");
            loginParams.put("SMSAccID", 0);
            loginParams.put("dwParam1", 0);
            loginParams.put("dwParam2", 0);
            loginParams.put("strParam1", "");
            loginParams.put("strParam2", "");

            loginParams.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginParams.toString();
    }

    private void doPay(Activity activity, Map<String, String> params) {
        try {
            // payAmount and productCount go through Integer.parseInt, so a missing or non-numeric
            // value throws and is reported by the catch below as 125/1. cpExtra is prefixed, so
            // "JJ" becomes "extra_JJ".
            PayInfo info = new PayInfo.Builder()
                    .setCpOrderId(params.get("cpOrderId"))
                    .setProductCode(params.get("productCode"))
                    .setProductName(params.get("productName"))
                    .setPrice(Integer.parseInt(params.get("payAmount")))
                    .setProductCount(Integer.parseInt(params.get("productCount")))
                    .setCpExtra(String.format("extra_%s", params.get("cpExtra")))
                    .build();

            // Checked after the PayInfo is built, so malformed parameters are reported before an
            // uninitialized SDK is.
            if (!initFlag.get()) {
                handleDoPayFlag(125, 2, "233 sdk unInit");
                return;
            }

            // 唤起支付SDK
            MetaApi.pay(activity, info, new PayResultCallback() {

                @Override
                public void onPayResult(int resultCode, String result) {
                    LogUtils.logI(TAG, "渠道支付返回-> resultCode:" + resultCode + " msg:" + result);
                    // Result code 0 is reported as 0 and code 10 as 202; any other code goes
                    // through handleChannelDoPayErrorCode.
                    switch (resultCode) {
                        case 0: // 渠道支付成功
                            handleDoPayFlag(125, 0, result);
                            break;
                        case 10:
                            handleDoPayFlag(125, 202, result);
                            break;
                        default:
                            handleChannelDoPayErrorCode(resultCode, result);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from building the PayInfo or from MetaApi.pay ends as 125/1 with a
            // fixed message.
            LogUtils.logI(TAG, e.getMessage());
            handleDoPayFlag(125, 1, "Exception happened.");
        }
    }
}
