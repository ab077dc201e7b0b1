/*
 * Adapts the GameSdk channel SDK to ChannelAbstract and posts results through
 * JJRouterManager.handleMessage with router codes. initInApplication only stores the init JSON;
 * initInSplashActivity later reads appId and appKey from it and initializes GameSdk until a
 * success sets isInit. channelLogin opens the SDK login screen when no session exists, then
 * loginInJJ turns the SDK's game id and session id into a jjCoreMgr.partnerLogin request whose
 * result arrives on callback 10104. doPay places an order with jjCoreMgr; in the 10152 callback
 * the PayInfo string is parsed, extended with the session and game ids, and handed to
 * GameSdk.doPay. onCreate supplies partnerId and productId from manifest metadata before any login
 * JSON is built.
 */
package cn.jj.channel.separate.online;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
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
import cn.nubia.nbgame.sdk.GameSdk;
import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ScreenUtils;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

public class TKOnlineChannelNubia extends ChannelAbstract {
    private static final String TAG = "TK_OnlineChannelNubia";
    private int partnerId = 0;
    private int productId = 0;
    /**
     * Set by initInApplication; if initInSplashActivity runs before that, the empty string yields
     * no appId and the method reports 121 with 5.
     */
    private String initJsonStr = "";
    /**
     * Set only by a successful initSdk callback; later splash calls then answer 121 with 0 without
     * reinitializing, while a failed init leaves it false so the next call retries.
     */
    private boolean isInit = false;

