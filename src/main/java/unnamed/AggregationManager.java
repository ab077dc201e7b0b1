/*
 * Acts as a process-wide facade that forwards lifecycle, login, pay and query calls to
 * ChannelManager, brings up the core SDK through CoreFacade, and routes asynchronous results back
 * to callers. Many feature methods make a synchronous ModuleFacade, QRCodeManager or ShareManager2
 * call and store the caller's callback in callbackMap under a numeric request code. The session
 * callback installed by initInApplication later hands each incoming message type to
 * invokeCallback, which looks up that code. Startup runs in order: initInApplication, then
 * initInActivity, which sets the environment, may poll for an OAID on a main-thread handler, and
 * finally calls initChannel.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.callback.ITKGlobleCallback;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.sdkcomtools.utils.DeviceUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareMessageObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 渠道管理类
 */
public class AggregationManager {

    /**
     * Log tag shared by every log call in this class, including those inside the anonymous
     * callbacks.
     */
    public String TAG = "TK_AggregationManager";

    /**
     * Request code under which share callbacks are stored; it matches no case in the session
     * switch, so only the ShareManager2 result callback in shareToPlatform ever fires it.
     */
    public static final int SHARE_REQUEST_CODE = 100000;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile AggregationManager instance;
    public ChannelManager channelManager = null;
    public CoreFacade configureManager = null;
    /**
     * Set to true only by the session onConnected callback; onDisconnected and onConnectFailed
     * leave it unchanged.
     */
    public boolean coreConnected = false;
    /**
     * Becomes true only after initSdk returns 0 in initChannel, so later initChannel calls skip
     * initSdk and initCore and only repeat the core status check.
     */
    public boolean initDone = false;

    /**
     * Holds the value returned by isTestMode; initEnvironment writes it, and initChannel reads it
     * to choose a toast (1 test, 2 gray, anything else none).
     */
    public int environment;

    /**
     * 回调MAP
     */
    public ConcurrentHashMap<Integer, ITKChannelCallback> callbackMap = new ConcurrentHashMap<>();

    /**
     * Context from the first getInstance call; ModuleFacade, QRCodeManager and ShareManager2 are
     * obtained with it.
     */
    public Context context = null;
    /**
     * Stays 0 until initInActivity stores the app id, so getShowInfo called earlier passes "0".
     */
    public int appId = 0;
    /**
     * Created only in initInActivity for the one polled channel; startOaidPolling and
     * waitForOaidThenInit post to it and need it to be non-null.
     */
    public Handler handler;
    /**
     * Start of the 2000 ms OAID budget; every run of oaidRunnable measures its elapsed time from
     * here.
     */
    public long oaidStartTime = 0;
    /**
     * Becomes true once polling ends for any reason: a value, a terminal code, or the budget
     * running out. waitForOaidThenInit and the initInSplash callback check it to decide whether to
     * wait.
     */
    public AtomicBoolean oaidFetched = new AtomicBoolean(false);
    /**
     * Zero means no wait has started; waitForOaidThenInit stamps it on its first call and never
     * resets it.
     */
    public long waitStartTime = 0;
    /**
     * Set by initInApplication and passed to getOaidAsync by each poll.
     */
    public Application application = null;

    /**
     * Receives session messages of type 400, re-labelled as type 100; it may be null, and then
     * those messages are dropped.
     */
    public ITKGlobleCallback globalCallback = null;

