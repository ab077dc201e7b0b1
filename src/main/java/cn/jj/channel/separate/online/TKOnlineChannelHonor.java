/*
 * Connects the program's channel interface to the Honor game-center joint SDK and its in-app
 * payment client. initInApplication reads the Honor app and CP ids from the config. channelLogin
 * then runs honorInit, whose success result (token, openid, unionId) goes to checkJJLogin, and
 * jjCoreMgr turns that into a partner login whose answer arrives through a router callback. doPay
 * places an order with the core and hands the returned PayInfo to orderWithPMS, which starts the
 * Honor pay flow; on error 10406 it calls obtainOwnedPurchases, which passes each owned purchase
 * to notifyBoughtInfo for server sync and then to consume when the server asks. Static fields hold
 * the activity, paging token, ids and throttle time, and initFlag, set by init, gates exit and
 * uploadUserInfo.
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

import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.hihonor.gamecenter.fallback.init.AntiAddictionCallback;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.hihonor.iap.sdk.tasks.OnFailureListener;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

public class TKOnlineChannelHonor extends ChannelAbstract {

    public TKOnlineChannelHonor() { }

    private static final String TAG = "TK_OnlineChannelHonor";
    /**
     * Set only by channelLogin and later used by uploadUserInfo to reach the UI thread, so
     * uploadUserInfo depends on a login having been attempted first.
     */
    private static Activity mActivity;
    /**
     * Stays 0 unless onCreate finds the partner-id meta-data; it is sent as PartnerID in the
     * partner login parameters.
     */
    private int partnerId = 0;
    /**
     * Paging token from the last owned-purchases query; it is null until the first result arrives,
     * so the first query asks for the first page, and being static it carries across instances.
     */
    private static String continueToken;
    /**
     * Time of the last accepted login attempt, used for the 2000 ms throttle in channelLogin; it
     * starts at 0, so the first call always passes the time check.
     */
    private static long lastLoginTime;
    /**
     * Honor CP id and app id, filled from the config in initInApplication (null is passed as the
     * fallback) and read in honorInit to build AppParams, so initInApplication must run before any
     * login.
     */
    private static String cpId = "";
    private static String honorAppId = "";
    /**
     * True while the single OAID lookup thread is running, which keeps concurrent callers from
     * starting a second thread.
     */
    private AtomicBoolean oaidProcessing = new AtomicBoolean(false);
    /**
     * Set once the lookup ends in success, a null result or an exception, after which every call
     * answers from the cached oaid without another lookup.
     */
    private AtomicBoolean oaidFinsh = new AtomicBoolean(false);
    /**
     * Cached OAID; it stays empty unless the lookup returned an Info object.
     */
    public String oaid = "";

    @Override
    public void authRealName(Activity activity) {
        // Runs the base handling first and then always reports result 311 with the unsupported
        // message, because this channel does no real-name check.
        super.authRealName(activity);
        String info = "channel donot support auth real name!";
        int resultCode = 311;
        JJRouterManager.handleMessage(132, resultCode, info);
    }

    @Override
    public void channelLogin(Activity activity, int isChangeUser) {
        mActivity = activity;
        uploadMsgToServer("channelLogin", "tk_channel_login", String.format("call channelLogin. initFlag:%s", this.initFlag.get()), 0);
        // 防止快速调用登录接口
        if(System.currentTimeMillis() - lastLoginTime > 2000 && !loginProcessiong.get()){
            // The time is stamped before init starts, so the throttle window counts from this
            // attempt even if init later fails.
            lastLoginTime = System.currentTimeMillis();
            honorInit(mActivity);
        } else{
            this.handleLoginFlag(122, 103, "");
        }
    }

    @Override
    public void doPay(final Activity activity, String jsonPayInfo, int type) {
        Ref<String> errMsgRef = new Ref<String>();
        if (!ParamChecker
                .checkPayParam(jsonPayInfo, errMsgRef)) {
            JJRouterManager
                    .handleMessage(
                            125,
                            5,
                            "param error");
            return;
        }
        // An empty combined JSON is reported with the same "param error" as a failed parameter
        // check.
        String param = combineDoPayJSON(jsonPayInfo,
                828,
                1002);

        if (TextUtils.isEmpty(param)) {
            JJRouterManager
                    .handleMessage(
                            125,
                            5,
                            "param error");
            return;
        }
        // A nonzero return is a synchronous core failure and is converted by
        // ErrorCodes.fromCoreError; zero means the real answer comes later through callback 10152.
        int nRet = jjCoreMgr
                .payOrderForVirtualGoods(param, 1, 100202);
        LogUtils.logI(TAG, "jjCoreMgr payOrderForVirtualGoods ret:" + nRet);
        if (0 == nRet) {
            JJRouterManager.addCallback(10152,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int errCode, String result) {
                            if(errCode == 0){
                                try {
                                    // PayInfo is an &-and-= parameter string that orderWithPMS
                                    // splits; a missing key yields "" here.
                                    String payInfo = JSONUtils.getString(result, "PayInfo", "");
                                    LogUtils.logI(TAG, "payInfo:" + payInfo);
                                    orderWithPMS(activity, payInfo);
                                } catch (Exception e) {
                                    handleDoPayFlag(125, 205,
                                            "jj place order exception");
                                }
                            }else{
                                // Nonzero core callback codes go to the shared pay error handler
                                // along with the raw result.
                                handleDoPayErrorCode(errCode, result);
                            }
                        }
                    }, true);
        } else { // 内核错误，返回转换后的内核错误码
            handleDoPayFlag(125,
                    ErrorCodes.fromCoreError(nRet), "");
        }
    }

    @Override
    public void exit(final Activity activity) {
        LogUtils.logI(TAG, "GCJointSdk.onExit is call");
        // Both branches run on the UI thread. Without a successful init, the Honor exit dialog is
        // skipped and 2 is reported directly, the same value that SDK code 3 maps to.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initFlag.get()) {
                    GCJointSdk.exit(activity, new ExitCallback() {
                        @Override
                        public void onExit(int resultCode) {
                            // Maps SDK exit codes to router results: 0 and 2 become 1, 3 becomes
                            // 2, and 1 or any unknown code becomes 0.
                            switch (resultCode) {
                                case 0:
                                case 2:
                                    handleCommonCallBack(129,
                                            1, "");
                                    break;
                                case 1:
                                    handleCommonCallBack(129,
                                            0, "");
                                    break;
                                case 3:
                                    handleCommonCallBack(129,
                                            2, "");
                                    break;
                                default:
                                    handleCommonCallBack(129,
                                            0, "");
                            }
                        }
                    });
                }else{
                    LogUtils.logI(TAG, "sdk is not init, exit");
                    JJRouterManager.handleMessage(129, 2, "");
                }
            }
        });
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Always answers 321 with the unsupported message, because online time is not available
        // from this channel.
        String info = "channel donot support get online time!";
        int resultCode = 321;
        JJRouterManager.handleMessage(133, resultCode, info);
    }

    @Override
    public void getOAIDAsync(final Context context, final ITKChannelCallback callback) {
        // Answers from the cache once a lookup has finished, with 0 and the id if one was stored,
        // otherwise -1. A failed lookup is cached too, so later calls keep getting -1 without a
        // retry.
        if(oaidFinsh.get()){
            LogUtils.logI(TAG, "oaid:" + oaid);
            if (TextUtils.isEmpty(oaid)) {
                callback.onMsgResp(-1, "oaid is empty");
                LogUtils.logI(TAG, "oaid is empty");
            } else {
                LogUtils.logI(TAG, "oaid get success");
                callback.onMsgResp(0, oaid);
            }
            return;
        }
        // The first caller starts the lookup thread. A caller who arrives while it runs gets code
        // 1 at once, and only the caller that started the thread receives its result.
        if(!oaidProcessing.get()){
            oaidProcessing.set(true);
            LogUtils.logI(TAG, "oaid is getting");
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The lookup runs on the new thread rather than the caller's, and its
                        // result is handed back through sendMessageToUIThread.
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        if (info != null) {
                            // The assignment inside the argument stores the id in oaid before the
                            // callback is sent, so a call that sees oaidFinsh already has the
                            // value.
                            sendMessageToUIThread(0, oaid = info.id, callback);
                            LogUtils.logI(TAG, "getAdvertisingIdInfo id=" + info.id + ", isLimitAdTrackingEnabled=" + info.isLimit);
                            oaidFinsh.set(true);
                        } else {
                            sendMessageToUIThread(-1, "info is null", callback);
                            LogUtils.logI(TAG, "info is null");
                            oaidFinsh.set(true);
                        }
                    } catch (Exception e) {
                        sendMessageToUIThread(-1, "getAdvertisingIdInfo Exception: " + e.toString(), callback);
                        LogUtils.logI(TAG, "getAdvertisingIdInfo Exception: " + e.toString());
                        oaidFinsh.set(true);
                    }
                }
            }.start();
        }else {
            callback.onMsgResp(1, "oaid is getting now");
        }
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Always reports success with {"isIgnore":true}, so callers skip real-name handling for
        // this channel.
        JSONObject object = new JSONObject();
        try {
            object.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, object.toString());
    }

    @Override
    public void initInApplication(Application application, String sdkConfig) {
        super.initInApplication(application, sdkConfig);
        LogUtils.logI(TAG, "honorSDK V2.0.16.302");
        LogUtils.logI(TAG, "json:" + sdkConfig);
        // Both ids fall back to null when absent and are passed unchanged into AppParams by
        // honorInit.
        honorAppId = JSONUtils.getString(sdkConfig, "honorappid", null);
        cpId = JSONUtils.getString(sdkConfig, "honorcpid", null);
        GCJointSdk.setApplication(application);
        // Reports application-level init as success as soon as the Application is registered,
        // without waiting for any SDK reply; login performs the SDK init later.
        handleCommonCallBack(120, 0, "");
        upLoadMsgTag = "TK_OnlineChannelHonor";
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Splash init needs nothing from Honor, so 0 is reported after the base handling.
        JJRouterManager.handleMessage(121,
                0, "");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // SUPPORT_EXIT_UI is the only capability that returns true, which matches exit handing
        // control to the Honor exit dialog.
        switch (type) {
            case SUPPORT_EXIT_UI:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void logout(Activity activity) {
        // Only the base handling and a 231 report happen here; the Honor SDK is not called, so the
        // Honor session itself is left as it was.
        super.logout(activity);
        LogUtils.logI(TAG, "logout is call");
        JJRouterManager.handleMessage(128, 231, "");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        // Bundle.getInt returns the current partnerId, 0 by default, when the meta-data key is
        // absent.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
    }

    @Override
    public void uploadUserInfo(String jsonUserInfo) {
        super.uploadUserInfo(jsonUserInfo);
        try {
            // Missing keys fall back to "" or 0 through optString and optInt. Only malformed JSON
            // reaches the catch, which reports failure code 1.
            JSONObject jsonObject = new JSONObject(jsonUserInfo);
            final String roleId = jsonObject.optString("roleId","");
            final String roleName = jsonObject.optString("roleName","");
            final int roleLevel = jsonObject.optInt("roleLevel", 0);
            final String areaId = jsonObject.optString("areaId","");
            final String areaName = jsonObject.optString("areaName","");
            final String chapter = jsonObject.optString("chapter","");
            // Uses the static activity saved by channelLogin. The SDK report is made only after a
            // successful init, and every path, including not-initialized, ends in a 126 message
            // with code 1 on failure or 0 on success.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (initFlag.get()) {
                        UserGameInfoParam userInfo = new UserGameInfoParam(
                                roleId, roleName, roleLevel, areaId, areaName, chapter, new HashMap<>());
                        GCJointSdk.reportUserGameInfoData(userInfo, new APICallback() {
                            @Override
                            public void onSuccess(String s) {
                                LogUtils.logI(TAG, "uploadUserInfo success");
                                JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                LogUtils.logI(TAG, "uploadUserInfo failed");
                                JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
                            }
                        });
                    } else {
                        LogUtils.logI(TAG, "sdk is not init, uploadUserInfo failed");
                        JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logI(TAG, "uploadUserInfo failed."+e.getMessage());
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    private void honorInit(Activity activity) {
        LogUtils.logI(TAG, "honorAppId:" + honorAppId);

        // The anti-addiction callback ends the whole process with System.exit(0) when the SDK asks
        // the game to exit.
        final AppParams appParams = new AppParams.Builder()
                .setAppId(honorAppId)
                .setCpId(cpId)
                .setAntiAddictionCallback(new AntiAddictionCallback() // 设置防沉迷回调
                {
                    @Override
                    public void onExit() {
                        System.exit(0);
                    }
                })
                .build();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resets the core login state and marks login as in progress before
                // GCJointSdk.init. The second step makes channelLogin reject repeat calls until
                // the in-progress flag is cleared.
                jjCoreMgr
                        .setLoginState(0);
                loginProcessiong.set(true);
                // Init doubles as the Honor login: the success string carries the account token
                // and ids that the partner login needs.
                GCJointSdk.init(appParams, new APICallback() {

                    @Override
                    public void onSuccess(String s) {
                        // Fields are read in order and default to "". If "openid" is missing,
                        // token is set, the parse stops, and openid and unionId stay empty, yet
                        // the partner login still proceeds.
                        String token = "", openid = "", unionId = "";
                        LogUtils.logI(TAG, "GCJointSdk.init onSuccess");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            token = jsonObject.getString("token");
                            openid = jsonObject.getString("openid");
                            unionId = jsonObject.getString("unionId");
                        } catch (JSONException e) {
                            Log.e(TAG, "GCJointSdk.init onSuccess JSONException: " + e.getMessage());
                        }
                        // initFlag is set even when the result JSON failed to parse, which lets
                        // exit and uploadUserInfo call the SDK.
                        initFlag.set(true);
                        LogUtils.logI(TAG, "start jj login");
                        checkJJLogin(openid, token, unionId);

                    }

                    @Override
                    public void onFailure(int i, String errorMessage) {
                        LogUtils.logE(TAG, "code:" + i + " errorMessage:" + errorMessage);
                        // Maps Honor init failure codes to login results: 10011 and 10008 become
                        // 3, 202002, 202012, 203002 and 200070 become 102, and 307004 becomes 107.
                        // Each group that reports 101 also clears initFlag, and unlisted codes go
                        // to the generic channel handler with the SDK message.
                        switch (i) {
                            case 10011:
                                handleLoginFlag(122, 3,
                                        "");
                                break;
                            case 10021:
                            case 107021:
                                initFlag.set(false);
                                handleLoginFlag(122, 101,
                                        "");
                                break;
                            case 202002:
                            case 202012:
                            case 203002:
                            case 200070:
                                handleLoginFlag(122, 102,
                                        "");
                                break;
                            case 307001:
                            case 307002:
                            case 307003:
                                initFlag.set(false);
                                handleLoginFlag(122, 101,
                                        "");
                                break;
                            case 10008:
                                handleLoginFlag(122, 3,
                                        "");
                                break;
                            case 307004:
                                handleLoginFlag(122, 107,
                                        "");
                                break;
                            case 207013:
                            case 207014:
                            case 207015:
                            case 207016:
                            case 10009:
                                initFlag.set(false);
                                handleLoginFlag(122, 101,
                                        "");
                                break;
                            default:
                                handleChannelLoginErrorCode(i, errorMessage);
                                break;
                        }
                    }
                });
            }
        });
    }

    private void checkJJLogin(String uid, String userToken, String unionID) {
        // Sends the openid and unionId to the server log before the core login is attempted, so a
        // successful Honor login is recorded even if the core login fails.
        uploadMsgToServer("channelLogin", "tk_channel_login", String.format(Locale.US, "channel login success, openId:%s,unionId:%s", uid, unionID), 0);
        String loginParams = getParamForPartnerLogin(uid, userToken,unionID);
        LogUtils.logI(TAG, "loginParams prepared");
        int nRet = jjCoreMgr.partnerLogin(loginParams);
        // Zero from partnerLogin means the core accepted the request and the final result arrives
        // through callback 10104; a nonzero value is converted and reported at once with the
        // sync-error text.
        if(nRet == 0){
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                    // 错误码 1 与 1306 统一按 105 回调
                    if(errCode == 1 || errCode == 1306){
                        errCode = 105;
                    }
                    handleLoginFlag(122, errCode, result);
                }
            },true);
        }else{
            handleLoginFlag(122, ErrorCodes.fromCoreError(nRet),
                    "内核登录同步错误");
        }
    }

    private void obtainOwnedPurchases(final Activity activity, final int productType) {
        // 查询 productType 类型的已购商品
        final OwnedPurchasesReq req = new OwnedPurchasesReq();
        // Reads the one page selected by the stored continueToken; no loop fetches further pages,
        // and the next call resumes from the token saved on success.
        req.setProductType(productType);
        req.setContinuationToken(continueToken);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GCJointSdk.obtainOwnedPurchases(req).addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        // Saved for the next call only.
                        continueToken = result.getContinueToken(); // 查询下一页需要传递的token
                        List<String> signatureList = result.getSigList(); // 商品对应的签名
                        List<String> purchaseList = result.getPurchaseList(); // 商品详细内容
                        Log.d(TAG, result.toString());
                        // The original payment still ends as error 10406 to the caller on both
                        // success and failure of this query, while each purchase is synced in the
                        // background.
                        handleChannelDoPayErrorCodeAndLog(10406, "补单正在进行中");
                        // Iteration follows the signature list and reads the purchase at the same
                        // index, so the two lists are used as parallel pairs.
                        for(int i = 0; i < signatureList.size(); i ++){
                            String purchaseData = purchaseList.get(i);
                            String sig = signatureList.get(i);
                            notifyBoughtInfo(activity, purchaseData, sig);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(ApiException e) {
                        // The query failure is folded into the same 10406 report with the SDK code
                        // and message.
                        String msg = String.format(Locale.US, "obtainOwnedPurchases code: %d,msg %s", e.errorCode, e.message);
                        handleChannelDoPayErrorCodeAndLog(10406, msg);
                    }
                });
            }
        });
    }

    /**
     * Called only after the server has delivered a purchase and returned needConsume=1. Both
     * outcomes are only logged and sent to the server, not reported to the pay caller.
     */
    private void consume(String purchaseToken) {
        ConsumeReq consumeReq = new ConsumeReq();
        consumeReq.setPurchaseToken(purchaseToken);
        GCJointSdk.consumeProduct(consumeReq).addOnSuccessListener(new OnSuccessListener<ConsumeResult>() {
            @Override
            public void onSuccess(ConsumeResult consumeResult) {
                String consumeData = consumeResult.getConsumeData();
                String consumeSig = consumeResult.getConsumeDataSig();
                String msg = String.format(Locale.US, "consume result: consumeData %s,consumeDataSig %s", consumeData, consumeSig);
                logAndSendMsgToServer(msg);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(ApiException e) {
                int errCode = e.getErrorCode();
                String msg = String.format(Locale.US, "addOnFailureListener result: errorCode %d,message %s", errCode, e.getMessage());
                logAndSendMsgToServer(msg);
            }
        });
    }

    private String getParamForPartnerLogin(String openID, String accessToken, String unionID) {
        JSONObject jsonParams = new JSONObject();
        try {
            // The unionId becomes PartnerUserID and the openid goes in OpenID. The access token
            // travels in strParam1, and the remaining fields stay blank or zero apart from IsSPA.
            jsonParams.put("PartnerUserID", unionID);
            jsonParams.put("PartnerID", partnerId);
            jsonParams.put("ProductID", "");
            jsonParams.put("SessionID", "");
            jsonParams.put("Timestamp", "");
            jsonParams.put("MD5", "");
            jsonParams.put("OpenID", openID);
            jsonParams.put("Nickname", "");
            jsonParams.put("LoginName", "");
            jsonParams.put("Password", "");
            jsonParams.put("SMSCheckCode", "");
            jsonParams.put("SMSLongCode", "");
            jsonParams.put("SMSAccID", 0);
            jsonParams.put("dwParam1", 0);
            jsonParams.put("dwParam2", 0);
            jsonParams.put("strParam1", accessToken);
            jsonParams.put("strParam2", "");
            jsonParams.put("IsSPA", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }

    private void notifyBoughtInfo(final Activity activity, final String orderData, final String signature) {
        // Builds {"page":"honor_sync","data":{"originData":purchase,"sign":signature}} so the
        // server can check the purchase against its signature before delivering it.
        JSONObject params = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("originData", orderData);
            data.put("sign", signature);
            params.put("page", "honor_sync");
            params.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logAndSendMsgToServer("paySISyncCommonInfo params:" + params.toString());
        int nRet = jjCoreMgr
                .paySISyncCommonInfo(params.toString());
        // A nonzero sync return is only logged, and the purchase is neither consumed nor reported
        // to the pay caller.
        if (nRet == 0) {
            JJRouterManager.addCallback(10301, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String resultInfo) {
                    LogUtils.logI(TAG, "paySISyncCommonInfo result：" + errCode +  "  resultInfo:" + resultInfo);
                    if (errCode == 0) {
                        LogUtils.logI(TAG, "服务端发货成功");
                        // The server's info field is an &-and-= string. For example,
                        // "purchaseToken=abc&needConsume=1" parses to a map from which
                        // consume("abc") is scheduled on the UI thread.
                        String info = JSONUtils.getString(resultInfo, "info", "");
                        logAndSendMsgToServer("paySISyncCommonInfo return :" + info);
                        final Map<String, String> infoJSON = SimpleCmdUtils.parseParams(info, "&", "=");
                        LogUtils.logI(TAG, "paySISyncInfo:" + JSONUtils.createJSONString(infoJSON));
                        final String purchaseToken = infoJSON.get("purchaseToken");
                        int needConsume = Integer.parseInt(infoJSON.get("needConsume"));
                        // Any needConsume value other than 1 leaves the purchase unconsumed.
                        if(needConsume == 1){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    consume(purchaseToken);
                                }
                            });
                        }
                    } else {
                        // A failed server delivery is only logged and sent to the server log;
                        // nothing is consumed.
                        String logInfo = String.format(Locale.US, "服务端补单发货失败，code:%d,msg:%s", errCode, resultInfo);
                        logAndSendMsgToServer(logInfo);
                    }
                }
            }, true);
        } else {
            LogUtils.logI(TAG, "paySISyncCommonInfo 同步返回错误！");
        }
    }

    private void orderWithPMS(final Activity activity, String params) {
        // A null parse result is reported as code 1 so the player can retry. Parsing and the
        // integer conversions run on the calling thread, so their exceptions reach doPay's catch.
        final Map<String, String> infoJSON = SimpleCmdUtils.parseParams(params, "&", "=");
        if(infoJSON == null){
            handleDoPayFlag(125, 1, "please pay again");
            return;
        }
        // Expects keys productId, productType, developerPayload and needSandboxTest, as in
        // "productId=p1&productType=0&developerPayload=o123&needSandboxTest=0".
        final String productId = infoJSON.get("productId");
        final int productType = Integer.parseInt(infoJSON.get("productType"));
        final String bizOrderNo = infoJSON.get("developerPayload");
        int needSandboxTest = Integer.parseInt(infoJSON.get("needSandboxTest"));// 沙盒环境
        final ProductOrderIntentReq productOrderIntentReq = new ProductOrderIntentReq();
        productOrderIntentReq.setProductId(productId);
        productOrderIntentReq.setProductType(productType);
        // The core order number goes into both the biz order number and the developer payload, so
        // the purchase data returned later carries the order it belongs to.
        productOrderIntentReq.setBizOrderNo(bizOrderNo);
        productOrderIntentReq.setDeveloperPayload(bizOrderNo); // 设置透传信息
        productOrderIntentReq.setNeedSandboxTest(needSandboxTest);
        LogUtils.logI(TAG, "productOrderIntentReq:" + productOrderIntentReq.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pay flow is launched on the UI thread. Success reports 0, 10406 starts
                // purchase recovery, 800010 and 80001 report 202 as user cancel, and any other
                // code is passed through with the SDK message.
                GCJointSdk.launchPayFlow(activity, productOrderIntentReq, new IapClient.QuickPayCallback() {
                    @Override
                    public void onSuccess(PurchaseResultInfo purchaseResultInfo, PurchaseProductInfo purchaseProductInfo) {
                        LogUtils.logI(TAG, "充值成功");
                        handleDoPayFlag(125, 0, "支付成功");
                    }

                    @Override
                    public void onFail(ApiException e) {
                        int errorCode = e.errorCode;
                        switch (errorCode){
                            case 10406:
                                try {
                                    // Passes the same product type, so the recovery query lists
                                    // purchases of the kind just attempted.
                                    obtainOwnedPurchases(activity, productType);
                                } catch (Exception ex) {
                                    handleChannelDoPayErrorCodeAndLog(10406, "补单发生异常：" + ex.getMessage());
                                }
                                break;
                            case 800010:
                            case 80001:
                                handleDoPayFlag(125, 202, "user cancel");
                                break;
                            default:
                                handleChannelDoPayErrorCodeAndLog(errorCode, e.message);
                        }
                    }
                });
            }
        });
    }
 }