    /**
     * 拼装合作方登录请求参数
     */
    private String getParamForPartnerLogin(String uid,  String token){
        // The uid fills PartnerUserID and strParam1, and OpenID is left empty. A JSONException is
        // only printed, so the caller gets the fields put before it.
        JSONObject loginJson = new JSONObject();
        try {
            loginJson.put("PartnerUserID", uid);// 手游用户ID（String）
            loginJson.put("PartnerID", partnerId);// 手游ID（Integer）
            loginJson.put("ProductID", productId);// 手游版本ID（Integer）
            loginJson.put("SessionID", token);// 用户登录令牌（String）
            loginJson.put("Timestamp", "");// 当前时间戳（String）
            loginJson.put("MD5", "");// MD5校验码（String）
            loginJson.put("OpenID", "");// 用户OpenID（String）
            loginJson.put("Nickname", "");// 用户呢称（String）
            loginJson.put("LoginName", "");// 用户登录名（String）
            loginJson.put("Password", "");// 用户密码（String）
            loginJson.put("SMSCheckCode", "");// 手机验证码（String）
            loginJson.put("SMSLongCode", "");// 手机长号码（String）
            loginJson.put("SMSAccID", 0);// 手机短号Index（Integer）
            loginJson.put("dwParam1", 0);// 自定义参数1（Integer）
            loginJson.put("dwParam2", 0);// 自定义参数2（Integer）
            loginJson.put("strParam1", uid);// 自定义参数3（String）
            loginJson.put("strParam2", "");// 自定义参数4（String）
            loginJson.put("IsSPA", true); // 是否单机登录（Boolean）
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginJson.toString();
    }

    private void loginInJJ(final Activity activity){
        // Reads both ids from the current GameSdk session, so it runs only after the SDK reports a
        // login or already has one; the core login state is reset first.
        jjCoreMgr.setLoginState(0);
        String uid = GameSdk.getLoginGameId();
        String token = GameSdk.getSessionId();
        String loginParams = getParamForPartnerLogin(uid, token);
        // 日志中不输出登录令牌
        LogUtils.logI(TAG, "loginParams:" + getParamForPartnerLogin(uid, "***"));
        int resultCod = jjCoreMgr.partnerLogin(loginParams);
        if(0 != resultCod){
            JJRouterManager.handleMessage(122,
                    ErrorCodes.convertErrorCode(resultCod), "");
            return;
        }
        JJRouterManager.addCallback(10104, new IGeneralCallback() {

            @Override
            public void onMsgResp(int resCode, String response) {
            	// The realname check starts on every partner-login response, success or not,
            	// before the result is posted; its own outcome is posted separately as message
            	// 132.
            	Activity act = activity;
                authRealName(act);
                LogUtils.logI(TAG, "errCode:" + resCode + " result:" + response);
                // 1 and 1306 become 105; for example, 1306 is posted to 122 as 105, and every
                // other code goes through unchanged.
                if(1 == resCode
                        || 1306 == resCode){
                    resCode = 105;
                }
                JJRouterManager.handleMessage(122, resCode, response);
            }
        }, true);
    }
    
    @Override
    public void initInSplashActivity(final Activity activity) {
        super.initInSplashActivity(activity);
        // If either value is missing or empty, the method ends with 121 and 5 before any SDK call.
        String appId = JSONUtils.getString(initJsonStr, "appId", "");
        String appKey = JSONUtils.getString(initJsonStr, "appKey", "");
        if(StringUtils.isEmptyString(appId)
                || StringUtils.isEmptyString(appKey)){
            JJRouterManager.handleMessage(121,
                    5,
                    "");
            return;
        }

        AppInfo appInfo = new AppInfo();
        // Integer.valueOf throws NumberFormatException if appId is not a decimal integer, and
        // nothing here catches it.
        appInfo.setAppId(Integer.valueOf(appId));
        appInfo.setAppKey(appKey);
        // 屏幕オプションが横画面かどうか、Activityの方向によって自動的に設定する
        appInfo.setOrientation(ScreenUtils.isLandscape(activity) ? 0 :
                1);
        appInfo.setCanUseAdjunct(true);

        // The AppInfo is built even when already initialized; with isInit set, the method answers
        // success at once.
        if(isInit){
            JJRouterManager.handleMessage(121,
                    0,
                    "");
            return;
        }

        GameSdk.initSdk(activity, appInfo, new CallbackListener<Bundle>() {

            @Override
            public void callback(int responseCode, Bundle responseBundle) {
                // Only responseCode 0 counts as success; any other value is logged and collapsed
                // to 1.
                if(responseCode == 0){
                    isInit = true;
                    LogUtils.logI(TAG, "Nubia init success!");
                    JJRouterManager.handleMessage(121,
                            0,
                            "");
                }else{
                    LogUtils.logE(TAG, "Nubia init failed (" + responseCode + ")");
                    JJRouterManager.handleMessage(
                            121,
                            1,
                            ""
                    );
                }
            }
        });

    }

    @Override
    public void initInApplication(Application app, String initJsonStr) {
        super.initInApplication(app, initJsonStr);

        // Only stored here for initInSplashActivity; message 120 is posted as success without
        // contacting the SDK.
        this.initJsonStr = initJsonStr;

        // 初始化成功后，回调回去
        JJRouterManager.handleMessage(120,
                0,
                "");
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // If GameSdk already has a session, the login screen is skipped and loginInJJ runs
        // directly on the caller's thread.
        if(!GameSdk.isLogined()){
            final Activity act = activity;
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    GameSdk.openLoginActivity(act, new CallbackListener<Bundle>() {

                        @Override
                        public void callback(int responseCode, Bundle responseBundle) {
                            // 0 continues to loginInJJ, 22 ends with no 122 message at all, and
                            // any other code is posted to 122 unchanged.
                            switch (responseCode) {
                                case 0:
                                    // 登录成功，获取用户信息
                                    loginInJJ(act);
                                    break;
                                case 22:
                                    // 该返回码不回调登录结果
                                    break;
                                default:
                                    LogUtils.logE(TAG, "channelLogin responseCode: " + responseCode);
                                    JJRouterManager.handleMessage(122,
                                            responseCode, "");
                                    break;
                            }
                        }
                    });
                }
            });
        }else{
            loginInJJ(activity);
        }
    }

    @Override
    public void authRealName(Activity activity) {
        // Results map as follows: 0 gives 0, 2302 gives 312, 11 gives 6 "user not login", and
        // anything else gives 1, all on message 132.
        GameSdk.checkRealIdentity(activity, new CallbackListener() {

            @Override
            public void callback(int responseCode, Object extraData) {
                LogUtils.logI(TAG, "authenticateID result->ret:" + responseCode);
                if (responseCode == 0) {
                    JJRouterManager.handleMessage(132,
                            0, "auth realname success!");
                } else if (2302 == responseCode) {
                    JJRouterManager.handleMessage(
                            132,
                            312,
                            "cancel auth realInfo!");
                } else if (11 == responseCode){
                    JJRouterManager.handleMessage(132, 6, "user not login!");
                } else {
                    JJRouterManager.handleMessage(
                            132,
                            1,
                            "auth realInfo failed!");
                }
            }
        });
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject isIndulgeJson = new JSONObject();
        try {
            // Always answers 130 with isIgnore true, whatever the realname check returns.
            isIndulgeJson.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JJRouterManager.handleMessage(130,
                0, isIndulgeJson.toString());
    }

    @Override
    public void doPay(final Activity activity, String payParams, int payMode) {
        // The fresh Ref is discarded; only the boolean decides between going on and answering 5
        // "param error".
        if(!ParamChecker.checkParams(payParams, new Ref<String>())){
            JJRouterManager.handleMessage(125,
                    5, "param error");
            return;
        }
        String placeOrderParam = appendPartnerPayType(payParams, 2);// 支付的相关参数信息按照JSON组装，String型
        // Besides pay type 2, the order carries GameSdk.getLoginUid() as the partner user id, so
        // it takes its value from the SDK session at the moment doPay is called.
        placeOrderParam = appendPartnerUserIDParam(placeOrderParam, GameSdk.getLoginUid());
        LogUtils.logI(TAG, "placeOrderParam" + placeOrderParam);

        int retCode = jjCoreMgr.placeOrder(placeOrderParam, 6);
        // On a nonzero return no order callback is registered; the converted code is posted on
        // 125.
        if(0 == retCode){
            // 监听下单回调
            JJRouterManager.addCallback(10152, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errCode, String response) {
                    if (errCode == 0) {
                        // 跳转到支付界面
                        String payInfo = JSONUtils.getString(response, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        // Split on & and =; for example, "a=1&b=2" gives {a=1, b=2}, which is
                        // passed to the public map overload.
                        Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, payInfoMap);
                    } else {
                        handleDoPayErrorCode(errCode, response);
                    }
                }
            }, true);
        }else{
            JJRouterManager.handleMessage(125,
                    ErrorCodes.convertErrorCode(retCode), "");
        }
    }

    public void doPay(Activity activity, Map<String ,String> payInfo)
    {
        // The caller's map is copied and left unchanged; token_id and game_id from the current
        // GameSdk session then overwrite any keys of the same name that came from PayInfo.
        HashMap<String, String> payInfoMap = new HashMap<String, String>(payInfo);
        payInfoMap.put("token_id", GameSdk.getSessionId());
        payInfoMap.put("game_id", GameSdk.getLoginGameId());
        // 日志中不输出登录令牌
        HashMap<String, String> logMap = new HashMap<String, String>(payInfoMap);
        logMap.put("token_id", "***");
        LogUtils.logI(TAG, "payInfoMap toString:" + JSONUtils.createJSON(logMap).toString());
        LogUtils.logI(TAG, "channel pay start...");
        GameSdk.doPay(activity, payInfoMap, new CallbackListener<String>() {

            @Override
            public void callback(int responseCode, String responseBundle) {
                LogUtils.logI(TAG, "doPay callback responseCode:"
                        + responseCode + ",msg:" + responseBundle);
                int resultCode = responseCode;
                if (responseCode == 0) {//支付成功
                    JJRouterManager.handleMessage(125,
                            0, "");
                } else {
                    // 10001 gives 202, 10002 gives 3 and 10003 gives 203; any other nonzero code
                    // goes to handleChannelDoPayErrorCode with a fixed failure message.
                    switch (responseCode){
                        case 10001:// 支付被取消
                            resultCode = 202;
                            JJRouterManager.handleMessage(125,
                                    resultCode, "");
                            break;
                        case 10002:
                            resultCode = 3;
                            JJRouterManager.handleMessage(125,
                                    resultCode, "");
                            break;
                        case 10003:
                            resultCode = 203;
                            JJRouterManager.handleMessage(125,
                                    resultCode, "");
                            break;
                        default: // 支付失败，透传渠道的错误码和错误信息
                            handleChannelDoPayErrorCode(responseCode, "支付失败");
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(133,
                321, "channel donot support get online time!");
    }

    @Override
    public void exit(Activity activity) {
        // Answers 129 with 2 at once; no SDK exit call is made.
        JJRouterManager.handleMessage(129, 2,
                "");
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);

        // After the superclass logout it posts 128 with 231; the GameSdk session is not touched
        // here.
        JJRouterManager.handleMessage(128,
        231, "");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // 从配置文件读取partnerId以及productId
        Bundle mbundle = PackageUtils.getApplicationMetaData(activity);
        partnerId = mbundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = mbundle.getInt("cn.jj.channel.sdk.product.id", productId);

        // 申请存储及电话状态权限
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
            permissionCheck = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }
    
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Every case yields false, including SUPPORT_LOGOUT.
        boolean ret = false;
        switch (type) {
            case SUPPORT_LOGOUT:
                ret = false;
                break;
        }
        return ret;
    }

}
