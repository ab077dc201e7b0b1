/*
 * Connects the game to the PaySDK library as one router channel, answering each request through
 * JJRouterManager.handleMessage with a message id and result code. initInApplication reads
 * accountId and appId from the JSON config, and initInSplashActivity later passes them to
 * PaySDK.init, so the two stages must run in that order. onCreate reads the partner and product
 * ids from manifest meta-data. Login runs PaySDK.Login on the UI thread, then turns the channel's
 * uid, time, sign and token into a partner login on jjCoreMgr and reports the outcome under
 * message 122. Payment places an order through jjCoreMgr, waits for callback 10152, splits the
 * returned PayInfo into key/value pairs and hands its tn value to PaySDK.Pay.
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pay.winner.cn.paylibrary.utils.LoginCallBack;
import pay.winner.cn.paylibrary.utils.PayCallBack;
import pay.winner.cn.paylibrary.utils.PaySDK;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

/**
 * <pre>实现银联渠道逻辑,从application的meta-data中读取:
 * &lt;application>
 *       &lt;meta-data &lt;!-- 合作方id --&gt;
 *           android:name="cn.jj.channel.sdk.partner.id"
 *           android:value="..." /&gt;
 *       &lt;meta-data  &lt;!-- 游戏id --&gt;
 *           android:name="cn.jj.channel.sdk.product.id"
 *           android:value="..." /&gt;
 * &lt;/application&gt;
 * </pre>
 *
 */
public class TKOnlineChannelYinLian extends ChannelAbstract {

    private final static String TAG = "TK_OnlineChannelYinLian";

    /**
     * Set by initInApplication from the config JSON and read only by initInSplashActivity for
     * PaySDK.init; they hold "" until the application stage has run.
     */
    private String accountId = "";
    private String appId = "";

    /**
     * Filled in onCreate from meta-data and sent in every partner login; they stay 0 when onCreate
     * has not run or a key is absent, because the current value is the getInt default.
     */
    private int partnerId;
    private int productId;

