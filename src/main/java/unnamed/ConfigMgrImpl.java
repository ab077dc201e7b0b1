/*
 * Manages the SDK session as a process-wide singleton built around JJCoreManager. The constructor
 * registers router callbacks by message id. initSdk sends the app id, version and param-check flag
 * to the core, and setExtendConfig adjusts those fields, the SDK type and other core options
 * beforehand. When the core reports a connection, the device info is uploaded once per successful
 * init. The upload result starts device activation, either after a delay (sdkType 2) or by polling
 * until the OAID request finishes. A success result persists the activated flag and may start a
 * second, separate activation check whose status is also stored in preferences. The connect
 * callbacks call globalCallback directly, so setGlobalCallback must run before the core reports
 * connection events.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 框架层的配置管理器的实现类。
 *
 */
public class ConfigMgrImpl {

    public static final String TAG = "ConfigMgrImpl";
    public static final String KEY_ACTIVATE = "com.config.activate";
    public static final String PREFS_NAME = "cn.jj.jjgamesdk.config";
    public static final String KEY_DYST_ACTIVATE = "com.config.dyst.activate";

    /**
     * Set by getInstance and cleared by release.
     */
    public static ConfigMgrImpl instance = null;

    // 当前生效的Context
    public Context context = null;

    // 这个类的核心成员
    public JJCoreManager coreManager = null;

    public SessionCallback globalCallback = null;

    /**
     * Stays 1 unless setExtendConfig passes a different SDKType; the value 2 selects the delayed
     * activation path in uploadDeviceInfoCallback.
     */
    public int sdkType = 1;
    // 激活状态：0 初始，1 待上报，2 已请求上报
    public int activateState = 0;
    /**
     * Sent with the activation report on the sdkType 2 path; while it is empty, that path waits 60
     * seconds instead of 100 ms.
     */
    public String deviceActivateExtend = "";

    /**
     * Last device-info upload result that parsed as a JSON object; see setExtraInfo.
     */
    public String extraInfo = "";

    /**
     * Written into the init JSON only when false, so the core sees the key only when checking is
     * turned off.
     */
    public boolean paramCheck = true;
    public boolean douyinEnabled = false;

    /**
     * Can be overridden by "SDKVersion" in setExtendConfig; only a value set before initSdk
     * reaches the core.
     */
    public String sdkVersion = "5.1.7";

    /**
     * Set by a successful initSdk and cleared after a successful device-info upload, so a later
     * connect event does not upload again until the next init.
     */
    public boolean initialized = false;

    /**
     * Registered under id 10001. Order of work: upload device info if pending, request OAID cert
     * info, register the extra callback, then notify the app.
     */
    public IGeneralCallback connectCallback = new IGeneralCallback() {
        @Override
        public void onMsgResp(int errCode, String result) {
            // 内核连接成功后的回调
            LogUtils.logI(TAG, "connectSuccessCB udi:" + initialized);
            if (initialized) {
                uploadDeviceInfoInThread();
            }

            // 请求OAID证书信息
            coreManager.queryOaidCertInfo();

            registerExtraCallback();
            globalCallback.onConnected();
        }
    };

    /**
     * Registered under id 10002; it only forwards the failure to the app callback.
     */
    public IGeneralCallback connectFailCallback = new IGeneralCallback() {
        @Override
        public void onMsgResp(int errCode, String result) {
            globalCallback.onConnectFailed();
        }
    };

    public IGeneralCallback disconnectCallback = new IGeneralCallback() {
        @Override
        public void onMsgResp(int i, String s) {
            globalCallback.onDisconnected();
        }
    };