    /**
     * Polls for an OAID on the handler thread every 50 ms until a reply ends polling or 2000 ms
     * pass. For example, if polling started at T, runs happen near T, T+50, T+100 and so on, and
     * the first run with an elapsed time of at least 2000 ms takes the else branch.
     */
    public final Runnable oaidRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any copy of this runnable still queued, so at most one poll is pending after
            // this run reposts itself.
            handler.removeCallbacks(oaidRunnable);
            long waitTime = System.currentTimeMillis() - oaidStartTime;
            if (waitTime < 2000L) {
                LogUtils.logI(TAG, "start get oaid, wait time:" + waitTime);
                getOaidAsync(application, new ITKChannelCallback() {
                    @Override
                    public void onMsgResp(int code, String s) {
                        // Code 0 ends polling; an empty value is not stored, but polling still
                        // stops and the wait for init is released.
                        if (code == 0) {
                            LogUtils.logI(TAG, String.format(Locale.US, " get oaid success in oaidRunnable. code:%d,msg:%s", code,
                                    s));
                            if (!TextUtils.isEmpty(s)) {
                                setOAID(s);
                            }
                            oaidFetched.set(true);
                        } else if (code == 1) {

                            // Code 1 means the value is still being fetched; polling continues
                            // unless the 2000 ms budget is already spent at the moment this reply
                            // arrives.
                            LogUtils.logI(TAG, String.format(Locale.US, " oaid is getting now. code:%d,msg:%s", code,
                                    s));

                            if (System.currentTimeMillis() - oaidStartTime >= 2000L) {
                                oaidFetched.set(true);
                                LogUtils.logI(TAG, String.format(Locale.US, " get oaid end in oaidRunnable too. code:%d,msg:%s", code,
                                        s));
                            }
                        } else {
                            // Any other code is treated as final, and polling ends without a
                            // value.
                            LogUtils.logI(TAG, String.format(Locale.US, " get oaid end in oaidRunnable. code:%d,msg:%s", code,
                                    s));
                            oaidFetched.set(true);
                        }
                    }
                });
                // Only a reply delivered synchronously inside getOaidAsync can stop the reschedule
                // here. A reply that arrives later sets the flag, and the next queued poll then
                // takes the else branch only after the budget is spent. Until then it calls
                // getOaidAsync again.
                if (!oaidFetched.get()) {
                    handler.postDelayed(oaidRunnable, 50);
                }
            } else {
                // Budget spent without a value; the flag is set anyway so waitForOaidThenInit can
                // go on to initChannel.
                oaidFetched.set(true);
                LogUtils.logI(TAG, "get oaid failed, total wait time:" + waitTime);
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AggregationManager(Context context) {
        // Both collaborators are singletons fetched with the same context, so every
        // AggregationManager call reaches the same ChannelManager and CoreFacade.
        this.channelManager = ChannelManager.getInstance(context);
        this.configureManager = CoreFacade.getInstance(context);
        this.context = context;
    }

    /**
     * Only the context given on the first call is used; later calls return the existing instance
     * and ignore their argument.
     */
    public static AggregationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AggregationManager.class) {
                if (instance == null) {
                    instance = new AggregationManager(context);
                }
            }
        }
        return instance;
    }

    public void setLoginCallback(ITKChannelCallback callback) {
        channelManager.loginDefault(callback);
    }

    public void getGoodsList() {
        channelManager.getGoodsListForSave();
    }

    public final void startOaidPolling() {
        // Resets the budget start and posts the first poll with no delay; it fails if handler has
        // not been created.
        oaidStartTime = System.currentTimeMillis();
        handler.post(oaidRunnable);
    }

    public void openRewardPage(String getSignatureActionParam, ITKChannelCallback callback) {
        // The synchronous result decides the path: 0 stores the callback under 91 so a later
        // session message of type 91 answers it and removes it; any other value is mapped by
        // ErrorCodes.toErrorCode and reported at once with an empty message.
        int result = ModuleFacade.getInstance(this.context).openRewardPage(getSignatureActionParam);
        if (0 == result) {
            registerCallback(91, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(result), "");
        }

    }

    public void queryEvtInfoByTag(String param, ITKChannelCallback callback) {
        channelManager.queryEvtInfoByTag(param, callback);
    }

    public void saveImageToAlbum(String pickMediaActionParam, ITKChannelCallback callback) {
        // Same pattern as openRewardPage, with the callback stored under 401 and removed after the
        // session reply.
        int result = ModuleFacade.getInstance(this.context).saveImageToAlbum(pickMediaActionParam);
        if (0 == result) {
            registerCallback(401, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(result), "");
        }
    }

    public void onTerminate() {
        channelManager.onTerminate();
    }

    public void saveVideoToAlbum(String viewPrivacyDialogParam, ITKChannelCallback callback) {
        LogUtils.logI(TAG, "saveVideoToAlbum params:" + viewPrivacyDialogParam);
        // Same register-on-success pattern, stored under 403.
        int result = ModuleFacade.getInstance(this.context).saveVideoToAlbum(viewPrivacyDialogParam);
        if (0 == result) {
            registerCallback(403, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(result), "");
        }
    }

    /**
     * 提供给渠道接口内部的参数转发
     *
     * @param param
     * @param callback
     */
    public void sendSourceData(String param, ITKChannelCallback callback) {
        channelManager.sendSourceDataWithCallback(param, callback);
    }

    public void uploadUserInfo(String param, ITKChannelCallback callback) {
        channelManager.uploadUserInfo(param, callback);
    }

    public void statAppAccountInfo(String param, ITKChannelCallback callback) {
        channelManager.statAppAccountInfo(param, callback);
    }

    public String getOAID() {
        // Returns ChannelManager's device id rather than the value handed to setOAID, or an empty
        // string when there is no channel manager.
        if (channelManager != null) {
            return channelManager.getDeviceId();
        }
        return "";
    }

    /**
     * Re-posts itself every 50 ms until the OAID poll finishes or more than 2000 ms have passed
     * since its first call, then calls initChannel with the retCode the channel gave. For example,
     * first call at T: waitTime 0 and flag false, so it re-posts; at T+2050 waitTime is 2050 >
     * 2000, so initChannel runs even if the flag is still false.
     */
    public final void waitForOaidThenInit(Activity activity, int appID, ITKChannelCallback callback, int code, String msg) {
        long waitTime = 0;
        if (waitStartTime == 0) {
            waitStartTime = System.currentTimeMillis();
        } else {
            waitTime = System.currentTimeMillis() - waitStartTime;
        }

        LogUtils.logI(TAG, String.format(Locale.US, "waitTime:%d, oaid get finished: %b", waitTime, oaidFetched.get()));
        if (waitTime > 2000L) {
            initChannel(activity, appID, callback, code, msg);
        } else {
            if (oaidFetched.get()) {
                initChannel(activity, appID, callback, code, msg);
            } else {
                handler.postDelayed(() -> waitForOaidThenInit(activity, appID, callback, code, msg), 50);
            }
        }
    }

    /**
     * Once set by openTestMode, isTestMode returns testMode instead of reading manifest metadata;
     * nothing in this class clears it.
     */
    public final AtomicBoolean testModeEnabled = new AtomicBoolean(false);
    public int testMode = 0;

    /**
     * Takes effect only if called before initInActivity, because initEnvironment reads the mode
     * once there.
     */
    public void openTestMode(int serverType) {
        Log.i(TAG, "openTestMode is call, serverType:" + serverType);
        testModeEnabled.set(true);
        // 0、1原样使用，4对应灰度环境(2)，其余按0处理
        switch (serverType) {
            case 0:
            case 1:
                testMode = serverType;
                break;
            case 4:
                testMode = 2;
                break;
            default:
                testMode = 0;
        }

    }

    /**
     * Returns 0, 1 or 2 when set through openTestMode, otherwise the raw manifest integer without
     * mapping. For example, metadata 4 gives environment 4, which initEnvironment treats as
     * production and initChannel shows no toast for.
     */
    public int isTestMode(Context context) {

        if (testModeEnabled.get()) {

            Log.i(TAG, String.format("openTestModeApi is true, mode is %d", testMode));
            return testMode;

        } else {

            // Reads the integer meta-data key from the application manifest, defaulting to 0 when
            // it is absent.
            int testModeMeta = PackageUtils.getApplicationMetaData(context).getInt("cn.jj.sdk.testMode",
                    0);
            Log.i(TAG, String.format("openTestModeApi is false, mode is %d", testModeMeta));
            return testModeMeta;

        }
    }

    public int setOAID(String oaid) {
        Log.i(TAG, "set oaid is call "+ oaid);
        // Wraps the value as a one-key JSON object under "OAID" and passes it to the core as
        // extended config; the method returns 0 on every path.
        configureManager.setExtendConfig(JSONUtils.createJSONString("OAID", oaid));
        return 0;
    }

    public final void initEnvironment(Context context) {

        // Must run before initChannel, which reads environment to pick its toast.
        environment = isTestMode(context);

        LogUtils.logE(TAG, "environment:" + environment);

        switch (environment) {

            case 1:
                LogUtils.logE(TAG, "测试模式打开");
                // Test mode sets core int param 1 and switches the channel to its test
                // environment; gray mode sets core param 4 and leaves the channel alone.
                configureManager.setCoreIntParam(1);
                channelManager.switchToTestEnv();
                break;
            case 0:
                LogUtils.logE(TAG, "现在是正式环境");
                break;
            case 2:
                LogUtils.logE(TAG, "现在是灰度环境");
                configureManager.setCoreIntParam(4);
                break;
            default:
                LogUtils.logE(TAG, "现在是正式环境");
                break;

        }
    }

    public void disableQueryAccountCalmState() {
        channelManager.disableQueryAccountCalmState();
    }

    /**
     * 渠道登录接口
     *
     * @param activity
     * @param option
     * @param callback
     */
    public void channelLogin(Activity activity, int option, ITKChannelCallback callback) {
        if (channelManager == null) {
            LogUtils.logI(TAG, "channelManager is null");
        }
        LogUtils.logI(TAG, "TKAggregationManager channelLogin is called");
        channelManager.channelLogin(activity, option, callback);
    }

    public void doPay(Activity activity, String param, ITKChannelCallback callback, int subChannelType) {
        channelManager.doPay(activity, param, callback, subChannelType);
    }

    public void onCreate(Activity activity) {
        channelManager.onCreate(activity);
    }

    public void onNewIntent(Intent newIntent) {
        channelManager.onNewIntent(newIntent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        channelManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 权限申请回调
     *
     * @param activity
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 授权结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channelManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 配置变化回调
     *
     * @param activity
     * @param newConfig 新的配置
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        channelManager.onConfigurationChanged(activity, newConfig);
    }

    /**
     * 渠道onTouchEvent事件传递
     *
     * @param ev
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        channelManager.dispatchTouchEvent(ev);
    }

    public void attachBaseContext(Application application) {
        // Delegates early application setup to ChannelManager.
        channelManager.init(application);
    }

    public void initInApplication(Application application, ITKChannelCallback callback) {
        // The channel is initialised first, then the application is stored for OAID polling, then
        // the session callback is installed on the core.
        channelManager.initInApplication(application, callback);
        this.application = application;
        LogUtils.logE(TAG, "initInApplication is call. aggregation version:V3_10_10");
        // Installs the single listener through which every asynchronous core reply reaches
        // callbackMap or globalCallback.
        configureManager.core.setGlobalCallback(new SessionCallback() {
            @Override
            public void onConnectFailed() {
                LogUtils.logI(TAG, "JJGAMESDK服务连接失败");
            }

            @Override
            public void onConnected() {
                LogUtils.logI(TAG, "JJGAMESDK服务连接成功");
                coreConnected = true;
            }

            @Override
            public void onDisconnected() {
                LogUtils.logI(TAG, "JJGAMESDK服务连接断开......");
            }

            @Override
            public void onMsgResp(int type, int errCode, String result) {
                LogUtils.logI(TAG, "type:" + type + ", errCode:" + errCode + ", result:" + result);
                // 100和102的回调保留，400转给全局回调，其余已知类型回调后移除
                switch (type) {
                    case 100:
                    case 102:
                        // Passing false keeps the callback registered, so one registration under
                        // 100 or 102 answers each later message of that type.
                        invokeCallback(type, errCode, result, false);
                        break;
                    case 400:
                        if (globalCallback != null) {
                            // Type 400 bypasses callbackMap and reaches the global callback
                            // re-labelled as 100, so nothing needs to be registered for it.
                            globalCallback.onMsgResp(100, errCode, result);
                        }
                        break;
                    case 91:
                    case 92:
                    case 93:
                    case 94:
                    case 95:
                    case 97:
                    case 98:
                    case 99:
                    case 151:
                    case 152:
                    case 163:
                    case 166:
                    case 167:
                    case 200:
                    case 401:
                    case 402:
                    case 403:
                        // These types are one-shot: the callback runs first and is removed
                        // afterwards. Types not listed are logged and dropped.
                        invokeCallback(type, errCode, result, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void getRealNameInfo(Activity activity, ITKChannelCallback callback) {
        channelManager.getRealNameInfo(activity, callback);
    }

    public void getGoodsListV2(String param, ITKChannelCallback callback) {
        if (channelManager != null) {
            // Without a channel manager the caller gets code 1 at once instead of silence.
            channelManager.getGoodsListJson(param, callback);
        } else {
            LogUtils.logI(TAG, "getGoodsListV2 but channelManager is null");
            callback.onMsgResp(1, "channelManager is null");
        }
    }

    public void getGameOnlineTime(Activity activity, ITKChannelCallback callback) {
        channelManager.getGameOnlineTime(activity, callback);
    }

    public void exit(Activity activity, ITKChannelCallback callback) {
        channelManager.exit(activity, callback);
    }

    public void gamePause(Activity activity, ITKChannelCallback callback) {
        channelManager.gamePause(activity, callback);
    }

    public void authRealName(Activity activity, ITKChannelCallback
            callback) {
        channelManager.authRealName(activity, callback);
    }

    public void getGoodsList(ITKChannelCallback callback) {
        channelManager.getGoodsList(callback);
    }

    public void getOIDRequestToken(ITKChannelCallback callback) {
        channelManager.getOIDRequestToken(callback);
    }

    public void reportGameRoomStatus(int key, Map<String, Object> map, ITKChannelCallback callback) {
        // Does nothing when there is no channel manager, and then the callback is never invoked.
        if (channelManager != null) {
            channelManager.reportGameRoomStatus(key, map, callback);
        }
    }

    /**
     * 是否支持某些操作
     *
     * @param type {@link TKChannelSupportTypeEnum}
     * @return boolean
     */
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        return channelManager.isSupport(type);
    }

    public void collectInfoFromApp(String queryErrDetailActionParam, ITKChannelCallback callback) {
        channelManager.collectInfoFromApp(queryErrDetailActionParam, callback);
    }

    public String getCloudGameLaunchScene() {
        if (channelManager != null) {
            return channelManager.getCloudGameLaunchScene();
        }
        return "";
    }

    public String getGameExtraData() {
        return channelManager.getGameExtraData();
    }

    public String getGSessionID() {
        if (channelManager != null) {
            return channelManager.getUid();
        }
        return "";
    }

    public String getDeviceInfo() {
        if (channelManager != null) {
            return channelManager.getDeviceInfo();
        }
        return "";
    }

    public void uploadGameData(String data) {
        channelManager.uploadGameData(data);
    }

    public long getTotalDiskSpace() {
        // Storage sizes come straight from DeviceUtils; this class does not convert units.
        return DeviceUtils.getInternalStoreTotalSize();
    }

    public long getFreeDiskSpace() {
        return DeviceUtils.getInternalStorageFreeSize();
    }

    /**
     * 回调注册接口
     *
     * @param callback 回调
     */
    public void getBindGameRoomExtra(ITKChannelCallback callback) {
        if (channelManager != null) {
            channelManager.getBindGameRoomExtra(callback);
        }
    }

    public void openCommonWebPage(String queryActivityOptsActionParam, ITKChannelCallback callback) {
        // Same pattern as openRewardPage, stored under 93.
        int result = ModuleFacade.getInstance(context).openCommonWeb(queryActivityOptsActionParam);
        if (0 == result) {
            registerCallback(93, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(result), "");
        }
    }

    /**
     * 初始化渠道的Activity相关
     */
    public void initInActivity(Activity activity, int appID, ITKChannelCallback callback) {

        Log.i(TAG, "initInActivity is call.......");

        // Environment is resolved first, from the application context, so initChannel can use it.
        initEnvironment(activity.getApplicationContext());

        // Reads the "channelName" entry of the channel map; only the one channel name compared
        // below gets OAID polling and a handler.
        String channelName = (String) getChannelType().get("channelName");

        if (Objects.equals(channelName, "honor")) {
            LogUtils.logI(TAG, "start get oaid");
            // Main-looper handler, so OAID polls and init waits run on the UI thread.
            handler = new Handler(Looper.getMainLooper());
            startOaidPolling();
        }

        // Stored before channel setup; getShowInfo later passes it to the channel as a string.
        appId = appID;

        // Channel splash init runs first; its reply decides whether core init waits for the OAID
        // or starts at once.
        channelManager.initInSplash(activity, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int retCode, String msg) {
                LogUtils.logI(TAG, String.format(Locale.US, "initInActivity onMsgResp is call before call core init," +
                        "code:%d,msg:%s", retCode, msg));

                if (Objects.equals(channelName, "honor") && !oaidFetched.get()) {
                    // The channel's retCode and msg are carried through the wait so initChannel
                    // can report a channel failure unchanged.
                    handler.postDelayed(() -> waitForOaidThenInit(activity, appID, callback, retCode, msg), 50);
                } else {
                    initChannel(activity, appID, callback, retCode, msg);
                }
            }
        });
    }

    public void modifyEvtInfoByTag(String requestRoleInfoActionParam, ITKChannelCallback callback) {
        channelManager.modifyEvtInfoByTag(requestRoleInfoActionParam, callback);
    }

    public void logout(Activity activity, ITKChannelCallback callback) {
        channelManager.logout(activity, callback);
    }

    public void onStop(Activity activity) {
        channelManager.onStop(activity);
    }

    public void getProductDetails(String submitRoleInfoActionParam, ITKChannelCallback callback) {
        channelManager.getProductDetails(submitRoleInfoActionParam, callback);
    }

    public void getUserCommodityLimit(ITKChannelCallback callback) {
        // Same register-on-success pattern, stored under 152.
        int result = ModuleFacade.getInstance(context).getUserCommodityLimit();
        if (0 == result) {
            registerCallback(152, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(result), "");
        }
    }

    public void commonMiscWork(String checkSubscriptionStatusActionParam, ITKChannelCallback
            callback) {

        channelManager.commonMiscWork(checkSubscriptionStatusActionParam, callback);
    }

    public void openPrivacyListPage(ITKChannelCallback callback) {
        // Registered before the synchronous call so a reply delivered during it can be found; on
        // failure the entry under 97 is removed before the error is reported.
        registerCallback(97, callback);
        int ret = ModuleFacade.getInstance(context).openPrivacyListPage();
        LogUtils.logI(TAG, "openPrivacyListPage sync ret:" + ret);
        if (ret != 0) {
            if (callbackMap != null) {
                callbackMap.remove(97);
            }
            callback.onMsgResp(ErrorCodes.toErrorCode(ret), "");
        }
    }

    public void openBBSPage(String submitAgreementParam, ITKChannelCallback callback) {
        // Same register-on-success pattern, stored under 94.
        int result = ModuleFacade.getInstance(context).openBBSPage(submitAgreementParam);
        if (0 == result) {
            registerCallback(94, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(result), "");
        }
    }

    public void openQuestionnairePage(String param, ITKChannelCallback callback) {
        // Stored under 102, which the session callback never removes, so it keeps answering later
        // messages of that type.
        int result = ModuleFacade.getInstance(context).openQuestionnairePage(param);
        if (0 == result) {
            registerCallback(102, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(result), "");
        }
    }

    public void openSubmissionPage(String first, String second, String third, ITKChannelCallback callback) {
        // Same register-on-success pattern, stored under 92.
        int result = ModuleFacade.getInstance(context).openSubmissionPage(first, second, third);
        if (0 == result) {
            registerCallback(92, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(result), "");
        }
    }

    public void getUserCookiesForWebPage(ITKChannelCallback callback) {
        LogUtils.logI(TAG, "getUserCookiesForWebPage is call");
        // Registered before the call; on a failed call the error is reported but the entry under
        // 166 stays until a type 166 message arrives or a new registration replaces it.
        registerCallback(166, callback);
        int ret = ModuleFacade.getInstance(context).getUserCookieList();
        LogUtils.logI(TAG, "getUserCookiesForWebPage sync result:" + ret);
        if (ret != 0) {
            callback.onMsgResp(ErrorCodes.toErrorCode(ret), "");
        }
    }

    public void openOnlineCustomerServicePage(String param, ITKChannelCallback callback) {
        // Same as openPrivacyListPage, using request code 95.
        registerCallback(95, callback);
        int ret = ModuleFacade.getInstance(context).openOnlineCustomerServicePage(param);
        LogUtils.logI(TAG, "openOnlineCustomerServicePage sync ret:" + ret);
        if (ret != 0) {
            if (callbackMap != null) {
                callbackMap.remove(95);
            }
            callback.onMsgResp(ErrorCodes.toErrorCode(ret), "");
        }
    }

    /**
     * 通用接口
     *
     * @param param    请求参数
     * @param callback 回调
     */
    public void serviceGeneralRequest(Activity activity, String param, ITKChannelCallback callback) {
        LogUtils.logI(TAG, String.format(Locale.US, "serviceGeneralRequest is call.param:%s", param));
        // Registered under 200 before the call; the request uses the activity's application
        // context, not the stored context.
        registerCallback(200, callback);
        int ret = ModuleFacade.getInstance(activity.getApplicationContext()).requestSdkInfo(param);
        LogUtils.logI(TAG, "serviceGeneralRequest sync result:" + ret);
        if (ret != 0) {
            callback.onMsgResp(ErrorCodes.toErrorCode(ret), "");
        }
    }

    public void setDynamicShortcuts(Activity activity, boolean onlyAccount, ITKChannelCallback callback) {
        if (channelManager != null) {
            channelManager.setDynamicShortcuts(activity, onlyAccount, callback);
        }
    }

    public void openSystemAlbum(Activity activity, boolean flag, ITKChannelCallback callback) {
        LogUtils.logI(TAG, "openSystemAlbum is call");
        // Registered under 402 before the call; a failed call reports the mapped error and leaves
        // the entry in place.
        registerCallback(402, callback);
        int ret = ModuleFacade.getInstance(context).openSystemAlbum(activity, flag);
        LogUtils.logI(TAG, "openSystemAlbum sync result:" + ret);
        if (ret != 0) {
            callback.onMsgResp(ErrorCodes.toErrorCode(ret), "");
        }
    }

    public void queryOrderStatus(String type, String key, int option,
                                  ITKChannelCallback callback) {
        channelManager.queryOrderStatus(type, key, option, callback);
    }

    public Object commonInvokeSync(Activity activity, int type, String identity) {
        return channelManager.commonInvokeSync(activity, type, identity);
    }

    /**
     * 获取渠道相关的数据
     *
     * @param context 上下文
     * @return
     */
    public String getShowInfo(Context context) {
        if (channelManager != null) {
            // Passes the stored app id as a string; returns an empty string without a channel
            // manager.
            return channelManager.buildSdkParams(context, String.valueOf(appId));
        }
        return "";
    }

    public void generateQRCode(String type, ITKChannelCallback callback) {
        // Same register-on-success pattern, stored under 98.
        int result = QRCodeManager.getInstance(context).createQRCode(type);
        if (0 == result) {
            registerCallback(98, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(result), "");
        }
    }

    public int getPermissionStatus(int id) {
        return ModuleFacade.getInstance(context).checkPermissionForType(id);
    }

    public boolean isRunningCloud() {
        if (channelManager != null) {
            // Reports ChannelManager.isChannelReady, or false when there is no channel manager.
            return channelManager.isChannelReady();
        }
        return false;
    }

    public void openSystemPage(Activity activity, int code) {
        ModuleFacade.getInstance(context).openSystemPage(code, activity);
    }

    /**
     * 获取渠道提供的其他参数
     *
     * @return 其他参数
     */
    public HashMap<String, Object> getChannelType() {
        // The channel's own map; callers such as initInActivity cast its values themselves.
        return channelManager.getChannelMap();
    }

    public void queryHISIndex(String activity, ITKChannelCallback callback) {
        channelManager.queryHISIndex(activity, callback);
    }

    public boolean setPlatform(int shareType, String param) {
        return ShareManager2.getInstance(this.context).sendShare(shareType, param);
    }

    /**
     * 分享
     *
     * @param type     分享类型
     * @param shareObj 分享信息
     * @param callback 分享回调
     */
    public void shareToPlatform(int type, TKShareMessageObject shareObj, ITKChannelCallback callback) {
        // The share result is offset by 11000 before delivery, so share code 2 reaches the caller
        // as 11002, and the entry under SHARE_REQUEST_CODE is removed afterwards.
        int ret =  ShareManager2.getInstance(context).shareMessage(type, shareObj, new ITKShareCallback() {
            @Override
            public void onShareResult(int code) {
                invokeCallback(SHARE_REQUEST_CODE, code + 11000, "", true);
            }
        });

        if (0 == ret) {
            registerCallback(SHARE_REQUEST_CODE, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(ret), "");
        }

    }

    public void scanQRCode(ITKChannelCallback callback) {
        // Same register-on-success pattern, stored under 99.
        int ret = QRCodeManager.getInstance(context).openScanner();
        LogUtils.logE(TAG, "ret:" + ret);
        if (0 == ret) {
            registerCallback(99, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(ret), "");
        }

    }

    public void getAppCommodityInfo(ITKChannelCallback callback) {
        // Same register-on-success pattern, stored under 151.
        int ret = ModuleFacade.getInstance(context).queryAppCommodityInfo();
        if (0 == ret) {
            registerCallback(151, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(ret), "");
        }
    }

    public void getAreaInfo(boolean flag, String first, String second, ITKChannelCallback callback) {
        // Same register-on-success pattern, stored under 163.
        int result = ModuleFacade.getInstance(this.context).submitLocationInfo(flag, first, second);
        if (0 == result) {
            registerCallback(163, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(result), "");
        }

    }

    public void getCoordinate(boolean openFlag, long timeoutMS, ITKChannelCallback callback) {
        // Same register-on-success pattern, stored under 167.
        int result = ModuleFacade.getInstance(context).getCoordinate(openFlag, timeoutMS);
        if (0 == result) {
            registerCallback(167, callback);
        } else {
            callback.onMsgResp(ErrorCodes.toErrorCode(result), "");
        }
    }

    public void startTeamPlay(ITKChannelCallback rspCallback) {
        if (channelManager != null) {
            channelManager.startTeamPlay(rspCallback);
        }
    }

    public void onStart(Activity activity) {
        channelManager.onStart(activity);
    }

    public void onDestroy(Activity activity) {
        channelManager.onDestroy(activity);
    }

    public void onPause(Activity activity) {
        channelManager.onPause(activity);
    }

    public void onResume(Activity activity) {
        channelManager.onResume(activity);
    }

    /**
     * 渠道回调注册
     *
     * @param requestCode 请求码
     * @param tkCallback  回调
     */
    public final synchronized void registerCallback(int requestCode, ITKChannelCallback tkCallback) {
        // Synchronized, and it recreates the map if it was cleared. A null callback is ignored,
        // leaving any earlier entry in place; a new callback replaces the previous one for the
        // same code, so each code has one pending caller.
        if (callbackMap == null) {
            callbackMap = new ConcurrentHashMap<>();
        }
        if (tkCallback == null) {
            return;
        }
        callbackMap.put(requestCode, tkCallback);
    }

    /**
     * 回调触发
     *
     * @param requestCode 请求码
     * @param returnCode  返回码
     * @param msg         返回信息
     * @param needRemove  回调后是否移除
     */
    public final void invokeCallback(int requestCode, int returnCode, String msg, boolean needRemove) {
        // An empty map or an absent entry only logs; the reply is lost, and no error reaches any
        // caller.
        if (callbackMap == null || callbackMap.size() == 0) {
            LogUtils.logE(TAG, "mChannelCBMap is empty");
            return;
        }

        ITKChannelCallback callback = callbackMap.get(requestCode);

        if (callback == null) {
            LogUtils.logE(TAG, "callback is null");
            return;
        }

        // The callback runs outside the lock, so it may itself register a new callback under the
        // same code.
        callback.onMsgResp(returnCode, msg);

        if (needRemove) {
            synchronized (this) {
                // Two-argument remove deletes the entry only if it still maps to the callback just
                // invoked, so a replacement registered during the callback survives.
                callbackMap.remove(requestCode, callback);
            }
        }
    }

    public void closeAccount(Activity activity, String param, ITKChannelCallback
            callback) {

        // The wrapper stays registered under 100 after a successful reply, because the session
        // callback never removes type 100. A non-zero reply removes it; code 10341 reaches the
        // caller as 10342 and then the cancel dialog is shown.
        registerCallback(100, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int errCode, String result) {
                LogUtils.logI(TAG, "openChannelJJCloseAccountPage errCode:" + errCode + ", result:" + result);
                if (errCode == 0) {
                    callback.onMsgResp(errCode, result);
                } else {
                    synchronized (this) {
                        if (callbackMap != null) {
                            callbackMap.remove(100);
                        }
                    }
                    if (10341 == errCode) {
                        callback.onMsgResp(10342, result);
                        RevokeDialogManager revokeDialog = new RevokeDialogManager();
                        revokeDialog.showCancelDialog(activity);
                    } else {
                        callback.onMsgResp(errCode, result);
                    }
                }
            }
        });

        // A failed synchronous call reports the mapped error, but the wrapper registered above
        // stays under 100.
        int ret = ModuleFacade.getInstance(context).openChannelCloseAccountPage();

        if (0 != ret) {
            callback.onMsgResp(ErrorCodes.toErrorCode(ret), "");
        }

    }

    public void onRestart(Activity activity) {
        this.channelManager.onRestart(activity);
    }

    public boolean handleOpenURL(Uri uri) {
        if (channelManager != null) {
            return channelManager.handleOpenURL(uri);
        }
        return false;
    }

    /**
     * A non-zero channel retCode is passed to the caller unchanged. Otherwise the core is set up
     * only once: the SDK version is written to extended config, initSdk runs, and initCore follows
     * only if it returned 0. The reply is 0 only when ret is 0 and core status is 0; every other
     * case replies with 1.
     */
    public final void initChannel(Activity activity, int appID, ITKChannelCallback callback, int retCode, String msg) {

        if (retCode == 0) {

            Log.i(TAG, "start init jjgamesdk");

            int ret = 0;

            if (!initDone) {
                configureManager.setExtendConfig(JSONUtils.createJSONString("SDKVersion", "JJAggregationSDK_V3_10_10"));
                ret = configureManager.initSdk(appID);
                if (ret == 0) {
                    configureManager.initCore(activity.getApplication());
                }
                LogUtils.logI(TAG, "JJ appID：" + appID);
            }

            LogUtils.logI(TAG, "configureManager.init:" + ret);

            switch (environment) {
                case 1:
                    ToastUtils2.showToast(activity, "现在是测试环境");
                    break;
                case 2:
                    ToastUtils2.showToast(activity, "现在是灰度环境");
                    break;
                default:
                    break;
            }

            if (ret == 0) {

                initDone = true;

                // Checked on every successful call, including those after initDone, so a repeated
                // init reports the current core status.
                if (configureManager.getCoreStatus() != 0) {
                    callback.onMsgResp(1, "JJGAMESDK打开失败");
                } else {
                    callback.onMsgResp(0, "初始化成功");
                }
            } else {
                LogUtils.logE(TAG, "JJGAMESDK初始化失败 ret：" + ret);
                callback.onMsgResp(1, "JJGAMESDK初始化失败");
            }


        } else {
            LogUtils.logE(TAG, "initInActivity failed retCode：" + retCode);
            callback.onMsgResp(retCode, "渠道初始化失败");
        }
    }

    public boolean isYYBChannel(Context context) {
        String packageName = context.getPackageName();
        // True when the package name contains one fixed prefix and is not the single excluded
        // package.
        return packageName.contains("com.tencent.tmgp") && !packageName.equals("com.tencent.tmgp.cqbymjqbjy");
    }

    public void getOaidAsync(Context context, ITKChannelCallback callback) {
        // With no channel manager this does nothing and never calls back, so oaidRunnable keeps
        // polling until its 2000 ms budget ends.
        if (channelManager != null) {
            channelManager.getOAIDAsync(context, callback);
        }
    }

    public void setGlobleCallback(ITKGlobleCallback callback) {
        LogUtils.logI(TAG, "setGlobleCallback is call");
        // Replaces any earlier global callback; passing null makes type 400 messages be dropped.
        globalCallback = callback;
    }

}
