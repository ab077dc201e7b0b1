/*
 * Connects the host game framework to the HuyaBerry SDK. Channel settings are parsed from a JSON
 * string in initInApplication, and huyaInit later builds the SDK config from those fields, so
 * initInApplication must run first. Login, logout, pay and role reports are forwarded to the SDK,
 * and their results come back asynchronously through berryEvent, which dispatches on the event
 * type. A successful login is then handed to jjCoreMgr for partner verification. Payment first
 * places an order with jjCoreMgr, waits for a router callback carrying PayInfo, and only then
 * opens the SDK pay flow. The initFlag and initProcessing flags decide whether calls go to the SDK
 * or trigger an init.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.huya.berry.client.HuyaBerry;
import com.huya.berry.client.HuyaBerryConfig;
import com.huya.berry.pay.data.PayShopData;
import com.huya.berry.report.game_report.ReportInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

public class TKOnlineChannelHuYa extends ChannelAbstract {

    private static final String TAG = "TK_OnlineChannelHuYa";

    private JSONObject jsonObj;

    /**
     * Rebuilt on each huyaInit call; logout and doPay reuse it to start SDK init directly when
     * initFlag is false, so it is null if huyaInit never ran.
     */
    private HuyaBerryConfig huyaBerryConfig;

    /**
     * Filled from the config JSON in initInApplication; each is an empty string when its key is
     * absent.
     */
    private String gameId;

    private String loginClientId;

    private String loginClientSecret;

    private String payAppId;

    /**
     * Read from application meta-data in onCreate and sent as ProductID in the partner login JSON.
     */
    private int productId;

    private int partnerId;

    /**
     * True unless the config's landscape value is non-zero; passed to the SDK config and
     * re-applied after a successful init.
     */
    private boolean landscape = true;

    private boolean isCanTourisLogin;

    /**
     * Maps an activity's hashCode to a weak reference to it; an entry is added on resume and
     * removed on stop, and an empty map means the app is treated as backgrounded.
     */
    private ConcurrentHashMap<Object, Object> activityHashMap = new ConcurrentHashMap<Object, Object>();

    /**
     * Last activity passed to channelLogin, used for account switching and for the init retry in
     * uploadUserInfo; it stays null until a login is started.
     */
    private Activity mActivity;

    @Override
    public void attachBaseContext(Application application) {
        super.attachBaseContext(application);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Each meta-data int falls back to the field's current value, so a missing key keeps 0 on
        // first run.
        Bundle data = PackageUtils.getApplicationMetaData(activity);
        productId = data.getInt("cn.jj.channel.sdk.product.id", productId);
        partnerId = data.getInt("cn.jj.channel.sdk.partner.id", partnerId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login result intents reach the SDK only after init, while the superclass still receives
        // every result.
        if (initFlag.get()) {
            HuyaBerry.instance().onLoginActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initInApplication(Application application, String arg) {
        super.initInApplication(application, arg);
        LogUtils.logI(TAG, "json length:" + (arg == null ? 0 : arg.length()));
        LogUtils.logI(TAG, "huya version: 1.3.5.542");
        //从json中解析渠道配置
        try {
            // Any parse error is caught below and reported as failure, so the success callback is
            // reached only when the whole block runs.
            jsonObj = new JSONObject(arg);
            gameId = jsonObj.optString("hy_gameId", "");
            loginClientId = jsonObj.optString("loginclientId", "");
            loginClientSecret = jsonObj.optString("loginClientSecret", "");
            payAppId = jsonObj.optString("payAppId", "");
            // A value of 0 or an absent key means landscape; for example, 1 gives portrait.
            landscape = jsonObj.optInt("landscape", 0) == 0;
            isCanTourisLogin = jsonObj.optBoolean("isCanTourisLogin", false);
        } catch (Exception e) {
            LogUtils.logI(TAG, "initInApplication JSONException" + e.getMessage());
            // On failure the fields keep whatever values they already had, and the success report
            // is skipped by the return.
            handleCommonCallBack(120, 1, "");
            return;
        }
        handleCommonCallBack(120, 0, "");

    }

    @Override
    public void initInSplashActivity(final Activity activity) {
        super.initInSplashActivity(activity);
        // Relies on the fields parsed in initInApplication, since huyaInit builds the SDK config
        // from them.
        huyaInit(activity);
        // Keyed by hashCode, so putting the same activity again on resume replaces the entry
        // instead of adding a second one.
        activityHashMap.put(activity.hashCode(), new WeakReference<Activity>(activity));
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                // Once no tracked activity remains, the SDK is told the app moved to the
                // background; for example, stopping the last visible activity triggers this.
                activityHashMap.remove(activity.hashCode());
                //没有Activity时，通知切到后台
                if (activityHashMap == null || activityHashMap.size() == 0) {
                    HuyaBerry.instance().onAppBackGround();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The SDK is told the app is in the foreground on each resume.
                activityHashMap.put(activity.hashCode(), new WeakReference<Activity>(activity));
                //有Activity时，通知回到前台
                if (activityHashMap != null || activityHashMap.size() != 0) {
                    HuyaBerry.instance().onAppFrontGround();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void channelLogin(Activity activity, int type) {
        if (initFlag.get()) {
            // Clears the core login state before a new SDK login; the stored mActivity is later
            // used for account switching.
            jjCoreMgr.setLoginState(0);
            mActivity = activity;
            // The outcome arrives in berryEvent as a login or closeLogin event.
            HuyaBerry.instance().login(activity);
        } else {
            // Before init, the login fails at once with code 2 and an init is started; nothing
            // here retries the login after init completes.
            handleLoginFlag(122, 2, "SDK未初始化");
            huyaInit(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        // The login state is cleared whether or not the SDK is initialised.
        jjCoreMgr.setLoginState(0);
        if (initFlag.get()) {
            HuyaBerry.instance().logout(activity);
        } else {
            // Calls SDK init directly, without huyaInit's delegate setup or initProcessing guard,
            // and reports logout success to the router.
            HuyaBerry.instance().init(activity.getApplication(), huyaBerryConfig);
            JJRouterManager.handleMessage(128, 0, "");
        }
    }

    @Override
    public void doPay(final Activity activity, String payParams, int payType) {
        if (initFlag.get()) {
            Ref<String> tkOrder = new Ref<String>();
            // Invalid parameters and a failed merge both report code 5 without contacting the core
            // SDK.
            if (!ParamChecker.checkPayParam(payParams, tkOrder)) {
                handleDoPayFlag(125, 5, "param error");
                return;
            }
            // Merges the caller's params with fixed values; an empty result means the merge
            // failed.
            String realParam = combineDoPayJSON(payParams, 826, 1002);
            if (TextUtils.isEmpty(realParam)) {
                handleDoPayFlag(125, 5, "param error");
                return;
            }
            //调用jj sdk，获取用于支付的透传参数
            JSONObject partnerObj = new JSONObject();
            try {
                partnerObj.put("game_id", gameId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String placeOrderParam = appendPartnerUserInfoParam(realParam, partnerObj.toString());
            LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
            // A zero return only means the order request was accepted; the PayInfo arrives later
            // through the router callback registered below.
            int result = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 1, 100202);
            LogUtils.logI(TAG, "jjCoreMgr payOrderForVirtualGoods ret:" + result);
            //订单放置成功，检测订单结果
            if (result == 0) {
                JJRouterManager.addCallback(10152, new IGeneralCallback() {
                    @Override
                    public void onMsgResp(int errCode, String result) {
                        // PayInfo is a query string such as
                        // amountInCent=600&cpOrderId=abc&sign=xyz&productName=Gem, split on & and
                        // = into the map that the private doPay reads. Non-zero codes go to
                        // handleDoPayErrorCode instead.
                        if (errCode == 0) {
                            LogUtils.logI(TAG, "result:" + result);
                            String payInfo = JSONUtils.getString(result, "PayInfo", "");
                            LogUtils.logI(TAG, "payInfo:" + payInfo);
                            Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                            doPay(activity, payInfoMap);
                        } else {
                            handleDoPayErrorCode(errCode, result);
                        }

                    }
                }, true);
            } else {
                //放置订单失败
                handleDoPayFlag(125, ErrorCodes.toResultCode(result), "");
            }
        } else {
            handleDoPayFlag(125, 2, "SDK未初始化");
            // As in logout, SDK init is started directly, and the payment is not retried
            // afterwards.
            HuyaBerry.instance().init(activity.getApplication(), huyaBerryConfig);
        }
    }

    /**
     * Copies PayInfo fields into the SDK's order object and opens the SDK pay flow; the result
     * arrives later as a pay event in berryEvent.
     */
    private void doPay(Activity activity, Map<String, String> payInfoMap) {
        Log.i(TAG, payInfoMap.toString());
        PayShopData payShopData = new PayShopData();
        //传入的金额为分 amountInCent
        int amountInCent = 0;
        // parseInt throws on null or non-numeric text and the error is swallowed, so the amount
        // stays 0 cents; for example, "600" gives 600 cents.
        try {
            String amountStr = payInfoMap.get("amountInCent");
            amountInCent = Integer.parseInt(amountStr);
        } catch (Throwable ex) {
        }
        payShopData.amount = amountInCent;
        // A missing key leaves the matching field null.
        payShopData.bizOrderId = payInfoMap.get("cpOrderId");
        payShopData.bizSign = payInfoMap.get("sign");
        payShopData.prodName = payInfoMap.get("productName");
        LogUtils.logI(TAG, "payShopData:" + payShopData.toString());
        HuyaBerry.instance().pay(activity, payShopData);
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
        // Only SUPPORT_LOGOUT returns true; every other value falls to default and returns false.
        boolean result = true;
        switch (typeEnum) {
            case SUPPORT_LOGOUT:
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void exit(Activity activity) {
        // 退出游戏
        JJRouterManager.handleMessage(129, 2, "");
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    @Override
    public void uploadUserInfo(String arg) {
        super.uploadUserInfo(arg);
        try {
            // Missing role fields default to empty strings or level 0, and areaId and areaName
            // fill both the realm and the server fields.
            JSONObject roleJson = new JSONObject(arg);
            Object object = roleJson.opt("extMap");
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (object instanceof HashMap<?, ?>) {
                map = (HashMap<String, Object>) object;
            }
            ReportInfo.Builder builder = new ReportInfo.Builder();
            builder.setRoleId(roleJson.optString("roleId", ""))
                    .setRoleName(roleJson.optString("roleName", ""))
                    .setRealmId(roleJson.optString("areaId", ""))
                    .setRealmName(roleJson.optString("areaName", ""))
                    .setChapter(roleJson.optString("chapter", ""))
                    .setRoleLevel(roleJson.optInt("roleLevel", 0))
                    .setCareer(roleJson.optString("profession", ""))
                    .setServerId(roleJson.optString("areaId", ""))
                    .setServerName(roleJson.optString("areaName", ""))
                    .setSdkchannelId(roleJson.optString("sdkchannelid", ""));

            // Without init, the report is dropped, huyaInit is retried with the last login
            // activity, and failure is reported; if mActivity is null, huyaInit reports its own
            // error.
            if (initFlag.get()) {
                HuyaBerry.instance().reportRegisterInfo(builder.build());
                handleCommonCallBack(126, 0, "上传角色信息成功");
            } else {
                huyaInit(mActivity);
                handleCommonCallBack(126, 1, "上传角色信息失败");
            }
        } catch (Exception e) {
            // An unparsable arg reports failure with the exception message appended.
            handleCommonCallBack(126, 1, "上传角色信息失败" + e.getMessage());
        }
    }

    private void huyaInit(Activity activity) {
        // A null activity fails init with code 5 before any config is built.
        if (activity == null) {
            handleInitFlag(121, 5, "activity is null");
            return;
        }
        // The config is rebuilt from the parsed fields on every call, even after init has
        // succeeded.
        huyaBerryConfig = new HuyaBerryConfig.Builder()
                .gameId(gameId)
                .loginClientID(loginClientId)
                .loginClientSecret(loginClientSecret)
                .debugMode(false)
                .payAppId(payAppId)
                .payDebugMode(false)
                        //是否横屏
                .landscapeMode(landscape)
                .isCanTourisLogin(isCanTourisLogin) // 是否开启游客登录功能
                .isShowSwitchCountInGameCenter(false) // 游戏中心是否展示“切换账号”
                .build();
        // An already-initialised SDK just re-reports success, and while initProcessing is true
        // further calls do nothing. The delegate is set before init so that the init event reaches
        // berryEvent.
        if (initFlag.get()) {
            handleInitFlag(121, 0, "already init");
        } else {
            if (!initProcessing.get()) {
                initProcessing.set(true);
                HuyaBerry.instance().setBerryEventDelegate(berryEvent);
                HuyaBerry.instance().init(activity.getApplication(), huyaBerryConfig);
            }
        }

    }

    /**
     * Passes the SDK account id and token to the core SDK for partner login; the final result is
     * reported from the router callback or from the synchronous failure branch.
     */
    private void checkJJLogin(String channelId, String accessToken) {
        jjCoreMgr.setLoginState(0);
        // 把渠道登录结果交给核心sdk校验
        String param = getParamForPartnerLogin(channelId, accessToken);
        LogUtils.logI(TAG, "loginParams for PartnerUserID:" + channelId);
        int result = jjCoreMgr.partnerLogin(param);
        LogUtils.logI(TAG, "jj登录 同步返回ret：" + result);
        if (result == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                    // Codes 1 and 1306 are both mapped to 105; other codes pass through unchanged,
                    // so 0 reports success.
                    if (errCode == 1 || errCode == 1306) {
                        // 两种已登录错误码统一处理
                        errCode = 105;
                    }
                    handleLoginFlag(122, errCode, result);
                }
            }, true);
        } else {

            handleLoginFlag(122, ErrorCodes.toResultCode(result), "");
        }
    }

    /**
     * Builds the partner login JSON: the SDK account id is sent as both PartnerUserID and OpenID,
     * the token as both SessionID and strParam1, and Timestamp and MD5 stay empty strings.
     */
    public String getParamForPartnerLogin(String channelUserId, String accessToken) {
        String timeStamp = "";
        String md5 = "";

        JSONObject partnerObj = new JSONObject();
        try {
            partnerObj.put("PartnerID", partnerId);
            partnerObj.put("PartnerUserID", channelUserId);
            partnerObj.put("SessionID", accessToken);
            partnerObj.put("ProductID", productId);

            partnerObj.put("Timestamp", timeStamp);
            partnerObj.put("MD5", md5);
            partnerObj.put("OpenID", channelUserId);

            partnerObj.put("Nickname", "");

            partnerObj.put("LoginName", "");
            partnerObj.put("Password", "");
            partnerObj.put("SMSCheckCode", "");
            partnerObj.put("SMSLongCode", "");
            partnerObj.put("SMSAccID", 0);
            partnerObj.put("dwParam1", 0);
            partnerObj.put("dwParam2", 0);

            partnerObj.put("strParam1", accessToken);
            partnerObj.put("strParam2", "");
            partnerObj.put("IsSPA", true);

        } catch (JSONException e) {
            // A failed put leaves a partly filled object, and that object is still returned.
            e.printStackTrace();
        }
        return partnerObj.toString();
    }

    /**
     * Receives every SDK result once huyaInit sets it as the delegate, routes each by eventType,
     * and treats a resultCode of "0" as success.
     */
    public HuyaBerry.BerryEvent berryEvent = new HuyaBerry.BerryEvent() {

        @Override
        public void onEventCallback(Map<String, String> paramsMap) {
            // A null map or an empty eventType is logged and ignored.
            if (paramsMap == null) {
                LogUtils.logI(TAG, "onEventCallback params is empty");
                return;
            }

            String eventType = paramsMap.get("eventType");
            if (TextUtils.isEmpty(eventType)) {
                LogUtils.logI(TAG, "onEventCallback eventType is empty");
                return;
            }

            LogUtils.logI(TAG, "onEventCallback:" + eventType + " resultCode:" + paramsMap.get("resultCode"));

            switch (eventType) {
                case "init":
                    if (Objects.equals(paramsMap.get("resultCode"), "0")) {
                        handleInitFlag(121, 0, "init success");
                        // On success the landscape setting is applied again to the running SDK.
                        HuyaBerry.instance().changeLandscapeMode(landscape);
                    } else {
                        handleInitFlag(121, 1, "init fail");
                    }
                    break;
                case "login":
                    if (Objects.equals(paramsMap.get("resultCode"), "0")) {
                        try {
                            // msg is JSON holding unionid and accessToken; any parse failure
                            // reports login failure with code 1.
                            JSONObject paramsJson = new JSONObject(paramsMap.get("msg"));
                            String channelId = JsonHelper.optString(paramsJson, "unionid", "");
                            String accessToken = JsonHelper.optString(paramsJson, "accessToken", "");
                            checkJJLogin(channelId, accessToken);
                        } catch (Exception e) {
                            handleLoginFlag(122, 1, "登录失败");
                        }
                    } else {
                        handleLoginFlag(122, 1, "登录失败");
                    }
                    break;
                case "logout":
                    // During an account switch, this logout event first tells the game to log in
                    // again with code 101 and clears the switch flag, then reports the logout
                    // result as usual.
                    if (loginSwitching.get()) {
                        handleLoginFlag(122, 101, "切换账号，需要重新登录");
                        loginSwitching.set(false);
                    }
                    if (Objects.equals(paramsMap.get("resultCode"), "0")) {
                        handleCommonCallBack(128, 0, "");
                    } else {
                        handleCommonCallBack(128, 1, "");
                    }
                    break;
                case "pay":
                    // "0" succeeds, "-2" maps to 202, and any other value, including a missing
                    // code, maps to 1.
                    if (Objects.equals(paramsMap.get("resultCode"), "0")) {
                        // 支付成功
                        handleDoPayFlag(125, 0, "");
                    } else if (Objects.equals(paramsMap.get("resultCode"), "-2")) {
                        // 用户取消支付
                        handleDoPayFlag(125, 202, "");
                    } else {
                        // 其他结果按失败处理
                        handleDoPayFlag(125, 1, "");
                    }
                    break;
                case "quit":
                    // 防沉迷要求退出游戏
                    handleLoginFlag(122, 107, "防沉迷生效，需要退出游戏！");
                    break;
                case "closeLogin":
                    // 玩家取消了登录操作
                    handleLoginFlag(122, 102, "用户取消弹窗");
                    break;
                case "switch_account":
                    // 玩家切换账号
                    if (mActivity != null) {
                        HuyaBerry.instance().logout(mActivity);
                        jjCoreMgr.setLoginState(0);
                        loginSwitching.set(true);
                    }
                    break;
                case "queryCertification":
                    // 是否实名制认证成功的回调
                    // paramsMap.get("resultCode") 返回。0 代表成功，其他代表失败
                    boolean isSuccess = Objects.equals(paramsMap.get("resultCode"), "0");
                    // The certification result is only logged here and is not passed on.
                    LogUtils.logI(TAG, "query certification success:" + isSuccess);
                default:
                    break;
            }
        }
    };

}
