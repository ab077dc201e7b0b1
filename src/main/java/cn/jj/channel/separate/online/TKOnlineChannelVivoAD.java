/*
 * Bridges the vivo union SDK to the JJ channel layer, turning vivo login, payment, role reporting,
 * exit and shortcut calls into JJ core requests and numbered router messages. Startup has an
 * order: initInApplication reads the channel type and starts the SDK only if privacy was already
 * agreed, onCreate loads partner and product IDs from manifest meta-data, and initInSplashActivity
 * records consent, starts the SDK and registers the vivo handlers once. Login runs from
 * channelLogin through the account callback to checkJJLogin. Payment runs from doPay through a
 * server order to the vivo payment call, and both paths share the stored activity and vivo open
 * ID.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.ParamChecker;
import unnamed.PrefsHelper;
import unnamed.PrivacyConfig;

public class TKOnlineChannelVivoAD extends ChannelAbstract {
    public static final String TAG = "TK_OnlineChannelVv";

    /**
     * Set by channelLogin and doPay; the login callback and role upload use it later, so they skip
     * activity-dependent steps until one of those has run.
     */
    public Activity activity;
    public Context context;

    /**
     * Filled on vivo login and sent as the external user ID on every payment, so a payment made
     * before login carries an empty value.
     */
    public String vivoOpenID = "";
    public VivoRoleInfo vivoRoleInfo = null;
    /**
     * Static, so the value read from the init JSON is shared by all instances; 130 selects the ad
     * variant of the order parameters in doPay.
     */
    public static int channelType;
    /**
     * Both IDs stay 0 until onCreate reads them from meta-data, and they go into every partner
     * login request.
     */
    public int partnerId;
    public int productId;

    /**
     * 是否还需要注册回调
     */
    public AtomicBoolean needRegister = new AtomicBoolean(true);


    /**
     * Receives orders that vivo reports as paid but unconfirmed, after login triggers
     * queryMissOrderResult, and confirms them through checkOrder.
     */
    public MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {

        @Override
        public void process(List orderResultInfos) {
            Log.i(TAG, "registerOrderResultEventHandler: orderResultInfos = "
                    + orderResultInfos);
            checkOrder(orderResultInfos);
        }

    };



    /**
     * Registered only in initInSplashActivity, so vivo login results reach this code only after
     * the splash init has run.
     */
    public VivoAccountCallback vivoAccountCallBack = new VivoAccountCallback() {

        @Override
        public void onVivoAccountLogin(String userName, String openID, String authToken) {
            // Stored before any other step because the missed-order query and later payments both
            // read this field.
            vivoOpenID = openID;
            uploadMsgToServer("onVivoAccountLogin", "tk_channel_login", "onVivoAccountLogin userName:" + userName + ",openID:" + openID, 0);


            if (activity != null){
                LogUtils.logI(TAG, "start upload user info");
                // Replays role info cached by a previous uploadUserInfo call so vivo receives the
                // role again after each login.
                String userInfo = PrefsHelper.getString(activity, "cn.jj.channel.upload.user.info", "");
                if (!TextUtils.isEmpty(userInfo)) {
                    uploadUserInfo(userInfo);
                }
            }

            // 查询掉单
            VivoUnionSDK.queryMissOrderResult(vivoOpenID);

            // The channel info is wrapped as a JSON string and later travels to the JJ server in
            // strParam1 of the login request.
            VivoUnionSDK.getChannelInfo(channelInfo -> {
                uploadMsgToServer("onVivoAccountLogin", "tk_channel_login", "VivoUnionSDK.getChannelInfo onReadResult channelInfo=" + channelInfo, 0);
                String extraParams = JSONUtils.createJSONString("channelInfo", channelInfo);

                if (activity != null) {

                    VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {

                        @Override
                        public void onGetRealNameInfoFailed() {
                            uploadMsgToServer("onVivoAccountLogin", "tk_channel_login", "getRealNameInfo failed!", 0);
                            //获取vivo实名信息失败，按不限制处理
                            checkJJLogin(authToken, vivoOpenID, 0, extraParams);
                        }

                        @Override
                        public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                            uploadMsgToServer("onVivoAccountLogin", "tk_channel_login", "getRealNameInfo success! isRealName=" + isRealName + ",age=" + age, 0);
                            // Maps vivo's answer to the JJ age flag: not real-name gives 1,
                            // real-name under 18 gives 3, real-name 18 or over gives 2; for
                            // example isRealName true with age 16 yields 3.
                            int jjRealNameFlag = 2;
                            if (isRealName) {
                                if (age < 18) {
                                    jjRealNameFlag = 3;
                                } else {
                                    jjRealNameFlag = 2;
                                }
                            } else {
                                jjRealNameFlag = 1;
                            }
                            checkJJLogin(authToken, vivoOpenID, jjRealNameFlag, extraParams);
                        }
                    });
                } else {
                    uploadMsgToServer("onVivoAccountLogin", "tk_channel_login", "getRealNameInfo stop because activity is null", 0);
                    // Without an activity the real-name query cannot run, so login continues with
                    // flag 0, the same value used when the query fails.
                    checkJJLogin(authToken, vivoOpenID, 0, extraParams);
                }
            });
        }

        @Override
        public void onVivoAccountLogout(int errCode) {
            // Both logout and cancel end the login flow on message 122, with code 101 for a needed
            // re-login and 102 for a cancel.
            handleLoginFlag(122, 101, "need relogin");
        }

        @Override
        public void onVivoAccountLoginCancel() {
            // 用户取消登录
            handleLoginFlag(122, 102, "user login cancel");
        }
    };

    /**
     * Builds the partner login JSON: the vivo auth token is the session ID, the open ID is the
     * partner user ID, dwParam2 carries the age flag and strParam1 the channel info; fields the
     * server does not need for this channel are sent empty or zero.
     */
    private String getParamForPartnerLogin(String sessionID, String partnerUserID, int ageFlag, String extraParams) {
        JSONObject object = new JSONObject();

        try {
            object.put("PartnerUserID", partnerUserID);
            object.put("PartnerID", this.partnerId);
            object.put("ProductID", this.productId);
            object.put("SessionID", sessionID);
            object.put("Timestamp", "");
            object.put("MD5", "");
            object.put("OpenID", "");
            object.put("Nickname", "");
            object.put("LoginName", "");
            object.put("Password", "");
            object.put("SMSCheckCode", "");
            object.put("SMSLongCode", "");
            object.put("SMSAccID", 0);
            object.put("dwParam1", 0);
            object.put("dwParam2", ageFlag);
            object.put("strParam1", extraParams);
            object.put("strParam2", "");
            object.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * 向vivo上报掉单订单已完成
     */
    public void checkOrder(List<OrderResultInfo> orderResultInfos) {
        // Null or empty lists are ignored; otherwise every transaction number is collected and
        // reported complete in a single call.
        if (null != orderResultInfos) {
            if (!orderResultInfos.isEmpty()) {
                List<String> orderNoList = new ArrayList<String>();
                for (int i = 0; i < orderResultInfos.size(); i++) {
                    orderNoList.add(((OrderResultInfo) orderResultInfos.get(i)).getTransNo());
                }
                VivoUnionSDK.reportOrderComplete(orderNoList);
            }
        }
    }


    @Override
    public void channelLogin(Activity activity, int errCode) {
        this.activity = activity;
        // Resets the JJ login status before the vivo login screen opens; the result comes back
        // later through vivoAccountCallBack, not from this call.
        jjCoreMgr.setLoginStatus(0);
        uploadMsgToServer("channelLogin", "tk_channel_login", "call vivo login. initFlag:" + initFlag.get(), 0);
        VivoUnionSDK.login(activity);
        Log.i(TAG, "login do vivo login end");
    }

    /**
     * Sends the partner login to the JJ core; a nonzero synchronous result is reported at once,
     * while 0 means the answer arrives on router callback 10104.
     */
    public void checkJJLogin(String authToken, String openID, int ageFlag, String extraParams) {
        String loginParams = getParamForPartnerLogin(authToken, openID, ageFlag, extraParams);
        Log.i(TAG, "loginParams:" + loginParams);
        int result = jjCoreMgr.partnerLogin(loginParams);
        if (result == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    Log.i(TAG, "errCode:" + errCode + " result:" + result);
                    // Server code 1 is forwarded as 105, and every other code passes through
                    // unchanged to message 122.
                    if (errCode == 1) {
                        errCode = 105;
                    }
                    //登录成功，上报登录信息
                    if (errCode == 0) {
                        if (activity != null) {
                            LogUtils.logI(TAG, "report login result");
                            VivoUnionSDK.reportLoginResult(activity, "0", "");
                        }
                    }
                    handleLoginFlag(122, errCode, result);
                }
            }, true);
        } else {
            handlerJJLoginSyncError(TAG, result);
        }
    }


    @Override
    public void doPay(Activity activity, String payParams, int moneyNum) {
        this.activity = activity;
        Ref<String> orderNumRef = new Ref<String>();
        String placeOrderParam;
        // The order number is extracted from payParams; if the check fails, message 125 reports
        // code 5 and no order is placed.
        if (!ParamChecker.checkStringParam(payParams, orderNumRef)){
            JJRouterManager.handleMessage(125, 5, "param error");
            return;
        }
        // Channel type 130 places the order with 544, any other type with 542; the second value,
        // 1002, is the same for both.
        if (channelType != 130) {
            LogUtils.logI(TAG, "do pay channel: vivo");
            placeOrderParam = combineDoPayJSON(payParams, 542, 1002);
        }else{
            LogUtils.logI(TAG, "do pay channel: vivo ad");
            placeOrderParam = combineDoPayJSON(payParams, 544, 1002);
        }

        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // Placing the order is asynchronous: result 0 means the server reply comes on callback
        // 10152, whose PayInfo field holds the vivo payment parameters as a key=value string
        // joined with ampersands.
        int result = jjCoreMgr.placeOrder(placeOrderParam, 1, 100202);
        if (result == 0) {
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    if (errCode == 0) {
                        // Parses a PayInfo such as "appId=a&productName=b" into a map of keys to
                        // values, which the map-based doPay overload then turns into a vivo
                        // payment.
                        Map<String, String> orderParams = SimpleCmdUtils.parseParams(JSONUtils.getString(result, "PayInfo", ""), "&", "=");
                        doPay(activity, orderParams);
                    } else {
                        handleDoPayErrorCode(errCode, result);
                    }
                }
            }, true);
        } else {
            handlerJJPaySyncError(TAG, result);
        }

    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum channelSupportTypeEnum) {
        // Only the exit UI is reported as supported; every other feature type returns false.
        boolean result;
        switch (channelSupportTypeEnum) {
            case SUPPORT_EXIT_UI:
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    public void initInApplication(Application application, String json) {
        super.initInApplication(application, json);
        this.context = application;
        LogUtils.logI(TAG, "json:" + json);
        // A missing "channel" key leaves the type at -1, which takes the standard vivo branch in
        // doPay.
        channelType = JSONUtils.getInt(json, "channel", -1);
        Log.i(TAG, "vivo sdk version: V4.8.4.0");
        ChannelAbstract.upLoadMsgTag = TAG;
        // The SDK starts here only when consent was stored on an earlier run; otherwise
        // initInSplashActivity starts it.
        if (PrivacyConfig.getInstance().isPrivacyAgreed(context)) {
            initSDK(application);
        }

        JJRouterManager.handleMessage(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity splashActivity) {
        LogUtils.logI(TAG, "TKOnlineChannelVvAd initInSplashActivity");
        super.initInSplashActivity(splashActivity);
        // Stores consent before starting the SDK, so on later launches initInApplication can start
        // the SDK at once.
        PrivacyConfig.getInstance().setPrivacyAgreed(splashActivity.getApplication());

        initSDK(splashActivity.getApplicationContext());
        // The flag is read and then cleared, so the vivo handlers are registered once per instance
        // even if the splash init runs again.
        if (needRegister.get()) {
            LogUtils.logI(TAG, "init in splash activity,start register");
            this.needRegister.set(false);
            VivoUnionSDK.registerMissOrderEventHandler(splashActivity, mMissOrderEventHandler);
            VivoUnionSDK.registerAccountCallback(splashActivity, vivoAccountCallBack);
        }
        JJRouterManager.handleMessage(121, 0, "");
    }

    /**
     * initFlag makes this run at most once, so onPrivacyAgreed is not called twice when both init
     * paths reach it; the elapsed time of that call is logged.
     */
    public void initSDK(Context context) {
        if (!initFlag.get()) {
            initFlag.set(true);
            LogUtils.logI(TAG, "privacyAgree is called");
            long timeCost = System.currentTimeMillis();
            VivoUnionSDK.onPrivacyAgreed(context);
            LogUtils.logI(TAG, "vivo sdk privacy agree costTime:" + (System.currentTimeMillis() - timeCost));
        }
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Answers message 130 with isIgnore set to true, without querying vivo.
        JSONObject object = new JSONObject();
        try {
            object.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, object.toString());
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        LogUtils.logI(TAG, "uploadUserInfo is call");
        if (!TextUtils.isEmpty(userInfo)) {
            LogUtils.logI(TAG, "uploadUserInfo userInfo:" + userInfo);
        }
        try {
            // An empty or malformed string fails to parse and lands in the catch, which reports
            // 126 with code 1.
            JSONObject roleInfo = new JSONObject(userInfo);
            String roleId = roleInfo.optString("roleId", "");
            String roleLevel = roleInfo.optString("roleLevel", "");
            String roleName = roleInfo.optString("roleName", "");
            String zoneId = roleInfo.optString("areaId", "");
            String zoneName = roleInfo.optString("areaName", "");
            //保存用户信息，用于首次登陆上传数据。
            if (this.activity != null){
                PrefsHelper.putString(this.activity.getApplicationContext(), String.format("cn.jj.channel.upload.user.info"), userInfo);
            }

            // Role ID, level and name are required and an empty one stops the upload with code 5;
            // zone ID and name may be empty.
            if (StringUtils.isEmptyString(roleId) || StringUtils.isEmptyString(roleLevel) || StringUtils.isEmptyString(roleName)) {
                Log.i(TAG, "uploadUserInfo userInfo failed!");
                JJRouterManager.handleMessage(126, 5, "");
                return;
            }

            // Kept in a field as the last role sent to vivo.
            vivoRoleInfo = new VivoRoleInfo(roleId, roleLevel, roleName, zoneId, zoneName);
            VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
            handleCommonCallBack(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            handleCommonCallBack(126, 1, "上传角色信息失败." + e.getMessage());
        }
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        JJRouterManager.handleMessage(128, 231, "");
    }

    @Override
    public void exit(Activity activity) {
        // The outcome comes through message 129: 0 when the player confirms the exit, 1 when they
        // cancel.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {

            @Override
            public void onExitCancel() {
                LogUtils.logI(TAG, "exit cancel");
                JJRouterManager.handleMessage(129, 1, "");
            }

            @Override
            public void onExitConfirm() {
                LogUtils.logI(TAG, "exit success");
                JJRouterManager.handleMessage(129, 0, "");
            }
        });

    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate is called");
        super.onCreate(activity);

        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        // The current field values serve as defaults, so a missing meta-data key keeps the earlier
        // value, 0 on first use.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
    }
    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void setDynamicShortcuts(Activity activity, boolean b, ITKChannelCallback callback) {
        LogUtils.logI(TAG, "setDynamicShortcuts operation:" + b);
        VivoUnionSDK.setDynamicShortcuts(activity, b, new DynamicShortcutsCallback() {
            @Override
            public void onDynamicShortcutsStatus(int i) {
                LogUtils.logI(TAG, "onDynamicShortcutsStatus:" + i);
                // vivo status 1 is reported to the caller as 0; any other status is passed through
                // as the error code.
                switch (i) {
                    case 1:
                        handleCommonCallBackByCB(callback, 0, "setDynamicShortcuts success");
                        break;
                    default:
                        handleCommonCallBackByCB(callback, i, "setDynamicShortcuts fail");
                }
            }
        });
    }


    /**
     * Keys absent from the server's PayInfo come back as null and are passed to the builder as
     * they are.
     */
    public void doPay(Activity activity, Map<String, String> orderParams) {
        Log.i(TAG, "vivo do pay start");
        String productName = orderParams.get("productName");
        String productDesc = orderParams.get("productDesc");
        String orderAmount = orderParams.get("orderAmount");
        String vivoSignature = orderParams.get("vivoSignature");
        String appID = orderParams.get("appId");
        String notifyUrl = orderParams.get("notifyUrl");
        String extInfo = orderParams.get("extInfo");
        String transNo = orderParams.get("cpOrderNumber");

        Log.i(TAG, "doPay extractParam result, productName:" + productName + ", productDes:" + productDesc + ", orderAmount:" + orderAmount
                + ", vivoSignature:" + vivoSignature + ", appId:" + appID + ", transNo:" + transNo + ",vivoOpenID:" + vivoOpenID);

        VivoPayInfo.Builder payInfoBuilder = new VivoPayInfo.Builder();
        // The stored vivo open ID is attached as the external user ID, linking the payment to the
        // logged-in account.
        payInfoBuilder.setAppId(appID).setCpOrderNo(transNo).setProductName(productName).setProductDesc(productDesc)
                .setOrderAmount(orderAmount).setVivoSignature(vivoSignature).setExtUid(vivoOpenID).setNotifyUrl(notifyUrl).setExtInfo(extInfo);

        VivoPayInfo payInfo = payInfoBuilder.build();
        LogUtils.logI(TAG, "vivo union sdk payV2:" + payInfo.toString());
        VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int payCode, OrderResultInfo orderInfo) {
                // vivo code 0 sends success on message 125, -1 sends 202, -100 sends 204, and any
                // other code goes to the shared error handler.
                if (payCode == 0) {
                    JJRouterManager.handleMessage(125, 0, "");
                    String orderNo = orderInfo.getTransNo();
                    // Success has already been reported, so a missing transaction number only
                    // skips the completion report.
                    if (StringUtils.isEmptyString(orderNo)) {
                        return;
                    }

                    List<String> orderNoList = new ArrayList<String>();
                    orderNoList.add(orderNo);
                    VivoUnionSDK.reportOrderComplete(orderNoList, false);
                } else if (payCode == -1) {
                    JJRouterManager.handleMessage(125, 202, "");
                } else if (payCode == -100) {
                    JJRouterManager.handleMessage(125, 204, "");
                } else {
                    handleChannelDoPayErrorCode(payCode, "支付失败");
                }
            }
        });


    }

}
