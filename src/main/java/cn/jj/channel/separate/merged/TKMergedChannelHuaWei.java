/*
 * Connects the shared channel contract to Huawei Mobile Services for a game: HMS game init with an
 * anti-addiction callback, account sign-in, player lookup, role upload, update checks and in-app
 * purchases. Login runs init, then silent sign-in or the sign-in screen, then the current player,
 * whose ids go to jjCoreMgr.loginWithPartnerUser. Payment places an order with jjCoreMgr and waits
 * for PayInfo on router callback 10152. It then checks the IAP environment, opens the purchase
 * screen, reads the result in onActivityResult, reports the purchase to the server and consumes it
 * when told to. initFlag gates login and the floating buoy, while the activity, payInfoTemp,
 * authorizationCode and gUnionId fields carry state between these asynchronous steps.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;

/**
 * Every field except initTimes belongs to the instance, so each step of login and payment reads
 * the values stored by the previous asynchronous callback on this same object.
 */
public class TKMergedChannelHuaWei extends ChannelAbstract {

    private static final String TAG = "TK_MergedChannelHuaWei";
    /**
     * Static, so it counts init calls across all instances for the life of the process; it is only
     * logged and never gates anything.
     */
    private static int initTimes = 0;
    /**
     * Set only in getCurrentPlayer; uploadUserInfo reports failure while this is null, so role
     * upload works only after a player lookup has been started.
     */
    private PlayersClient playerClient;
    /**
     * Both ids start at 0 and are overwritten from manifest meta-data in onCreate;
     * getParamForPartnerLogin sends them as PartnerID and ProductID, so onCreate must run before
     * login.
     */
    private int partnerId = 0;
    private int productId = 0;
    /**
     * Fallback for a missing "returnCode" extra in the pay retry result; because it is not 0, a
     * missing extra takes the failure branch.
     */
    private static final int DEFAULT_VALUE = -1;
    /**
     * These three request codes must differ from each other, because onActivityResult picks the
     * handler by switching on them.
     */
    private static final int SIGN_IN_INTENT = 3000;
    private static final int PAY_INTENT = 3001;
    private static final int PAY_INTENT_RETRY = 3002;
    private JosAppsClient appsClient = null;
    /**
     * Replaced on every init call with params that carry the anti-addiction callback; this initial
     * empty instance is never passed to the SDK.
     */
    private AppParams appParams = new AppParams();
    /**
     * Holds the latest init task; each init call overwrites it, and results arrive only through
     * the listeners attached in init.
     */
    private Task<Void> initTask;
    private String gUnionId;
    /**
     * Starts at 113 and is overwritten only when init fails with an ApiException; channelLogin
     * reports this value when called before init succeeded, so before any such failure it reports
     * 113.
     */
    private int statusCode = 113;
    /**
     * PayInfo of the order in progress, kept so the PAY_INTENT_RETRY result can rebuild the
     * purchase request after the user signs in or accepts the agreement; cleared to "" on failures
     * that end the payment.
     */
    private String payInfoTemp = "";
    /**
     * The last activity given to channelLogin or doPay; getCurrentPlayer, handleSignInResult,
     * handlePayResult and the pay retry all read this field rather than a parameter.
     */
    private Activity activity;
    /**
     * Taken from the signed-in account by the silent or interactive sign-in and sent later as
     * "code" inside CltCondition of the partner login JSON.
     */
    private String authorizationCode;

    /**
     * Real-name authentication is not offered by this channel: after the base call it always
     * answers with message 132 and code 311.
     */
    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    /**
     * Starts HMS init from the splash screen so that initFlag can already be true when
     * channelLogin runs later.
     */
    @Override
    public void initInSplashActivity(Activity act) {
        super.initInSplashActivity(act);
        //在闪屏页初始化
        init(act);
    }

    /**
     * Runs once at application start: logs the bundled SDK versions, registers the Application
     * with HMS, posts message 120 and sets the tag used by uploadMsgToServer.
     */
    @Override
    public void initInApplication(Application app, String appId) {
        super.initInApplication(app, appId);
        LogUtils.logI(TAG, "version: hwid:6.12.0.300  iap:6.13.0.300  game:6.14.0.300");
        HuaweiMobileServicesUtil.setApplication(app);
        JJRouterManager.handleMessage(120, 0, "");
        ChannelAbstract.upLoadMsgTag = TAG;
    }

    /**
     * Overlays the AppGallery Connect configuration with agconnect-services.json read from the app
     * assets; the stream opens lazily when the config is first needed.
     */
    @Override
    public void attachBaseContext(Application app) {
        super.attachBaseContext(app);
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(app);
        config.overlayWith(new LazyInputStream(app) {
            @Override
            public InputStream get(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (IOException e) {
                    // An unreadable or missing asset yields null instead of throwing, leaving the
                    // overlay to AGConnectServicesConfig.
                    return null;
                }
            }
        });
    }

