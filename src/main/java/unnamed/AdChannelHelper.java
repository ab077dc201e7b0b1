/*
 * Works out the ad channel an APK was packaged for by asking up to three packaging SDKs (ByteDance
 * Hume, Tencent VasDolly, Kwai) for a channel string, each one only if its class loads.
 * resolveChannel reconciles the strings and parseChannelInfo splits the agreed value into the
 * static promoteId and customInfo. getChannelJson and getPromoteId run resolveChannel once, while
 * channelType is still -1, and afterwards reuse the cached result. getTencentChannelJson reads the
 * Tencent channel on its own, bypassing that cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdChannelHelper {

    public static final String TAG = "AdChannelHelper";

    /**
     * -1 means not yet resolved. After resolution the value is 0 for no channel information, 1 for
     * a parsed channel, or 2 for channel strings that conflict or cannot be parsed. It never
     * returns to -1.
     */
    public static int channelType = -1;   //渠道包类型
    public static int promoteId = 0;      //渠道id，推广id
    public static String customInfo;      //其他自定义字段

    /**
     * Appended each time a reader finds its SDK, so repeated calls to resolveChannel or the read
     * methods add duplicate names.
     */
    public static List<String> detectedSdks = new ArrayList<>();

    /**
     * Catches Throwable, so ClassNotFoundException, linkage errors and the NullPointerException
     * from a null context all produce false.
     */
    public static boolean isClassAvailable(Context context, String className) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            classLoader.loadClass(className);
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "Not find " + className);
            return false;
        }
    }

    public static String getChannelJson(Context context) {
        if (-1 == channelType) {
            channelType = resolveChannel(context);
        }

        String resultStr = "";
        // Only type 1 produces JSON, for example promoteId 1234 and customInfo "abc" give
        // {"PromoteID":"1234","ADChannel":"abc"}, with the id stored as a string. Types 0 and 2
        // give an empty string.
        if (1 == channelType) {
            JSONObject object = new JSONObject();
            try {
                object.put("PromoteID", String.valueOf(promoteId));
                object.put("ADChannel", customInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultStr = object.toString();
        }
        return resultStr;
    }

    /*获取推广id，返回值
    * 渠道包：推广id
    * 官包：0
    * 未获取到正确的渠道信息：-100
    * */
    public static int getPromoteId(Context context) {
        if (-1 == channelType) {
            channelType = resolveChannel(context);
        }

        int resPromoId;
        if (1 == channelType) {
            resPromoId = promoteId;
        } else if (0 == channelType) {
            resPromoId = 0;
        } else {
            // Type 2 lands here, so conflicting or malformed channel data is reported as -100
            // rather than as the promoteId left over from before.
            resPromoId = -100;
        }
        return resPromoId;
    }

    public static int resolveChannel(Context context) {
        String bytedanceChannel = readBytedanceChannel(context);
        String tencentChannel = readTencentChannel(context);
        String kwaiChannel = readKwaiChannel(context);
        // HashMap iteration order is unspecified. It affects which SDK name is logged first, but
        // not the result: any two different non-empty values return 2, and otherwise the one
        // shared value is parsed.
        Map<String, String> channelMap = new HashMap<>();
        channelMap.put("ByteDance", bytedanceChannel);
        channelMap.put("Tencent", tencentChannel);
        channelMap.put("Kwai", kwaiChannel);

        Map.Entry<String, String> validEntry = null;
        for (Map.Entry<String, String> entry : channelMap.entrySet()) {
            String curChannel = entry.getValue();
            if (TextUtils.isEmpty(curChannel)) {
                continue;
            } else {
                if (validEntry == null || TextUtils.isEmpty(validEntry.getValue())) {
                    validEntry = entry;
                } else {
                    // Example: ByteDance "100_x", Tencent "100_x" and Kwai "" give a parse of
                    // "100_x". ByteDance "100" with Tencent "101" returns 2 before any parsing.
                    if (!validEntry.getValue().equals(curChannel)) {
                        //多个渠道号不一致，输出日志，并且视为非渠道包
                        Log.e(TAG, "readADChannelInfo , not same channel info");
                        Log.e(TAG, validEntry.getKey() + ", channel info = [" + validEntry.getValue() + "]");
                        Log.e(TAG, entry.getKey() + ", channel info = [" + curChannel + "]");
                        return 2;
                    } else {
                        Log.e(TAG, "readADChannelInfo , same channel info， " + validEntry.getKey() + " and " + entry.getKey());
                    }
                }
            }
        }

        // No SDK gave a non-empty string, including the case where no SDK class loads, so the
        // result is 0 and getPromoteId reports 0.
        if (null == validEntry || TextUtils.isEmpty(validEntry.getValue())) {
            Log.i(TAG, "readADChannelInfo, channel info not exist");
            return 0;
        }

        return parseChannelInfo(validEntry.getValue());
    }

    public static String readKwaiChannel(Context context) {
        // The class check guards the SDK's getChannel call, so a missing SDK yields an empty
        // string instead of a linkage error. The Bytedance and Tencent readers follow the same
        // pattern.
        if (isClassAvailable(context, "com.kwai.monitor.payload.TurboHelper")) {
            Log.i(TAG, "kwai TurboHelper sdk exist");
            detectedSdks.add("kwai");
            String channel = TurboHelper.getChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                Log.i(TAG, "kwai TurboHelper sdk channel is :" + channel);
                return channel;
            } else {
                Log.i(TAG, "kwai TurboHelper sdk channel is empty");
            }
        } else {
            Log.i(TAG, "kwai TurboHelper sdk not exist");
        }
        return "";
    }

    public static String readBytedanceChannel(Context context) {
        if (isClassAvailable(context, "com.bytedance.hume.readapk.HumeSDK")) {
            Log.i(TAG, "bytedance hume sdk exist");
            detectedSdks.add("bytedance");
            String channel = HumeSDK.getChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                Log.i(TAG, "bytedance hume sdk channel is :" + channel);
                return channel;
            } else {
                Log.i(TAG, "bytedance hume sdk channel is empty");
            }
        } else {
            Log.i(TAG, "bytedance hume sdk not exist");
        }
        return "";
    }

    public static String readTencentChannel(Context context) {
        if (isClassAvailable(context, "com.tencent.vasdolly.helper.ChannelReaderUtil")) {
            Log.i(TAG, "tencent vasdolly sdk exist");
            detectedSdks.add("tencent");
            String channel = ChannelReaderUtil.getChannel(context);
            if(!TextUtils.isEmpty(channel)){
                Log.i(TAG, "tencent.vasdolly channel is :"+channel);
                return channel;
            }else {
                Log.i(TAG, "tencent.vasdolly channel is empty");
            }
        }else {
            Log.i(TAG, "tencent.vasdolly sdk not exist");
        }
        return "";
    }

    /**
     * Splits at the first underscore only. "123_abc" gives promote 123 and custom "abc". "123"
     * gives custom "". A leading underscore drops only that character, so "_12" gives 12, but
     * "_12_x" leaves "12_x" and fails to parse. Returns 1 on success and 2 otherwise.
     */
    public static int parseChannelInfo(String channelInfo) {
        int index = channelInfo.indexOf("_");
        String promote = "";
        String custom = "";
        if (index >= 0) {
            if (0 == index) {
                promote = channelInfo.substring(1);
            } else {
                promote = channelInfo.substring(0, index);
                custom = channelInfo.substring(index+1);
            }
        } else {
            promote = channelInfo;
        }
        // A lone "_" or whitespace-only input ends here. Whitespace around the digits is trimmed
        // before parsing, so " 45 _x" gives 45.
        if (TextUtils.isEmpty(promote) || TextUtils.isEmpty(promote.trim())) {
            Log.e(TAG, "readADChannelInfo , channel info promote is empty");
            return 2;
        }
        try {
            // promoteId and customInfo change only when parsing succeeds. On failure they keep
            // their earlier values, which start as 0 and null.
            promoteId = Integer.parseInt(promote.trim());
            customInfo = custom;
            Log.i(TAG, "channel info, promote:" + promoteId + ", custom:" + customInfo);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e(TAG, "readADChannelInfo , channel info promote is not number");
            return 2;
        }

        return 1;
    }

    public static List<String> getDetectedSdks() {
        // Returns the same list the readers append to, not a copy, so callers see later additions.
        return detectedSdks;
    }

    /*tencent 渠道信息
    * 返回的内容为：
    *    { "tengxun", "{\"channel\":\"86\"} " };
    * */
    public static String getTencentChannelJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            if (AdChannelHelper.isClassAvailable(context, "com.tencent.vasdolly.helper.ChannelReaderUtil")) {
                Log.i(TAG, "tencent.vasdolly sdk exist");
                String channel = ChannelReaderUtil.getChannel(context);
                if (!TextUtils.isEmpty(channel)) {
                    Log.i(TAG, "tencent.vasdolly channel is " + channel);
                    JSONObject tencentObj = new JSONObject();
                    tencentObj.put("channel", channel);
                    object.put("tengxun", tencentObj.toString());
                } else {
                    Log.i(TAG, "tencent.vasdolly channel is empty");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "ad channel info:" + object.toString());
        return object.toString();
    }
}
