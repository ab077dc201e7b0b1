/*
 * Connects the game to the ZYGameManager SDK as one router channel, answering each request through
 * JJRouterManager.handleMessage with a message id and result code. initInApplication caches the
 * config and calls ZYGameManager.initSDK, and onCreate reads the partner and product ids from
 * manifest meta-data. channelLogin runs ZYGameManager.login on the UI thread, and only its login
 * callback calls ZYGameManager.init, whose success records the user's real-name state in
 * realInfoStatus and starts a partner login on jjCoreMgr with the open id and access token.
 * getRealNameInfo later reads that shared realInfoStatus, so it can give adult data only after
 * such a login. Payment places an order, waits for callback 10152 and turns the returned PayInfo
 * pairs into PayParams for ZYGameManager.pay.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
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

import com.zhuoyou.pay.sdk.ZYGameManager;
import com.zhuoyou.pay.sdk.account.UserInfo;
import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYLoginListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

/**
 * 实现卓易渠道逻辑,从application的meta-data中读取:
 * 
 * <pre>
 * &lt;application>
 *   &lt;meta-data &lt;!-- 合作方id --&gt;
 *       android:name="cn.jj.channel.sdk.partner.id"
 *       android:value="..." /&gt;
 * 
 *   &lt;meta-data  &lt;!-- 游戏id --&gt;
 *       android:name="cn.jj.channel.sdk.product.id" 
 *       android:value="..." /&gt;
 * &lt;/application&gt;
 * </pre>
 * 
 */
public class TKOnlineChannelZhuoYi extends ChannelAbstract {

    private final static String TAG = "TK_OnlineChannelZhuoYi";

    /**
     * Filled in onCreate from meta-data and sent in every partner login; they stay 0 when onCreate
     * has not run or a key is absent.
     */
    private int partnerId;
    private int productId;

    /**
     * Real-name states written by the init callback during login; realInfoStatus stays UNKNOWN
     * until a login reaches iniSuccess, and getRealNameInfo answers that state with code 1.
     */
    private final static int REAL_INFO_STATUS_UNKNOWN = -1;
    private final static int REAL_INFO_STATUS_NO_AUTH = 1;
    private final static int REAL_INFO_STATUS_NO_ADULT = 2;
    private final static int REAL_INFO_STATUS_IS_ADULT = 3;

    private int realInfoStatus = REAL_INFO_STATUS_UNKNOWN;

