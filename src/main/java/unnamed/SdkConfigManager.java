/*
 * Keeps SDK settings in the shared-preferences file named by prefsName and applies server-sent
 * corrections to preference files. checkUpdate reads a response's cache_update flag and posts a
 * job on a Handler. The job asks SdkServiceManager for a config update, sending the stored
 * version, and registers a callback for message id 10181. A success code there runs applyConfig,
 * which writes or removes entries and then stores the new version. getConfigValue and
 * getGrayConfigValue read the same file, using key suffixes. setContext has to run before any of
 * this, because context starts null and every preference call receives it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK配置管理器
 */
public class SdkConfigManager {
    public static final String TAG = "SDKsConfigMgr";
    public static final String prefsName = "cn.jj.jjopsdks.cfg";

    /**
     * Created lazily on the first getInstance call, with no locking. All callers share this one
     * object, so they also share its context, handler and updateApplied flag.
     */
    public static SdkConfigManager instance = null;

    public static SdkConfigManager getInstance(){
        if(instance == null){
            instance = new SdkConfigManager();
        }
        return instance;
    }

    public static final String configVersionKey = "sdk_config_ver";
    public static final String defaultConfigVersion = "1000";

    public Context context = null;

    /**
     * Created on first use with the no-argument Handler constructor, which binds to the Looper of
     * the thread making that first scheduleUpdate call. That thread must therefore have a Looper.
     */
    public Handler handler = null;

    public void setContext(Context ctx){
        context = ctx;
    }

    public String getConfigVersion(){
        // Returns "1000" until applyConfig has saved a version for the first time.
        String configversion = readPrefString(context, configVersionKey, defaultConfigVersion);
        LogUtils.logI(TAG, "getConfigVersion:" + configversion);
        return configversion;
    }

    public String readPrefString(Context context, String key, String defaultVal){
        return SharedPrefUtils.getStringData(context, prefsName, key, defaultVal);
    }
    public boolean savePrefString(Context context, String key, String value){
        return SharedPrefUtils.saveStringData(context, prefsName, key, value);
    }

    public void applyConfig(String stjson){
        if(StringUtils.isEmptyString(stjson)){
            return;
        }
        // Nothing is applied without a non-empty version. For input such as
        // {"version":"","correct_config":...}, the stored version and every preference stay as
        // they were.
        final String newVersion = JSONUtils.getString(stjson, "version", "");
        if(StringUtils.isEmptyString(newVersion)){
            return;
        }
        // The correct_config value is parsed as the text of a JSON array. If it is empty or
        // malformed, no entries are applied, but the new version is still saved at the end.
        final String corrCfg = JSONUtils.getString(stjson, "correct_config", "");
        if(!StringUtils.isEmptyString(corrCfg)){
            try{
                JSONArray array = new JSONArray(corrCfg);
                int arraySize = array.length();
                LogUtils.logI(TAG, "correct_config size:" + arraySize);
                for(int i = 0; i < arraySize; i++){
                    JSONObject config = array.optJSONObject(i);
                    if(null == config){
                        LogUtils.logE(TAG, "config is null, i:"+i);
                        continue;
                    }
                    // Only entries whose type is 3 are acted on; entries of any other type, or
                    // with no type, are skipped silently. Each entry names its own preference
                    // file, so these writes can reach files other than prefsName.
                    int cfgType = config.optInt("type", 0);
                    if(3 != cfgType){
                        continue;
                    }
                    String file = config.optString("name", "");
                    if(StringUtils.isEmptyString(file)){
                        LogUtils.logE(TAG, "config name is empty, i:"+i);
                        continue;
                    }
                    String key = config.optString("key", "");
                    if(StringUtils.isEmptyString(key)){
                        LogUtils.logE(TAG, "config key is empty, i:"+i);
                        continue;
                    }
                    int operate = config.optInt("operate", 0);
                    // Operate 1 removes the key and ignores any value. For example,
                    // {"type":3,"name":"a","key":"b","operate":1} deletes b from file a.
                    if(1 == operate){
                        SharedPrefUtils.removeData(context, file, key);
                        continue;
                    }

                    // opt returns Java null only when the value key is absent. An explicit JSON
                    // null is JSONObject.NULL, which reaches the string branch and is saved as
                    // "null".
                    Object valObj = config.opt("value");
                    if(null == valObj){
                        // null为非法值
                        LogUtils.logE(TAG, "config value is null, i:"+i);
                    }else if(valObj instanceof Integer){
                        // A JSON integer that fits in an int is stored as an int. A fractional
                        // number such as 1.5 arrives as a Double and falls to the string branch,
                        // where it is saved as "1.5".
                        SharedPrefUtils.saveIntegerData(context, file, key, (Integer)valObj);
                    }else if(valObj instanceof Boolean){
                        SharedPrefUtils.saveBooleanData(context, file, key, (Boolean)valObj);
                    }else{
                        // 其他类型，统一按字符串存储
                        SharedPrefUtils.saveStringData(context, file, key, String.valueOf(valObj));
                    }
                }
            }catch (JSONException e){
                LogUtils.logE(TAG, "correct_config is not json, e:"+e.toString());
            }
        }
        // Runs after the loop whether or not entries failed, so the next update request sends this
        // version.
        savePrefString(context, configVersionKey, newVersion);
    }