    /**
     * Registered under id 10052 and receives the device-info upload result; it may start one
     * activation attempt and, if already activated, the second activation check.
     */
    public IGeneralCallback uploadDeviceInfoCallback = new IGeneralCallback() {
        @Override
        public void onMsgResp(int errCode, String result) {
            setExtraInfo(result);

            // Persisted only when activateSuccessCallback gets code 0, so a failed activation is
            // retried on the next upload result.
            boolean isActivated = SharedPrefUtils.getBooleanData(context, PREFS_NAME, KEY_ACTIVATE, false);

            LogUtils.logI(TAG , "uploadDeviceInfoCB -- timer run:" + activating + ", isActivated:" + isActivated);
            // `activating` is set after a timer is scheduled and cleared by that timer when it
            // reports, so repeated upload results do not start parallel activations.
            if (!isActivated && !activating) {

                // Example: with deviceActivateExtend "" the report fires after 60000 ms; with any
                // non-empty value, after 100 ms. If setExtendConfig supplies the extend value
                // during the wait, reportActivateIfPending reports at once and moves state to 2,
                // and this timer's reportActivateOnce then does nothing.
                if (2 == sdkType) {
                    // 标记为待上报，开始延时定时器
                    activateState = 1;

                    // 已有激活扩展信息时立即上报，否则延时1分钟
                    int delay = StringUtils.isEmptyString(deviceActivateExtend) ? 60 * 1000 : 100;
                    // Each Timer owns a thread; cancelling it inside run() ends that thread after
                    // this one-shot task.
                    final Timer delayTimer = new Timer();
                    delayTimer.schedule(new TimerTask() {
                        public void run() {
                            // 激活上报
                            reportActivateOnce();
                            activating = false;
                            delayTimer.cancel();
                        }
                    }, delay);
                } else {
                    // 启动激活
                    activateTimer = new Timer();

                    LogUtils.logI(TAG, "DeviceActivate timer, start");

                    // 从第2秒开始1秒一次，等待OAID请求完成后上报激活
                    activateTimer.schedule(new TimerTask() {
                        public void run() {
                            // Runs at 2 s, 3 s, 4 s and so on, and keeps polling until the OAID
                            // request is done. If it finishes at 3.5 s, the report goes out on the
                            // 4 s run with an empty extend string.
                            if (coreManager.isOaidRequestDone()) {
                                LogUtils.logI(TAG, "DeviceActivate timer, request oaid done");
                                coreManager.reportActivate("");
                                coreManager.sendOaidEmptyReason();

                                activating = false;
                                // The field is null-checked and cleared because a later upload
                                // result can replace activateTimer with a new Timer.
                                if (activateTimer != null) {
                                    activateTimer.cancel();
                                    activateTimer = null;
                                }
                            } else {
                                LogUtils.logI(TAG, "DeviceActivate timer, request oaid not done");
                            }
                        }
                    }, 2000, 1000);
                }

                activating = true;
            }

            // DouYinShTong Delegate
            if (douyinEnabled && isActivated && SdkConfig2.isDystActivate()) {
                activateDystOnUpload();
            }
        }
    };

    public boolean activating = false;

    public Timer activateTimer = null;

    /**
     * Registered under id 10053. A non-zero result code stores nothing, so the activated flag
     * stays false.
     */
    public IGeneralCallback activateSuccessCallback = new IGeneralCallback() {
        @Override
        public void onMsgResp(int result_code, String result) {
            // 本地存储激活状态
            if (result_code == 0) {
                SharedPrefUtils.saveBooleanData(context, PREFS_NAME, KEY_ACTIVATE, true);
                // 激活成功后，触发2秒后的检查
                activateDystAfterJjSuccess();
            }
        }
    };

    /**
     * Each construction registers these five callbacks again, so instances should come only from
     * getInstance.
     */
    public ConfigMgrImpl(Context context) {
        super();
        this.context = context;
        coreManager = JJCoreManager.getInstance(this.context);

        JJRouterManager.addCallback(10001, connectCallback, false);
        JJRouterManager.addCallback(10002, connectFailCallback, false);
        JJRouterManager.addCallback(10003, disconnectCallback, false);
        // uploaddeviceinfo的回调
        JJRouterManager.addCallback(10052, uploadDeviceInfoCallback, false);
        // 收到激活成功的回调
        JJRouterManager.addCallback(10053, activateSuccessCallback, false);
    }

    /**
     * Returns null only when no instance exists and incontext is null; once created, the first
     * Context is kept and later ones are ignored.
     */
    public static ConfigMgrImpl getInstance(Context incontext) {
        if (instance != null) {
            return instance;
        } else if (incontext == null){
            return null;
        } else {
            instance = new ConfigMgrImpl(incontext);
            return instance;
        }
    }