    /**
     * 检查登录
     */
    private void checkJJLogin(String openId, String timestamp,
            String sign, String ext) {
        // Clears the core login state before each partner login attempt, whatever the earlier
        // state was.
        jjCoreMgr.setLoginState(0);
        String loginParams = getParamForPartnerLogin(openId,
                timestamp, sign, ext);

        LogUtils.logI(TAG, "loginParams:" + loginParams);
        // A non-zero return means the request never started, so it is converted with
        // ErrorCodes.convertCoreErrorCode and reported at once instead of waiting for callback
        // 10104.
        int ret = jjCoreMgr.loginByPartner(loginParams);
        if (ret == 0) {
            // 等待登录结果,错误码1和1306按105上报
            JJRouterManager.addCallback(10104,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int errCode, String result) {
                            LogUtils.logI(TAG, "errCode:" + errCode
                                    + " result:" + result);
                            // The core result string is forwarded unchanged; only the code is
                            // remapped, e.g. 0 stays 0 and 1306 becomes 105.
                            JJRouterManager
                                    .handleMessage(
                                            122,
                                            errCode == 1
                                                    || errCode == 1306 ? 105
                                                    : errCode, result);
                        }
                    }, true);
        } else {
            JJRouterManager.handleMessage(
                    122,
                    ErrorCodes.convertCoreErrorCode(ret), "");
        }
    }

    /**
     * 设置登录用的参数
     */
    private String getParamForPartnerLogin(String openId, String timestamp,
            String sign, String ext) {
        // Builds the partner-login JSON: the channel uid goes in OpenID, its token in SessionID,
        // its time in Timestamp and its sign in strParam1, the ids come from onCreate, and each
        // other field is sent empty, zero or, for IsSPA, true.
        JSONObject obj = new JSONObject();
        try {
            obj.put("PartnerUserID", "");
            obj.put("PartnerID", partnerId);
            obj.put("ProductID", productId);
            obj.put("SessionID", ext);
            obj.put("Timestamp", timestamp);
            obj.put("MD5", "");
            obj.put("OpenID", openId);
            obj.put("Nickname", "");
            obj.put("LoginName", "");
            obj.put("Password", "");
            obj.put("SMSCheckCode", "");
            obj.put("SMSLongCode", "");
            obj.put("SMSAccID", 0);
            obj.put("dwParam1", 0);
            obj.put("dwParam2", 0);
            obj.put("strParam1", sign);
            obj.put("strParam2", "");
            obj.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public void onCreate(Activity curActivity) {
        super.onCreate(curActivity);
        Bundle metaData = PackageUtils.getApplicationMetaData(curActivity);
        // Bundle.getInt returns the default when the key is missing or its value is not stored as
        // an int, so in both cases the field keeps its value.
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void onStart(Activity activity) {

        // PaySDK lifecycle calls take no arguments, so the activity passed in is not forwarded.
        PaySDK.onStart();
    }

    @Override
    public void onStop(Activity activity) {

        PaySDK.onStop();
    }

    @Override
    public void onDestroy(Activity activity) {

        PaySDK.onDestroy();
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Only SUPPORT_LOGOUT reports true; every other feature type falls to the default branch
        // and returns false.
        switch (type) {
            case SUPPORT_LOGOUT:
                return true;

            default:
                return false;
        }
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // Posts the PaySDK login to the UI thread; runOnUiThread runs it immediately when the
        // caller is already on that thread.
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                PaySDK.Login(new LoginCallBack() {
                    
                    @Override
                    public void LoginSwitch() {
                        // An account switch inside the channel is reported as code 101 with "need
                        // relogin" rather than as a failure.
                        JJRouterManager.handleMessage(
                                122,
                                101, "need relogin");
                    }
                    
                    @Override
                    public void LoginSucceed(String data) {
                        // The data is read as JSON; each missing field becomes "", and the values
                        // reach checkJJLogin in the order uid, time, sign, token.
                        if (!StringUtils.isEmptyString(data)) {
                            LogUtils.logI(TAG,"channel login result data:"
                                    + data);
                            String uid = JSONUtils.getString(data, "uid", "");
                            String time = JSONUtils.getString(data,"time", "");
                            String sign = JSONUtils.getString(data, "sign", "");
                            String ext = JSONUtils.getString(data, "token", "");
                            checkJJLogin(uid, time, sign, ext);
                        } else {
                            // Data that isEmptyString rejects is treated as a failed channel login
                            // and reported as code 1.
                            JJRouterManager.handleMessage(
                                    122,
                                    1,
                                    "channel login data is null");
                        }
                    }
                    
                    @Override
                    public void LoginFailure() {
                        JJRouterManager
                                .handleMessage(
                                        122,
                                        1,
                                        "channel login failed");
                    }
                });
            }
        });

    }

    @Override
    public void logout(Activity activity) {
        // Clears the core login state and ends the PaySDK session, then confirms with code 0 on
        // message 128 without waiting for any channel callback.
        super.logout(activity);
        jjCoreMgr.setLoginState(0);
        PaySDK.exitLogin();
        JJRouterManager.handleMessage(
                128,
                0, "");
    }

    @Override
    public void doPay(final Activity activity, String payParams,
            int type) {
        Ref<String> notifyUrl = new Ref<String>();
        // If checkPayParam rejects payParams, code 5 is reported on message 125 and no order is
        // placed; notifyUrl is passed in a Ref holder for it to fill.
        if (!ParamChecker.checkPayParam(payParams,
                notifyUrl)) {
            JJRouterManager.handleMessage(125,
                    5, "param error");
            return;
        }

        // Tags the order with partner pay type 2 and appends the user info returned by
        // PaySDK.getParam before the string goes to placeOrder.
        payParams = appendPartnerPayType(payParams,
                2);
        payParams = appendPartnerUserInfoParam(payParams, PaySDK.getParam());
        LogUtils.logI(TAG, "placeOrderParam:" + payParams);
        // placeOrder only starts the request; the order result arrives later through callback
        // 10152, while a non-zero return here is converted and reported at once.
        int ret =  jjCoreMgr.placeOrder(
                payParams, 6);
        if (ret == 0) {
            JJRouterManager.addCallback(
                    10152,
                    new IGeneralCallback() {
                        
                        @Override
                        public void onMsgResp(int errCode, String result) {
                            if (errCode == 0) {
                                // PayInfo is an &-separated list of key=value pairs, e.g.
                                // tn=abc&OrderID=7 becomes a map with keys tn and OrderID, and the
                                // private doPay reads them by those exact names.
                                String payInfo = JSONUtils.getString(result,
                                        "PayInfo", "");
                                LogUtils.logI(TAG, "payInfo:" + payInfo);
                                Map<String, String> tnMap = SimpleCmdUtils.parseParams(
                                        payInfo, "&", "=");
                                doPay(activity,tnMap);
                            } else {
                                // A non-zero order result goes to handleDoPayErrorCode and no
                                // channel payment is started.
                                handleDoPayErrorCode(errCode, result);
                            }
                        }
                    }, true);
        } else {
            JJRouterManager.handleMessage(125,
                    ErrorCodes.convertCoreErrorCode(ret), "");
        }
    }

    /**
     * This private overload, picked by its Map parameter, is the second payment stage and is
     * reached only after the order succeeds; the tn value drives PaySDK.Pay, whose result is
     * reported under message 125.
     */
    private void doPay(final Activity activity,Map<String, String> tnMap){
        final String orderId = tnMap.get("OrderID");
        final String tn = tnMap.get("tn");
        
        PaySDK.Pay(tn, new PayCallBack() {
            
            @Override
            public void PaySucceed() {
                JJRouterManager.handleMessage(125,
                        0, "");
                
            }
            
            @Override
            public void PayFailure() {
                // Any PaySDK payment failure is reported as code 202 with the text "cancel pay".
                LogUtils.logE(TAG, "支付失败");
                JJRouterManager.handleMessage(125,
                        202, "cancel pay");
                
            }
        });
    }
    
    @Override
    public void uploadUserInfo(String userInfo) {
        super.uploadUserInfo(userInfo);
        // Role info is not passed to the channel; message 126 is answered at once with code 0 and
        // a note that the channel does not support it.
        JJRouterManager.handleMessage(126, 0, "channel donot support upload role info");
    }

    @Override
    public void initInApplication(Application application,
            String config) {
        super.initInApplication(application,config);
        // Both keys are required: if either is missing or empty, message 120 reports code 5,
        // otherwise 0; the values are kept for initInSplashActivity.
        accountId = JSONUtils.getString(config, "accountId",
                null);
        appId = JSONUtils.getString(config, "appId", null);
        if (StringUtils.isEmptyString(accountId) || StringUtils.isEmptyString(appId)) {
            JJRouterManager.handleMessage(
                    120,
                    5, "");
        } else {
            JJRouterManager.handleMessage(
                    120,
                    0, "");
        }
        
    }
    
    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Uses the ids stored by initInApplication; message 121 gets code 0 right after this call,
        // without waiting for any PaySDK result.
        PaySDK.init(activity, activity, accountId, appId);
        JJRouterManager.handleMessage(
                121,
                0, "");
    }

    @Override
    public void exit(Activity activity) {
        // Ends the PaySDK login session and answers message 129 with code 2 at once.
        PaySDK.exitLogin();
        JJRouterManager.handleMessage(129,
                2, "");
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Real-name authentication is not offered here, so message 132 gets code 311.
        JJRouterManager.handleMessage(
                132,
                311,
                "channel donot support auth real name!");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Online-time queries are not offered here, so message 133 gets code 321.
        JJRouterManager.handleMessage(
                133,
                321,
                "channel donot support get online time!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // The reply under code 0 carries only isIgnore true and no age or adult fields.
        JSONObject obj = new JSONObject();
        try {
            obj.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(
                130,
                0, obj.toString());
    }
}