    /**
     * Becomes true only when a callback reports code 0. After that, checkUpdate does nothing for
     * the rest of the process. Until then, every call with a non-zero flag schedules another
     * request.
     */
    public boolean updateApplied = false;
    public void checkUpdate(String response){

        if(updateApplied){
            return;
        }

        // A missing or zero cache_update means no update; any other value is passed on as the
        // update type.
        int cacheUpdateFlag = JSONUtils.getInt(response, "cache_update", 0);
        if(cacheUpdateFlag == 0){
            return;
        }
        LogUtils.logI(TAG, "need update SDKConfig updateType:" + cacheUpdateFlag);
        scheduleUpdate(cacheUpdateFlag);
    }

    public final void scheduleUpdate(final int updateType){
        if(null == handler){
            handler = new Handler();
        }
        long delayTime = 0;
        // Update type 1 waits 30000 ms, which is 30 seconds. Every other non-zero type posts with
        // no delay, so it runs on the Handler's next loop turn.
        if(1 == updateType){
            delayTime = 30000L;
        }
        final Runnable raw = new Runnable() {
            @Override
            public void run() {
                // The version is read inside the job, when it runs, rather than when it is
                // scheduled. A version saved during the delay is therefore the one sent.
                int ret = SdkServiceManager.getInstance(context).requestSdkConfigUpdate(getConfigVersion());
                LogUtils.logI(TAG, "getSDKConfigUpdate ret:" + ret);
                // The callback is registered only when the request call returns 0. For any other
                // return value, nothing waits for a result.
                if(ret == 0){
                    // 获取SDK配置接口请求已经发送，等待结果回调
                    JJRouterManager.addCallback(10181, new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int i, String s) {
                            LogUtils.logI(TAG, "getSDKConfigUpdate errCode:" + i + ", result:" + s);
                            // Non-zero codes are only logged, so updateApplied stays false and a
                            // later checkUpdate can try again.
                            if(i == 0){
                                // 应用下发的配置
                                updateApplied = true;
                                applyConfig(s);
                            }
                        }
                    }, true);
                }
            }
        };
        handler.postDelayed(raw, delayTime);
    }

    // 不需要灰度，直接从配置文件读取
    // 环境为0时读取key，为1(测试环境)时读取key_test
    // 其他环境返回默认值。

    public String getConfigValue(String key, String defaultValue){
        if(StringUtils.isEmptyString(key)){
            return defaultValue;
        }
        // For example, with key "captcha_url": environment 0 reads "captcha_url", environment 1
        // reads "captcha_url_test", and environment 2 returns defaultValue without touching the
        // preferences.
        int environment = SdkServiceManager.getInstance(context).getEnvironment();
        if(0 == environment){
            return readPrefString(context, key, defaultValue);
        }else if(1 == environment){
            String strTestKey = key + "_test";
            return readPrefString(context, strTestKey, defaultValue);
        }else{
            return defaultValue;
        }
    }

    // 灰度读取, 不区分环境
    public String getGrayConfigValue(String key, String defaultValue){
        if(StringUtils.isEmptyString(key)){
            return defaultValue;
        }
        // The same "_gray" key is read in every environment. For example, "x" always reads
        // "x_gray".
        String strGrayKey = key + "_gray";
        return readPrefString(context, strGrayKey, defaultValue);
    }

    /**
     * Preference key names. Looked up through getConfigValue in environment 1, each gains the
     * _test suffix, for example jjgamesdk_captcha_url_test.
     */
    public static final String rewardUrl = "jjgamesdk_reward_url";                   // 奖励接口通道
    public static final String submissionUrl = "jjgamesdk_submission_url";    // 工单提交接口
    public static final String webpageCookies = "jjgamesdk_webpage_cookies";    // h5页面cookies配置
    public static final String onlineCsUrl = "jjgamesdk_online_cs_url";    // 在线客服
    public static final String accountDeleteUrl = "jjgamesdk_account_delete_url";   // 账号删除页面
    public static final String channelAccountDeleteUrl = "jjgamesdk_channel_account_delete_url";    // 渠道账号删除页面
    public static final String revokeAccountDeleteUrl = "jjgamesdk_revoke_account_delete_url";   // 撤销注销账号页面链接
    public static final String captchaUrl = "jjgamesdk_captcha_url";       // 验证码服务
    public static final String appComLimitUrl = "jjgamesdk_get_app_com_limit_url";            // 游戏社区限制信息链接
    public static final String appComInfoUrl = "jjgamesdk_get_app_com_info_url";            // 游戏社区信息链接
}