    /**
     * 初始化
     * @param appID
     * @return 返回0为初始化成功
     */
    public int initSdk(int appID) {
        // A negative appID returns 5 without calling the core; 0 is accepted.
        if (appID < 0) {
            return 5;
        }
        // 参数json
        JSONObject json = new JSONObject();
        try {
            json.put("init_appID", appID);
            json.put("init_sdkVersion", sdkVersion);
            if(!paramCheck) {
                json.put("init_paramCheck", paramCheck);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logI(TAG, json.toString());
        int ret = coreManager.init(json);

        // Only result 0 marks the SDK initialized, which lets connectCallback upload device info.
        if(ret == 0) {
            initialized = true;
        }
        LogUtils.logI(TAG, "init ret:"+ret);

        return ret;
    }

    /**
     * 主动释放资源
     */
    public void release() {
        // After release, the next getInstance builds a new object and registers its callbacks
        // again.
        coreManager.destroy();

        instance = null;
    }

    public final void noOp() { }

    /**
     * 为内核设置short类型的参数
     *
     * @param cmd 参数名
     * @param value 参数值
     */
    public int submitRequest(CoreRequest request) {
        // Forwards the request's funcId and params and returns the core's result code unchanged.
        return coreManager.commonRequest(request.funcId, request.params);
    }

    public void setCoreParam(String cmd, short value) {
        coreManager.setSasAddr(cmd, value);
    }

    /**
     * 获取渠道ID
     */
    public String getCoreInfo() {
        String pubID = coreManager.getChannelId();

        return pubID;
    }

    /**
     * 设置全局异步回调
     * @return callback为空时返回5，设置成功返回0
     */
    public int setGlobalCallback(SessionCallback gcb) {
        // Uses the same code 5 that initSdk returns for an invalid argument.
        if (gcb == null) {
            return 5;
        }
        globalCallback = gcb;

        // 写入到两个地方
        JJRouterManager.setGlobalCallback(gcb);
        return 0;
    }

    /**
     * 将扩展配置信息传给渠道SDK
     */
    public void setExtendConfig(String jsonConfig) {
        try {
            LogUtils.logI(TAG, "setExtendConfig, " + jsonConfig);

            // 配置参数非空时进行配置
            if (StringUtils.isEmptyString(jsonConfig)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(jsonConfig);

            // Every key is optional; an absent key leaves the current setting as it is.
            if (jsonObject.has("SDKVersion")) {
                String tempVersion = jsonObject.optString("SDKVersion");
                if (!StringUtils.isEmptyString(tempVersion)) {
                    sdkVersion = tempVersion;
                }
            }

            if (jsonObject.has("InitParamCheck")) {
                paramCheck = jsonObject.optBoolean("InitParamCheck", paramCheck);
            }

            // Only an explicit false disables OAID; true or an absent key does nothing, and
            // nothing here enables it again.
            if (jsonObject.has("MSAInfo") && !jsonObject.optBoolean("MSAInfo", true)) {
                coreManager.disableOaid();
            }

            // OAID传递
            if (jsonObject.has("OAID")) {
                String tempValue = jsonObject.optString("OAID", "");
                if (!StringUtils.isEmptyString(tempValue)) {
                    String values = JSONUtils.createJSONString("OAID", tempValue);
                    coreManager.applyConfigJson(values);
                }
            }

            if (jsonObject.has("DisCvtRespCode") && jsonObject.optBoolean("DisCvtRespCode", false)) {

                String dvalues = JSONUtils.createJSONString("DisCvtRespCode", "true");
                coreManager.applyConfigJson(dvalues);
            }

            // JJAnalytics为false时禁用
            if (jsonObject.has("JJAnalytics") && !jsonObject.optBoolean("JJAnalytics", true)) {
                coreManager.resetChannelInfo();
            }

            // sdkType的传递
            if (jsonObject.has("SDKType")) {
                int tempValue = jsonObject.optInt("SDKType", 1);
                if (1 != tempValue) {
                    sdkType = tempValue;
                }
            }

            // Applied only when sdkType is already 2. Because SDKType is handled just above, one
            // JSON with both SDKType 2 and DeviceActivateExtend works; with sdkType 1 the value is
            // dropped.
            if (jsonObject.has("DeviceActivateExtend")) {
                String tempExtendStr = jsonObject.optString("DeviceActivateExtend");
                if (2 == sdkType) {
                    deviceActivateExtend = tempExtendStr;
                    reportActivateIfPending();
                }
            }

            if (jsonObject.has("AppFontFile")) {
                // 替换新的字体文件
                String tempFont = jsonObject.optString("AppFontFile");
                FontHelper.setFontPath(tempFont);
            }

            if (jsonObject.has("DouYinShTong")) {
                douyinEnabled = jsonObject.optBoolean("DouYinShTong", douyinEnabled);
                LogUtils.logI(TAG, "setExtendConfig, " + douyinEnabled);
            }

        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, since the opt* calls do not, so
            // malformed input changes no setting.
            e.printStackTrace();
            LogUtils.logE(TAG, "setExtendConfig jsonConfig is not JsonObject");
        }

    }

    /**
     * 为底层初始化增加生命周期支持；
     */
    public void initCore(Application app) {
        coreManager.initAppStateMonitor(app);
    }

    /**
     * 底层初始化完成的状态
     */
    public boolean isCoreReady() {
        return coreManager.isCoreReady();
    }

    public int getCoreStatus() {
        int status = coreManager.getCoreStatus();
        return status;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public final void uploadDeviceInfoInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logI(TAG, "uploadDeviceInfoInSubThread before upload");
                // Runs off the calling thread. Only result 0 clears initialized; any other result
                // leaves the upload pending for the next connect event.
                if(coreManager.uploadAsyncDeviceInfo() == 0) {
                    initialized = false;
                }
            }
        }).start();
    }

