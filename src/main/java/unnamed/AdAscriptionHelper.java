/*
 * Initialises, and later reports actions to, the GDT action SDK when platform type 1 is requested.
 * init confirms that the SDK class loads through AdChannelHelper.isClassAvailable, reads
 * UserActionSetId and AppSecretKey from a JSON string, and sets the static initialized flag only
 * after GDTAction.init returns with both values non-empty. logAction parses its optional JSON
 * parameters and forwards the action only while initialized is true, so actions logged before a
 * successful init are dropped without a message.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.jj.sdkcomtools.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdAscriptionHelper {
    public static final String TAG = "AdAscriptionHelper";

    public static final int AD_PLATFORM_GDT = 1;   //广点通广告
    public static final String ACTION_SET_ID_KEY = "UserActionSetId";
    public static final String APP_SECRET_KEY = "AppSecretKey";

    /**
     * Written only by init, and only on success. It is never reset, so a later failed init leaves
     * an earlier success in effect.
     */
    public static boolean initialized = false;

    /**
     * 初始化广告归因SDK
     * @param adPlatformType 广告归因类型
     * @param context        上下文
     * @param adPlatformParam    厂商sdk需要的参数
     */
    public static void init(int adPlatformType, Context context, String adPlatformParam) {

        // With a single supported type this range check is the same as adPlatformType != 1. Any
        // other value logs and returns here, so the switch's default branch is never reached from
        // this method.
        if (adPlatformType < AD_PLATFORM_GDT
                || adPlatformType > AD_PLATFORM_GDT) {
            LogUtils.logE(TAG, "init ad platform type not support");
            return;
        }

        switch (adPlatformType) {
            case AD_PLATFORM_GDT: {
                LogUtils.logI(TAG, "Tencent GDT init");
                // Checked before the GDTAction call below, so that call runs only when the class
                // can be loaded at runtime.
                boolean exist = AdChannelHelper.isClassAvailable(
                        context, "com.qq.gdt.action.GDTAction");
                LogUtils.logI(TAG, "GDTActionSDK exist : " + exist);
                if (exist) {
                    try {
                        JSONObject jsonObject = new JSONObject(adPlatformParam);
                        // optString returns an empty string for a missing key, so an absent key
                        // falls through to the error log below rather than throwing.
                        String actionSetID = jsonObject.optString(ACTION_SET_ID_KEY);
                        String secretKey = jsonObject.optString(APP_SECRET_KEY);
                        if (!TextUtils.isEmpty(actionSetID) && !TextUtils.isEmpty(secretKey)) {
                            com.qq.gdt.action.GDTAction.init(context, actionSetID, secretKey);
                            initialized = true;
                        } else {
                            LogUtils.logE(TAG, "init failed, param setid or key is empty");
                        }
                    } catch (JSONException e) {
                        LogUtils.logE(TAG, "init failed, param is not JSONObject!");
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.logE(TAG, "init failed, GDTActionSDK not exist!");
                }
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * 上报广告归因行为
     * @param adPlatformType 广告归因类型
     * @param actionType     根据广告平台给出的指定行为类型
     * @param actionParam    该次上报行为时，行为的参数
     */
    public static void logAction(int adPlatformType, String actionType, String actionParam) {

        switch (adPlatformType) {
            case AD_PLATFORM_GDT: {
                JSONObject jsonObject = null;
                // A null or empty actionParam still sends the action, with null parameters.
                // Malformed JSON stops the report entirely.
                if (!TextUtils.isEmpty(actionParam)) {
                    try {
                        jsonObject = new JSONObject(actionParam);
                    } catch (JSONException e) {
                        LogUtils.logE(TAG, "logAction failed, actionParam is not JSONObject!");
                        e.printStackTrace();
                        return;
                    }
                }
                // Checked after parsing, so a malformed actionParam is logged even before init has
                // succeeded.
                if (initialized) {
                    com.qq.gdt.action.GDTAction.logAction(actionType, jsonObject);

                }
            }
            break;
            default: {

            }
            break;
        }
    }
}