    /**
     * 检查登录
     */
    private void checkJJLogin(String userId, String token) {
        // The login state was already cleared in channelLogin before the channel login began, so
        // it is not cleared again here.
        String loginParams = getParamForPartnerLogin(userId, token);

        LogUtils.logI(TAG, "loginParams:" + loginParams);
        // A non-zero return means the request never started, so it is converted and reported at
        // once instead of waiting for callback 10104.
        int ret = jjCoreMgr.loginByPartner(loginParams);
        if (ret == 0) {
            // 等待登录结果,错误码1和1306按105上报
            JJRouterManager.addCallback(10104,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int errCode, String result) {
                            LogUtils.logI(TAG, "errCode:" + errCode
                                    + " result:" + result);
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
    private String getParamForPartnerLogin(String userId, String token) {
        // This login carries no timestamp or signature: the channel open id fills both
        // PartnerUserID and OpenID, the access token goes in SessionID, and every other field is
        // empty, zero or, for IsSPA, true.
        JSONObject obj = new JSONObject();
        try {
            obj.put("PartnerUserID", userId);
            obj.put("PartnerID", partnerId);
            obj.put("ProductID", productId);
            obj.put("SessionID", token);
            obj.put("Timestamp", "");
            obj.put("MD5", "");
            obj.put("OpenID", userId);
            obj.put("Nickname", "");
            obj.put("LoginName", "");
            obj.put("Password", "");
            obj.put("SMSCheckCode", "");
            obj.put("SMSLongCode", "");
            obj.put("SMSAccID", 0);
            obj.put("dwParam1", 0);
            obj.put("dwParam2", 0);
            obj.put("strParam1", "");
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
        // an int, so the field then keeps its value.
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Only destroy and configuration changes are forwarded to the SDK; the other lifecycle
        // callbacks are not overridden in this class.
        ZYGameManager.onDestroy(activity);
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // SUPPORT_LOGOUT falls through into default, so every type, logout included, returns
        // false.
        switch (type) {
            case SUPPORT_LOGOUT:
            default:
                return false;
        }

    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                // Runs on the UI thread just before the channel login, so each new attempt starts
                // from a cleared login state.
                jjCoreMgr.setLoginState(0);
                ZYGameManager.login(activity, new ZYLoginListener() {
                    
                    @Override
                    public void logout() {
                        LogUtils.logI(TAG,
                                "swich user,need relogin");
                        // An account switch inside the channel is reported as code 101 with "need
                        // relogin" rather than as a failure.
                        JJRouterManager.handleMessage(
                                122,
                                101, "need relogin");
                    }
                    
                    @Override
                    public void login() {
                        // The login callback carries no user data; ZYGameManager.init supplies the
                        // UserInfo that the partner login needs.
                        zhuoYiInit(activity);
                    }
                }, AppConfigHelper.isLandscape(activity) ? 1 : 0);
                // 设备常量，0表示是竖屏，1是横屏
            }
        });
        
    }
    
    private void zhuoYiInit(Activity activity) {
        ZYGameManager.init(activity, new ZYInitListener() {
            @Override
            public void iniFail(String msg) {
                LogUtils.logI(TAG,"channel login faied. msg:"
                        + msg);
                // An init failure ends the login with code 1 and the SDK's own message.
                JJRouterManager
                        .handleMessage(
                                122,
                                1, msg);
            }

            @Override
            public void iniSuccess(UserInfo users) {
                // Authenticated users get an adult flag from their birthday and other users are
                // marked NO_AUTH, which getRealNameInfo answers with 301; the state is set before
                // the partner login starts, whatever that login's result.
                if (users.isAuthenticated()){
                    String birthday = users.getBirthday();
                    boolean isAdult = convertIsAdult(birthday);
                    realInfoStatus = isAdult ? REAL_INFO_STATUS_IS_ADULT
                            : REAL_INFO_STATUS_NO_ADULT;
                    
                } else {
                    realInfoStatus = REAL_INFO_STATUS_NO_AUTH;
                }
                // String.valueOf turns the open id into text for the login JSON, whatever type
                // getOpenId returns.
                String userId = String.valueOf(users.getOpenId());
                String token = users.getAccessToken();
                checkJJLogin(userId, token);
            }
        });
    }
    
    /**
     * Returns true when the user counts as adult, and also when the birthday is empty or any step
     * throws, so in those cases getRealNameInfo reports isAdult true.
     */
    private boolean convertIsAdult(String birthday) {
        if (StringUtils.isEmptyString(birthday)) {
            return true;
        }

        int age = 0;
        try {
            String currentDate = new SimpleDateFormat("yyyyMMdd")
                    .format(new Date(System.currentTimeMillis()));
            int birthDate = Integer.parseInt(birthday);
            // Dates are compared as yyyyMMdd integers: subtracting 180000 lowers only the year
            // digits by 18, giving the latest birth date of someone who is 18 today; birth minus
            // that value is at most 0, so the result is true, when the birthday falls on or before
            // it.
            int adultDate = Integer.parseInt(currentDate) - 18 * 10000;
            LogUtils.logI(TAG, "birthDate:" + birthDate
                    + " adultDate:" + adultDate);
            age = birthDate - adultDate;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return age <= 0;
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // Only the base logout runs before message 128 is answered at once with code 231; the SDK
        // is not called and the login state is left as it is.
        JJRouterManager.handleMessage(
                128,
                231, "");
    }

    @Override
    public void doPay(final Activity activity, String payParams,
            int type) {
        Ref<String> notifyUrl = new Ref<String>();
        if (!ParamChecker.checkPayParam(payParams,
                notifyUrl)) {
            JJRouterManager.handleMessage(125,
                    5, "param error");
            return;
        }

        // Only partner pay type 2 is appended; no channel user info is added to the order string.
        payParams = appendPartnerPayType(payParams,
                2);
        LogUtils.logI(TAG, "placeOrderParam:" + payParams);
        // placeOrder only starts the request; the order result arrives through callback 10152,
        // while a non-zero return here is converted and reported at once.
        int ret = jjCoreMgr.placeOrder(
                payParams, 6);
        if (ret == 0) {
            JJRouterManager.addCallback(
                    10152,
                    new IGeneralCallback() {

                        @Override
                        public void onMsgResp(int errCode, String result) {
                            if (errCode == 0) {
                                // PayInfo is an &-separated list of key=value pairs, e.g.
                                // orderId=7&propsName=gold&amount=600 gives three entries that the
                                // private doPay reads by those exact key names.
                                String payInfo = JSONUtils.getString(result,
                                        "PayInfo", "");
                                LogUtils.logI(TAG, "payInfo:" + payInfo);
                                Map<String, String> tnMap = SimpleCmdUtils
                                        .parseParams(payInfo, "&", "=");
                                doPay(activity, tnMap);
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
     * Second payment stage, reached only after the order succeeds: orderId, propsName and amount
     * from the map fill PayParams, the extra parameter is the fixed text "extra", and the SDK
     * result is reported under message 125 as 0 or 1 with the SDK's message.
     */
    private void doPay(final Activity activity, Map<String, String> tnMap) {

        final String orderId = tnMap.get("orderId");
        final String propsName = tnMap.get("propsName");
        // Integer.parseInt throws NumberFormatException when amount is absent or not a whole
        // number, which happens before any SDK call.
        final int amount = Integer
                .parseInt(tnMap.get("amount"));
        final String listener = tnMap.get("listener");
        
        
        PayParams mParams = new PayParams();
        mParams.setAmount(amount);
        mParams.setPropsName(propsName);
        mParams.setOrderId(orderId);
        mParams.setExtraParam("extra");
        ZYGameManager.pay(mParams, activity, new ZYRechargeListener() {

            @Override
            public void fail(PayParams payParams, String msg) {
                LogUtils.logE(TAG, "支付失败,返回:" + msg);
                JJRouterManager.handleMessage(
                        125,
                        1, msg);
            }

            @Override
            public void success(PayParams payParams, String msg) {
                JJRouterManager.handleMessage(
                        125,
                        0, msg);
            }
        });
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        super.uploadUserInfo(userInfo);
        // Role info is not passed to the channel; message 126 is answered at once with code 0 and
        // a note that it is not supported.
        JJRouterManager.handleMessage(
                126,
                0,
                "channel donot support upload role info");
    }

    @Override
    public void initInApplication(Application app, String config) {
        super.initInApplication(app,config);
        // Stores the raw config on AppConfigHelper.cachedValue, initialises the SDK with the
        // Application, then reports code 0 on message 120 without checking the config's contents.
        AppConfigHelper.cachedValue = config;
        ZYGameManager.initSDK(app);
        JJRouterManager.handleMessage(
                120,
                0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // The splash stage does no channel work; message 121 is answered with code 0.
        JJRouterManager.handleMessage(
                121,
                0, "");
    }

    @Override
    public void exit(Activity activity) {

        // Exit does not call the SDK; it answers message 129 with code 2 at once.
        JJRouterManager.handleMessage(129,
                2, "");
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        JJRouterManager.handleMessage(
                132,
                311,
                "channel donot support auth real name!");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(
                133,
                321,
                "channel donot support get online time!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {

        // Both flags are false in every JSON reply built here; the switch below adds the adult
        // fields.
        JSONObject obj = new JSONObject();
        try {
            obj.put("isIgnore", false);
            obj.put("backOnlineTime", false);

            // The reply depends on realInfoStatus from the last login: NO_AUTH gives code 301 with
            // no JSON, NO_ADULT and IS_ADULT give code 0 with isAdult false or true and age -1,
            // and UNKNOWN gives code 1.
            switch (realInfoStatus) {
                case REAL_INFO_STATUS_NO_AUTH:
                    JJRouterManager.handleMessage(
                            130,
                            301,
                            "need auth realname first!");
                    break;

                case REAL_INFO_STATUS_NO_ADULT:
                    obj.put("isAdult", false);
                    obj.put("age", -1);
                    JJRouterManager.handleMessage(
                            130,
                            0, obj.toString());
                    break;

                case REAL_INFO_STATUS_IS_ADULT:
                    obj.put("isAdult", true);
                    obj.put("age", -1);
                    JJRouterManager.handleMessage(
                            130,
                            0, obj.toString());
                    break;
                default:

                    JJRouterManager.handleMessage(
                            130,
                            1, "");
            }
        } catch (Exception e) {
            // Any exception while building the reply is reported on message 130 as code 1 with an
            // empty result.
            e.printStackTrace();
            JJRouterManager.handleMessage(
                    130,
                    1, "");
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        
        // Only the activity reaches the SDK; newConfig is not passed on.
        ZYGameManager.onConfigurationChanged(activity);
    }

}