    /**
     * Does not call super and does not contact HMS; it only posts message 129 with code 2.
     */
    @Override
    public void exit(Activity unityObject) {
        JJRouterManager.handleMessage(129, 2, "");
    }


    /**
     * Reads partner and product ids from application meta-data; getInt keeps the current value (0
     * at first) when a key is absent, e.g. a missing product id leaves ProductID as 0.
     */
    @Override
    public void onCreate(Activity act) {
        super.onCreate(act);
        Bundle metaData = PackageUtils.getApplicationMetaData(act);
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    /**
     * The buoy float window is hidden only after init succeeded; any exception is logged so the
     * pause still completes.
     */
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        LogUtils.logI(TAG, "onPause");
        try {
            if (initFlag.get()) {
                Games.getBuoyClient(activity).hideFloatWindow();
                LogUtils.logI(TAG, "hideFloatWindow onPause");
            }
        } catch (Exception e) {
            LogUtils.logI(TAG, "hideFloatWindow Exception " + e.getMessage());
        }
    }

    /**
     * Mirror of onPause: shows the buoy again on resume, but only once initFlag is true; errors
     * are logged and ignored.
     */
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        LogUtils.logI(TAG, "onResume");
        try {
            if (initFlag.get()) {
                Games.getBuoyClient(activity).showFloatWindow();
                LogUtils.logI(TAG, "showFloatWindow onResume");
            }
        } catch (Exception e) {
            LogUtils.logI(TAG, "showFloatWindow Exception " + e.getMessage());
        }
    }

    /**
     * The switch holds only a default branch, so every support type returns false.
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        switch (type) {
            default:
                return false;

        }
    }

    /**
     * Called after a successful init; asks the app update client for an update, shows the update
     * dialog when the result intent carries an ApkUpgradeInfo, and reports login message 122 with
     * code 106 if the user cancelled a compulsory update.
     */
    private void checkUpdate(Activity activity) {
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {

            @Override
            public void onUpdateInfo(Intent intent) {
                // A null result intent is ignored, so no dialog and no login message follow.
                if (intent != null) {
                    LogUtils.logI(TAG, "onUpdateInfo status: " + intent.getIntExtra("status", -1)
                            + ", rtnCode: " + intent.getIntExtra("failcause", -1)
                            + ", rtnMessage: " + intent.getStringExtra("failreason"));
                    // Only an ApkUpgradeInfo instance under this key leads to the dialog; any
                    // other value, or none, means no update is shown.
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        LogUtils.logI(TAG, "There is a new update");
                        JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, (ApkUpgradeInfo) info, false);
                    }
                    // Checked independently of the dialog branch, so a cancelled compulsory update
                    // is reported even when no upgrade info came back.
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                    LogUtils.logI(TAG, "onUpdateInfo isExit: " + isExit);
                    if (isExit) {
                        handleLoginFlag(122, 106, "");
                    }
                }
            }

            // Market install and store error callbacks are left empty, so those outcomes produce
            // neither log nor message.
            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int i) {

            }

            @Override
            public void onUpdateStoreError(int i) {

            }
        });
    }

    /**
     * 防沉迷回调：需要退出游戏时通知
     */
    public AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback() {
        // Given to AppParams in init; when HMS demands exit it resets the core login status to 0
        // and posts message 122 with code 106 and the anti-addiction text.
        @Override
        public void onExit() {
            jjCoreMgr.setLoginStatus(0);
            JJRouterManager.handleMessage(122, 106, "防沉迷生效，需要退出游戏！");
        }
    };

    /**
     * Login entry point: stores the activity for later steps, then tries silent sign-in if init
     * succeeded; otherwise it restarts init and immediately reports statusCode, so the caller must
     * log in again after init completes.
     */
    @Override
    public void channelLogin(Activity activity, int loginType) {
        this.activity = activity;
        uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
        if (initFlag.get()) {
            AccountAuthParams authParams = getHuaweiIdParams();
            // Silent sign-in shows no UI; only on failure does the code fall back to the sign-in
            // screen.
            Task<AuthAccount> task = AccountAuthManager.getService(activity, authParams).silentSignIn();
            task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {

                @Override
                public void onSuccess(AuthAccount authAccount) {
                    LogUtils.logI(TAG, "display:" + authAccount.getDisplayName());
                    uploadMsgToServer("channelLogin", "tk_channel_login", "signIn success authAccount.getAccountFlag:" + authAccount.getAccountFlag(), 0);

                    // Stored before getCurrentPlayer because getParamForPartnerLogin reads the
                    // field when building the login request.
                    authorizationCode = authAccount.getAuthorizationCode();
                    getCurrentPlayer();
                }
            }).addOnFailureListener(new OnFailureListener() {

                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        uploadMsgToServer("channelLogin", "tk_channel_login", "signIn failed. start getSignInIntent", apiException.getStatusCode());
                        try {
                            // Status 7021 is reported as code 110 ("no real name") without opening
                            // the sign-in screen; every other ApiException code opens it.
                            if (apiException.getStatusCode() == 7021) {
                                handleLoginFlag(122, 110, "no real name");
                            } else {
                                //other errors
                                signInNewWay(activity);
                            }
                        } catch (Exception e1) {
                            // If reading the status or reporting it throws, the interactive
                            // sign-in is still tried so the login does not stall.
                            LogUtils.logI(TAG, "apiException.getStatusCode error:" + e1.getMessage());
                            signInNewWay(activity);
                        }
                    } else {
                        uploadMsgToServer("channelLogin", "tk_channel_login", "signIn failed e is not instanceof ApiException", 0);
                        signInNewWay(activity);
                    }
                }
            });
        } else {
            init(activity);

            handleChannelLoginErrorCode(statusCode, "not init before channelLogin");
        }
    }

    /**
     * Opens the HMS sign-in screen; its result returns through onActivityResult with
     * SIGN_IN_INTENT and is parsed by handleSignInResult, so the host activity must forward
     * onActivityResult here.
     */
    public void signInNewWay(Activity activity) {
        Intent intent = AccountAuthManager.getService(activity, getHuaweiIdParams()).getSignInIntent();
        activity.startActivityForResult(intent, SIGN_IN_INTENT);
    }

    /**
     * Game default params with the authorization code requested, so the returned AuthAccount
     * carries the code later sent to the server; silent and interactive sign-in both use these
     * params.
     */
    public AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).setAuthorizationCode().createParams();
    }

    /**
     * Each call builds a new JosApps client and init task; initFlag turns true only in the success
     * listener, so code reading it right after this call still sees the old value.
     */
    public void init(Activity act) {
        initTimes += 1;
        LogUtils.logI(TAG, "init times:" + initTimes);
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        appsClient = JosApps.getJosAppsClient(act);
        ResourceLoaderUtil.setmContext(act.getApplicationContext());
        appParams = new AppParams(authParams, antiAddictionCallback);
        initTask = appsClient.init(appParams);
        final Activity activity = act;
        // Success: enable login, post 121/0, show the buoy and check for updates; a buoy error is
        // logged and does not stop the update check.
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                LogUtils.logI(TAG, "huawei init success");
                initFlag.set(true);
                JJRouterManager.handleMessage(121, 0, "");
                try {
                    Games.getBuoyClient(activity).showFloatWindow();
                    LogUtils.logI(TAG, "showFloatWindow after init");
                } catch (Exception e) {
                    LogUtils.logI(TAG, "showFloatWindow error after init:" + e.getMessage());
                }

                checkUpdate(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                // Failure clears initFlag, so channelLogin and the buoy stay disabled until a
                // later init succeeds.
                initFlag.set(false);
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    // Saved so that a later channelLogin before init can report this real code
                    // instead of the default 113.
                    statusCode = apiException.getStatusCode();
                    LogUtils.logI(TAG, "huawei init failed.statusCode:" + statusCode);
                    // Codes 13, 907135003, 7018, 7400 and 7401 report code 2 through
                    // handleInitFlag, 7002 posts 121/3 directly, and any other code or a
                    // non-ApiException posts 121/1.
                    switch (statusCode) {
                        case 13:
                        case 907135003:
                        case 7018:
                        case 7400:
                            handleInitFlag(121, 2, "channel init error code:" + statusCode);
                            break;
                        case 7002:
                            JJRouterManager.handleMessage(121, 3, "");
                            break;
                        case 7401:
                            LogUtils.logI(TAG, "player has reject the protocol");
                            handleInitFlag(121, 2, "");
                            break;
                        default:
                            JJRouterManager.handleMessage(121, 1, "");
                    }
                } else {
                    JJRouterManager.handleMessage(121, 1, "");
                }

            }
        });

    }

    /**
     * 调起渠道支付页面
     */
    @Override
    public void doPay(final Activity activity, String orderParam, int orderPrice) {
        // Places an order with the core, waits for PayInfo on callback 10152, checks that the IAP
        // environment is ready, then opens the purchase through getBuyIntentWithPrice; a nonzero
        // synchronous result from placeOrder goes to handlerJJPaySyncError and nothing else
        // happens.
        this.activity = activity;
        LogUtils.logI(TAG, "orderParam:" + orderParam);
        String placeOrderParam = combineDoPayJSON(orderParam, 523, 1002);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        int ret = jjCoreMgr.placeOrder(placeOrderParam, 1, 100202);
        if (ret == 0) {
            // Registered only after placeOrder returned 0, so the PayInfo reply for this order is
            // handled here.
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    if (errCode == 0) {
                        try {
                            //调起支付
                            String payInfo = JSONUtils.getString(result, "PayInfo", "");
                            // Saved before the environment check so that the PAY_INTENT_RETRY path
                            // can rebuild the same purchase after sign-in.
                            payInfoTemp = payInfo;
                            LogUtils.logI(TAG, "payInfo:" + payInfo);
                            // The purchase is created only after isEnvReady succeeds; its failure
                            // codes are mapped below.
                            Iap.getIapClient(activity).isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                                @Override
                                public void onSuccess(IsEnvReadyResult result) {
                                    LogUtils.logI(TAG, "doPay carrierId:" + result.getCarrierId());
                                    getBuyIntentWithPrice(activity, payInfo);
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    if (e instanceof IapApiException) {
                                        IapApiException apiException = (IapApiException) e;
                                        Status status = apiException.getStatus();
                                        // Status 60050 starts the resolution with
                                        // PAY_INTENT_RETRY, and the retry then happens in
                                        // onActivityResult; the resolution is started only when
                                        // the status has one.
                                        if (status.getStatusCode() == 60050) {
                                            if (status.hasResolution()) {
                                                try {
                                                    status.startResolutionForResult(activity, PAY_INTENT_RETRY);
                                                } catch (IntentSender.SendIntentException exp) {
                                                    payInfoTemp = "";
                                                    handleChannelDoPayErrorCode(status.getStatusCode(), "huawei pay exception,user need login");
                                                }
                                            }
                                        } else if (status.getStatusCode() == 60054) {

                                            // Status 60054 ends the payment with the "unsupported"
                                            // message; like the other final failures it clears
                                            // payInfoTemp first.
                                            payInfoTemp = "";
                                            handleChannelDoPayErrorCode(status.getStatusCode(), "huawei pay(IAP) unsupported");
                                        } else {
                                            payInfoTemp = "";
                                            handleChannelDoPayErrorCode(status.getStatusCode(), "支付失败");
                                        }
                                    } else {
                                        payInfoTemp = "";
                                        JJRouterManager.handleMessage(125, 1,
                                                "other external errors, huawei pay failed.");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any exception while starting the environment check is reported as
                            // 125 with code 205.
                            payInfoTemp = "";
                            e.printStackTrace();
                            JJRouterManager.handleMessage(125, 205,
                                    "jj place order exception");
                        }

                    } else {
                        // A nonzero errCode from the order reply is passed on unchanged together
                        // with its result text.
                        handleDoPayErrorCode(errCode, result);
                    }
                }
            }, true);
        } else {
            handlerJJPaySyncError(TAG, ret);
        }
    }

    /**
     * Needs the activity field set by channelLogin; with it, it fetches the game player, stores
     * the player client and union id, and passes the ids to checkJJLogin with a real-name status
     * of 0.
     */
    private void getCurrentPlayer() {
        if (activity == null) {
            handleLoginFlag(122, 1, "activity is null when getCurrentPlayer!");
            return;
        }
        // Kept in the field because uploadUserInfo later saves the role through this same client.
        playerClient = Games.getPlayersClient(activity);
        Task<Player> task = playerClient.getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            /**
             * 获取玩家信息回调结果
             */
            @Override
            public void onSuccess(Player player) {
                String accessToken = player.getAccessToken();
                String displayName = player.getDisplayName();
                // Stored for uploadUserInfo, which sends it as the role's union id.
                gUnionId = player.getUnionId();
                String openId = player.getOpenId();
                String openIdSign = player.getOpenIdSign();
                String playerId = player.getPlayerId();

                // openId becomes openID and playerId becomes userID, which is written as player_id
                // in CltCondition.
                checkJJLogin(openId, playerId, accessToken, gUnionId, 0);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            /**
             * 获取玩家信息回调结果
             */
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int mRtnCode = ((ApiException) e).getStatusCode();
                    String rtnMessage = "rtnCode:" + mRtnCode;
                    // Codes 7400 and 7018 restart init and report 122/2, so this login attempt
                    // fails and must be retried; any other code is mapped by
                    // handleChannelLoginErrorCode.
                    switch (mRtnCode) {
                        case 7400:
                        case 7018:
                            init(activity);
                            handleLoginFlag(122, 2, "getCurrentPlayer failed: " + rtnMessage);
                            break;
                        default:
                            handleChannelLoginErrorCode(mRtnCode, "huawei getCurrentPlayer failed");
                    }
                    return;
                }
                // Reached only for exceptions that are not an ApiException, which are reported
                // with code 1.
                handleLoginFlag(122, 1, "playerClient.getGamePlayer failed. e is not instanceof ApiException");
            }
        });

    }

    /**
     * Resets the core login status, sends the partner login JSON and, when the synchronous call
     * returns 0, waits on callback 10104 for the outcome; a nonzero return goes to
     * handlerJJLoginSyncError instead.
     */
    private void checkJJLogin(final String openID, final String userID, final String accessToken, final String unionID, final int rnStatus) {
        uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);
        jjCoreMgr.setLoginStatus(0);
        String loginParams = getParamForPartnerLogin(openID, userID, accessToken, unionID, rnStatus);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (ret != 0) {
            LogUtils.logI(TAG, "jjCoreMgr.loginWithPartnerUser:" + ret);
            handlerJJLoginSyncError(TAG, ret);
        } else {

            JJRouterManager.addCallback(10104, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "jj login errCode:" + errCode + " result:" + result);
                    // Core errors 1 and 1306 are reported as 105, e.g. errCode 1306 becomes
                    // handleLoginFlag(122, 105, result); other codes pass through unchanged.
                    if (errCode == 1 || errCode == 1306) {
                        errCode = 105;
                    }
                    handleLoginFlag(122, errCode, result);
                    // After a successful login, owned purchases are scanned so that orders already
                    // paid but not delivered are reported to the server.
                    if (errCode == 0) {
                        getHuaweiPurchases(activity, "");
                    }
                }
            }, true);
        }

    }

    /**
     * Builds the partner login JSON: the union id as PartnerUserID, the manifest ids, the open id,
     * the access token as strParam1, and the authorization code, player id and real-name status
     * inside CltCondition.
     */
    private String getParamForPartnerLogin(String openID, String userID, String accessToken, String unionID, int rnStatus) {

        JSONObject loginJson = new JSONObject();
        try {
            loginJson.put("PartnerUserID", unionID);
            loginJson.put("PartnerID", partnerId);
            loginJson.put("ProductID", productId);
            loginJson.put("SessionID", "");
            loginJson.put("Timestamp", "");
            loginJson.put("MD5", "");
            loginJson.put("OpenID", openID);
            loginJson.put("Nickname", "");
            loginJson.put("LoginName", "");
            loginJson.put("Password", "");
            loginJson.put("SMSCheckCode", "");
            loginJson.put("SMSLongCode", "");
            loginJson.put("SMSAccID", 0);
            loginJson.put("dwParam1", 1);
            loginJson.put("dwParam2", "");
            loginJson.put("strParam1", accessToken);
            loginJson.put("strParam2", "");
            loginJson.put("IsSPA", true);
            loginJson.put("dwSDKParam1", 1);
            JSONObject sNSExtJson = new JSONObject();
            sNSExtJson.put("code", authorizationCode);
            sNSExtJson.put("player_id", userID);
            sNSExtJson.put("rn_status", rnStatus);
            // CltCondition holds the nested object as a JSON string, so the receiver gets escaped
            // text rather than a nested object.
            loginJson.put("CltCondition", sNSExtJson.toString());
        } catch (JSONException e) {
            // If a put throws, the fields added before it are still returned in the JSON string.
            e.printStackTrace();
        }
        return loginJson.toString();
    }

    /**
     * Real-name info is not queried; it always answers 130/0 with {"isIgnore":true}.
     */
    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            result.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, result.toString());
    }

    /**
     * Only posts message 128 with code 231; the HMS account is not signed out.
     */
    @Override
    public void logout(Activity activity) {
        JJRouterManager.handleMessage(128, 231, "");
    }


    /**
     * Routes results by request code: sign-in to handleSignInResult, purchase to handlePayResult,
     * and a resolution result to a purchase retry; other codes are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SIGN_IN_INTENT:
                uploadMsgToServer("channelLogin", "tk_channel_login", "onActivityResult requestCode：SIGN_IN_INTENT", 0);
                handleSignInResult(data);
                break;
            case PAY_INTENT:
                LogUtils.logI(TAG, "onActivityResult requestCode：PAY_INTENT");
                //处理支付结果
                handlePayResult(data);
                break;
            case PAY_INTENT_RETRY:
                //用户登录或同意协议后重试支付
                LogUtils.logI(TAG, "onActivityResult requestCode：pay intent retry");
                if (data != null) {
                    // A missing extra reads as -1, so it takes the failure branch just as a null
                    // intent does.
                    int returnCodeRetry = data.getIntExtra("returnCode", DEFAULT_VALUE);
                    LogUtils.logI(TAG, "pay intent retry returnCode:" + returnCodeRetry);
                    // Only returnCode 0 retries, rebuilding the purchase from payInfoTemp with the
                    // activity field saved by doPay.
                    if (returnCodeRetry == 0) {
                        //user already login,retry to pay
                        getBuyIntentWithPrice(activity, payInfoTemp);

                    } else {
                        //user cancel in login,so not retry
                        JJRouterManager.handleMessage(125, 1, "huawei pay failed");
                    }
                } else {
                    JJRouterManager.handleMessage(125, 1, "huawei pay failed");
                }
                break;
            default:
                LogUtils.logI(TAG, "unknown requestCode in onActivityResult");
        }
    }


    /**
     * Parses the role JSON (missing keys become "") and saves it as the HMS player role; invalid
     * JSON, a null playerClient and an SDK failure each report 126 with code 1, while success
     * reports 126/0.
     */
    @Override
    public void uploadUserInfo(String roleInfo) {
        try {
            JSONObject jsonObject = new JSONObject(roleInfo);
            String roleId = jsonObject.optString("roleId", "");
            String roleName = jsonObject.optString("roleName", "");
            String areaId = jsonObject.optString("areaId", "");
            String areaName = jsonObject.optString("areaName", "");
            LogUtils.logI(TAG, "roleId:" + roleId + " roleName:" + roleName + " areaId:" + areaId + " areaName:" + areaName);
            PlayerRoleInfo info = new PlayerRoleInfo();
            info.setServerId(areaId);
            info.setServerName(areaName);
            info.setRoleId(roleId);
            info.setRoleName(roleName);
            // gUnionId is set only by a player lookup, so before a login it is null here.
            info.setUnionId(gUnionId);
            if (playerClient != null) {
                playerClient.savePlayerRole(info)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {

                            @Override
                            public void onSuccess(Void aVoid) {
                                LogUtils.logI(TAG, "uploadUserInfo success");

                                JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
                            }
                        }).addOnFailureListener(new OnFailureListener() {

                    @Override
                    public void onFailure(Exception e) {
                        // Both branches post the same failure; an ApiException only adds its
                        // status code to the log line.
                        String rtnMessage = "";
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            rtnMessage = "rtnCode:" + apiException.getStatusCode();
                            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
                        } else {
                            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
                        }
                        LogUtils.logI(TAG, "uploadUserInfo failed." + rtnMessage);
                    }
                });
            } else {
                LogUtils.logI(TAG, "uploadUserInfo failed.playerClient is null");
                JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }

    }

    /**
     * Online time is not offered: it always answers 133 with code 321.
     */
    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    /**
     * 处理登录界面返回的结果
     *
     * @param data
     */
    private void handleSignInResult(Intent data) {
        // Parses the sign-in screen result; status 0 stores the authorization code and continues
        // with getCurrentPlayer, while other status codes become login error codes.
        if (data == null) {
            handleLoginFlag(122, 1, "handle sign in result intent is null");
            return;
        }
        String signInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        // An absent or empty result string ends the login with code 1 before any parsing.
        if (StringUtils.isEmptyString(signInResult)) {
            handleLoginFlag(122, 1, "SignIn result is empty");
            return;
        }
        try {
            AccountAuthResult signInAccount = new AccountAuthResult().fromJson(signInResult);
            uploadMsgToServer("channelLogin", "tk_channel_login", "handle signIn result", signInAccount.getStatus().getStatusCode());
            if (signInAccount.getStatus().getStatusCode() == 0) {
                LogUtils.logI(TAG, "handleSignInResult success");

                authorizationCode = signInAccount.getAccount().getAuthorizationCode();
                getCurrentPlayer();

            } else {
                int errCode = signInAccount.getStatus().getStatusCode();
                LogUtils.logI(TAG, "handleSignInResult failed.errCode:" + errCode);
                // 2001, 2002 and 2004 ask for a new login (101); 7018, 7400 and 7401 restart init
                // and report 2; 7021 reports 110; 2012 cancel 102; 2013 in progress 103; 2026
                // reports 107; others go to handleChannelLoginErrorCode.
                switch (errCode) {
                    case 2001:
                    case 2002:
                    case 2004:
                        handleLoginFlag(122, 101, "need relogin");
                        break;
                    case 7018:
                    case 7400:
                    case 7401:
                        // init uses the activity field stored by channelLogin, because this
                        // handler receives only the intent.
                        init(activity);
                        handleLoginFlag(122, 2, "huawei init failed: " + errCode);
                        break;
                    case 7021:
                        handleLoginFlag(122, 110, "no real name");
                        break;
                    case 2012:
                        handleLoginFlag(122, 102, "cancle login");
                        break;
                    case 2013:
                        handleLoginFlag(122, 103, "login is processing");
                        break;
                    case 2026:
                        handleLoginFlag(122, 107, "huawei login failed: " + errCode);
                        break;
                    default:
                        handleChannelLoginErrorCode(errCode, "huawei login failed");
                }
            }

        } catch (Exception e) {
            // Any exception while parsing or reading the result, including a null status or
            // account, ends the login with code 1.
            handleLoginFlag(122, 1, "huawei login failed to convert json from signInResult.");
        }
    }

    /**
     * 支付结果处理
     */
    private void handlePayResult(Intent data) {
        // 处理支付结果
        if (data != null) {
            //1、解析支付结果
            PurchaseResultInfo buyResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            //2、校验支付结果
            if (buyResultInfo != null) {
                // Reads the purchase screen result through the IAP client of the stored activity;
                // a null intent or unparsable result is reported as 125/1.
                int returnCode = buyResultInfo.getReturnCode();
                LogUtils.logI(TAG, "buyResultCode: " + returnCode);
                // 60000 is a cancel (202); -1, 1 and 60051 clear payInfoTemp, scan owned purchases
                // and report 207; 0 reports success at once and then sends the purchase to the
                // server; others go to handleChannelDoPayErrorCode.
                switch (returnCode) {
                    case 60000:// 用户取消
                        JJRouterManager.handleMessage(125, 202, "pay cancle");
                        break;
                    case -1:
                    case 1:
                    case 60051:
                        payInfoTemp = "";
                        getHuaweiPurchases(activity, "");
                        JJRouterManager.handleMessage(125, 207, "请稍后查看购买情况");
                        break;
                    case 0:// 支付成功
                        LogUtils.logI(TAG, "onResult: pay success");
                        JJRouterManager.handleMessage(125, 0, "支付成功");
                        // Purchase data and signature go to notifyBoughtInfo; success has already
                        // been posted before delivery, so a later delivery failure is only logged.
                        String inAppPurchaseData = buyResultInfo.getInAppPurchaseData();
                        String inAppDataSignature = buyResultInfo.getInAppDataSignature();
                        LogUtils.logI(TAG, "inAppPurchaseData: " + inAppPurchaseData);
                        //3、通知服务端发货
                        notifyBoughtInfo(activity, inAppPurchaseData, inAppDataSignature);
                        break;
                    default:
                        handleChannelDoPayErrorCode(returnCode, "huawei pay failed!");
                        break;
                }
            } else {
                LogUtils.logI(TAG, "handlePayResult buyResultInfo is null");
                JJRouterManager.handleMessage(125, 1, "buyResultInfo is null");
            }
        } else {
            LogUtils.logI(TAG, "handlePayResult intentData is null");
            JJRouterManager.handleMessage(125, 1, "handlePayResult data is null");
        }
    }

    /**
     * 查询已购买的消耗型商品，将已支付的订单通知服务端发货
     *
     * @param activity
     */
    private void getHuaweiPurchases(Activity activity, String productId) {
        // Price type 0 is requested; each purchase whose parsed state is 0 is sent to the server
        // with the signature at the same list index, so both lists must stay aligned.
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // The size is read from the data list only, so the signature list must hold at
                    // least as many entries.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        InAppPurchaseData inAppPurchaseDataBean = null;
                        try {
                            inAppPurchaseDataBean =
                                    new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            if(purchaseState == 0){//已支付，通知服务端发货
                                notifyBoughtInfo(activity, inAppPurchaseData, inAppSignature);
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures are only logged; no router message is sent, so callers of this scan get
                // no result.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    LogUtils.logI(TAG, "getPurchases failed." + "returnCode:" + returnCode);
                } else {
                    LogUtils.logI(TAG, "getPurchases failed.");
                }
            }
        });
    }

    /**
     * 根据下单返回的支付信息创建购买Intent并调起支付
     *
     * @param activity
     * @param payInfo
     */
    private void getBuyIntentWithPrice(final Activity activity, final String payInfo) {
        // Parses PayInfo as key=value pairs joined by &, e.g.
        // "productId=p1&priceType=0&developerPayload=x" gives product p1 with price type 0, then
        // creates the purchase intent; its result arrives as PAY_INTENT in onActivityResult.
        try {
            Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
            // A null map ends the payment with "please pay again"; payInfoTemp is left as it is.
            if (payInfoMap == null) {
                JJRouterManager.handleMessage(125, 1, "please pay again");
                return;
            }
            Log.i(TAG, "payInfoMap:" + payInfoMap);
            String productId = payInfoMap.get("productId");
            // priceType must be present and numeric; otherwise parseInt throws and the outer catch
            // reports 125/1 with "huawei pay exception".
            int priceType = Integer.parseInt(payInfoMap.get("priceType"));
            String developerPayload = payInfoMap.get("developerPayload");

            PurchaseIntentReq req = new PurchaseIntentReq();
            req.setProductId(productId);
            req.setPriceType(priceType);
            req.setDeveloperPayload(developerPayload);

            LogUtils.logI(TAG, "createPurchaseIntent..");
            Iap.getIapClient(activity).createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    // 获取Intent成功，调起支付
                    LogUtils.logI(TAG, "getBuyIntentWithPrice onSuccess and result.getStatus:" + result.getStatus().getStatusCode());
                    Status status = result.getStatus();
                    // The purchase screen opens only through the status resolution; without one,
                    // or if starting it fails, code 1 is reported.
                    if (status.hasResolution()) {
                        try {
                            LogUtils.logI(TAG, "getBuyIntentWithPrice start do pay...");
                            status.startResolutionForResult(activity, PAY_INTENT);
                        } catch (IntentSender.SendIntentException exp) {
                            handleDoPayErrorCodeAndLog(1, "huawei pay exception:" + exp.getMessage());
                        }
                    } else {
                        handleDoPayErrorCodeAndLog(1, "huawei pay failed,no resolution");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    LogUtils.logI(TAG, "onFailure");
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        int returnCode = apiException.getStatusCode();
                        LogUtils.logI(TAG, "huawei pay failed." + "returnCode:" + returnCode);
                        // 60050 and 60055 open the sign-in or agreement screen with
                        // PAY_INTENT_RETRY, so the purchase is retried from payInfoTemp
                        // afterwards; they keep payInfoTemp for that reason.
                        if (60050 == returnCode
                                || 60055 == returnCode) {
                            // 需要用户登录或同意协议时拉起对应界面，完成后重试支付
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(activity, PAY_INTENT_RETRY);
                                } catch (IntentSender.SendIntentException exp) {
                                    payInfoTemp = "";
                                    JJRouterManager.handleMessage(125, 1,
                                            "huawei pay exception,user need login or not agree agreement");
                                }
                            }
                        } else if (60000 == returnCode) {
                            //用户主动取消
                            JJRouterManager.handleMessage(125, 202,
                                    "支付取消");
                        } else if (60051 == returnCode
                                || -1 == returnCode || 1 == returnCode) {
                            // Same handling as in handlePayResult: the owned purchases are scanned
                            // to deliver anything already paid, and the user is told to check
                            // later (207).
                            payInfoTemp = "";
                            getHuaweiPurchases(activity, "");
                            JJRouterManager.handleMessage(125, 207, "请稍后查看购买情况");
                        } else {
                            // 其它错误码
                            payInfoTemp = "";
                            handleChannelDoPayErrorCode(returnCode, "支付失败");
                        }
                    } else {
                        payInfoTemp = "";
                        LogUtils.logI(TAG, "getBuyIntentWithPrice but find other external error");
                        JJRouterManager.handleMessage(125, 1, "huawei pay failed");
                    }
                }
            });
        } catch (Exception e) {
            // Covers parsing errors and failures while starting the task; the payment ends with
            // 125/1.
            e.printStackTrace();
            LogUtils.logI(TAG, "ex:" + e.getMessage());
            payInfoTemp = "";
            JJRouterManager.handleMessage(125, 1, "huawei pay exception");
        }
    }

    /**
     * 通知服务端发货
     */
    private void notifyBoughtInfo(final Activity activity, String inAppPurchaseData, String inAppDataSignature) {
        //将渠道订单信息及签名信息上报jj
        //上报参数示例：{"page":"huawei_sync","data":{"originData":"***","sign":"***"}}
        JSONObject params = new JSONObject();
        // Sends purchase data and signature to the core; on callback 10301 with errCode 0, the
        // "info" string is parsed into key=value pairs, and a needConsume value of 1 consumes
        // purchaseToken.
        try {
            JSONObject data = new JSONObject();
            data.put("originData", inAppPurchaseData);
            data.put("sign", inAppDataSignature);
            params.put("page", "huawei_sync");
            params.put("data", data);
        } catch (JSONException e) {
            // If building the JSON fails, the partial params are still sent.
            e.printStackTrace();
        }
        LogUtils.logI(TAG, ".paySISyncCommonInfo params：" + params.toString());
        int ret = jjCoreMgr.paySISyncCommonInfo(params.toString());
        // A nonzero synchronous return is only logged, so that purchase stays unconsumed until a
        // later owned-purchase scan sends it again.
        if (ret == 0) {
            JJRouterManager.addCallback(10301, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "paySISyncCommonInfo result：" + errCode + "  resultInfo:" + result);
                    if (errCode == 0) {
                        LogUtils.logI(TAG, "服务端发货成功");
                        String resultInfo = JSONUtils.getString(result, "info", "");
                        Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(resultInfo, "&", "=");
                        LogUtils.logI(TAG, "paySISyncInfo:" + JSONUtils.createJSONString(payInfoMap));
                        String purchaseToken = payInfoMap.get("purchaseToken");
                        String developerChallenge = payInfoMap.get("developerChallenge");
                        // needConsume must be present and numeric; only the value 1 consumes, e.g.
                        // "purchaseToken=t&needConsume=1" consumes token t, while 0 leaves the
                        // purchase owned.
                        int needConsume = Integer.parseInt(payInfoMap.get("needConsume"));
                        if (needConsume == 1) {
                            consumePurchase(activity, purchaseToken);
                        }
                    } else {
                        LogUtils.logI(TAG, "服务端发货失败");
                    }
                }
            }, true);
        } else {
            LogUtils.logI(TAG, "paySISyncCommonInfo 同步返回错误！");
        }

    }

    /**
     * 消耗已发货的商品
     */
    private void consumePurchase(Activity activity, String consumeToken) {
        // Consumes the purchase identified by the server's token; success and failure are only
        // logged, and no router message is posted.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // 传入服务端返回的purchaseToken
        req.setPurchaseToken(consumeToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                LogUtils.logI(TAG, "consumePurchase success,"
                        + "consumePurchaseData:" + result.getConsumePurchaseData());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The IAP status code is logged; other exceptions get a generic log line and
                // nothing is retried.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    LogUtils.logI(TAG, "consumePurchase failed," + "returnCode:" + returnCode);
                } else {
                    LogUtils.logI(TAG, "consumePurchase failed");
                    // 其他外部错误
                }
            }
        });
    }

}