    public final void registerExtraCallback() {
        // Registers a handler for id 10264 only when the core accepts the retry with result 0.
        if(coreManager.retryLastPayload() == 0) {
            JJRouterManager.addCallback(10264, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                }
            }, true);
        }
    }

    public final void setExtraInfo(String info) {

        // Empty input or text that is not a JSON object keeps the previous extraInfo.
        if (StringUtils.isEmptyString(info)) {
            return;
        } else {
            try {
                // 仅保存合法的JSON字符串
                JSONObject json = new JSONObject(info);
                extraInfo = info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 为CoreManager加入int参数配置的解决方案
     *
     * @param cmd
     */
    public void setCoreIntParam(int cmd){
        coreManager.setEnvironment(cmd);
    }

    /**
     * 为CoreManager加入int参数读取的解决方案
     *
     * @param cmd
     */
    public int getCoreIntParam(String cmd,short defValue){

        return coreManager.getCoreIntParam(cmd, defValue);
    }

    public void stopCore() {
        coreManager.closeKernel();
    }

    /**
     * 处于待上报状态时请求一次激活接口
     * 请求后进行置标
     */
    public final synchronized void reportActivateIfPending() {
        // Fires only from state 1, the pending state set by the sdkType 2 timer path; states 0 and
        // 2 do nothing.
        if (1 == activateState) {
            // 标记已请求激活
            activateState = 2;
            coreManager.reportActivate(deviceActivateExtend);
        }
    }

    /**
     * 单次请求激活接口，供定时激活
     * 触发放在前面，避免多次调用
     */
    public final synchronized void reportActivateOnce() {
        // 开启请求后，永远不再开启
        if (2 == activateState) {
            return;
        }

        // 标记已请求激活
        activateState = 2;
        coreManager.reportActivate(deviceActivateExtend);
    }

    public final void activateDystAfterJjSuccess() {
        // Waits 2 seconds on a one-shot timer before checking, and does so only when the feature
        // flag and SdkConfig2 both allow it.
        if (douyinEnabled && SdkConfig2.isDystActivate()) {
            LogUtils.logI(TAG, "doDYSTActivateAfterJJSuccess, wait 2 sec");
            final Timer dystTimer = new Timer();
            dystTimer.schedule(new TimerTask() {
                public void run() {
                    /**
                     * 此时，JJ激活已经成功
                     * 执行一次DYST激活检查
                     */
                    LogUtils.logI(TAG, "doDYSTActivateAfterJJSuccess, begin check");
                    checkNeedReportDystActivate();
                    dystTimer.cancel();
                }
            }, 2000);
        }
    }

    public final void activateDystOnUpload() {
        // 查询当前激活状态
        int activateStatus = SharedPrefUtils.getIntegerData(context,
                PREFS_NAME,
                KEY_DYST_ACTIVATE
                , 0
        );

        LogUtils.logI(TAG, "doDYSTActivateInUploadDeviceInfo status:" + activateStatus);

        // Stored status 0 means never checked, so the core is asked. Status 1 sends message 10182
        // again, and 2 does nothing.
        if (0 == activateStatus) {
            checkNeedReportDystActivate();
        } else if (1 == activateStatus) {
            JJRouterManager.handleMessage(10182, 0, "");
        }
    }

    /**
     * 内部方法，询问是否需要上报
     */
    public final void checkNeedReportDystActivate() {
        LogUtils.logI(TAG, "checkNeedReportDYSTActivate begin");

        int ret = coreManager.firstActivateCheck();

        LogUtils.logI(TAG, "firstActivateCheck ret:" + ret);

        // Only a result of 0 from firstActivateCheck registers the handler for the answer on id
        // 10283.
        if (ret == 0) {
            /** 添加回调去获取真正信息 */
            JJRouterManager.addCallback(10283, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "firstActivateCheck -- errcode:" + errCode + ", result:" + result);
                    if (errCode == 0) {
                        // 如果成功，则解析响应数据
                        int activateStatus = JSONUtils.getInt(result, "if_first", -1);
                        if (1 == activateStatus) {
                            // 保存状态后触发上报
                            SharedPrefUtils.saveIntegerData(context,
                                    PREFS_NAME,
                                    KEY_DYST_ACTIVATE,
                                    1);

                            JJRouterManager.handleMessage(10182, 0, "");
                        } else if (0 == activateStatus) {
                            SharedPrefUtils.saveIntegerData(context,
                                    PREFS_NAME,
                                    KEY_DYST_ACTIVATE,
                                    2);
                        }
                    }
                }
            }, true);
        }
    }
}
