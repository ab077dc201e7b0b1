/*
 * Reads a JSON widget configuration into a WidgetModel. One method picks the config entries whose
 * ruleType matches; the other copies title, subtitle, images, flags and colour style from a chosen
 * entry into the model. Images arrive as strings that PictureUtils.compressImage turns into
 * size-bounded bitmaps.
 */
package app.widget.rule;

import app.common.LogUtils2;
import app.common.PictureUtils;
import app.widget.model.WidgetModel;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件规则识别类，更新时根据type
 */

public abstract class ConfigRuleParser {

    private static final String TAG = "TK_TKCommonRule";


    /**
     * 解析规则
     *
     * @param configInfo
     * @return
     */
    public static JSONArray filterByRuleType(JSONArray configInfo, int ruleType) {
        JSONArray newConfigArray = new JSONArray();
        try {
            for (int i = 0; i < configInfo.length(); i++) {
                JSONObject configObj = configInfo.getJSONObject(i);
                int stateType = configObj.getInt("ruleType");
                if (stateType == ruleType) {
                    newConfigArray.put(configObj);
                }
            }
        } catch (Exception e) {
            LogUtils2.log(2, TAG, "filterConfigInfoByState e:" + e.getMessage());
        }

        return newConfigArray;
    }


    /**
     * 更新数据
     *
     * @param context
     * @param configInfo
     * @param model
     * @throws JSONException
     */
    public static void updateModelByConfig(Context context, JSONObject configInfo, WidgetModel model, long lastSignTime)
            throws JSONException {
        LogUtils2.log(2, TAG, "updateModelByConfigInfo");
        if (configInfo.has("checkStateEnable")) {
            boolean checkStatus = configInfo.getBoolean("checkStateEnable");
            boolean isNextDay = lastSignTime > 0;

            // widgetOtherConfig is used only when checkStateEnable is true and lastSignTime is 0
            // or negative; otherwise widgetConfig.
            String configName = checkStatus && !isNextDay ? "widgetOtherConfig" : "widgetConfig";

            JSONObject jsonObject = configInfo.getJSONObject(configName);
            LogUtils2.log(2, TAG, "updateModelByWidgetConfig");
            String backgroundImg = jsonObject.getString("backgroundImg");
            // 背景图最大尺寸为屏幕像素数的一半
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // The float multiply keeps width times height from overflowing int; a 1080 by 2400
            // screen gives 1,296,000.
            int maxPictureSize = (int) ((float) displayMetrics.widthPixels * displayMetrics.heightPixels * 0.5);
            LogUtils2.log(2, "TK_PictureUtils", "calculateMaxPictureSize:" + maxPictureSize);
            model.backgroundBitmap = PictureUtils.compressImage(backgroundImg, maxPictureSize);
            String title = jsonObject.getString("title");
            if (!title.contains("%d")) {
                model.titleHasDay = false;
            }
            // 标题以%d分为前后两段
            String[] titleParts = title.split("%d");
            int length = titleParts.length;
            if (length != 0) {
                if (length != 1) {
                    if (length == 2) {
                        model.titleFirst = titleParts[0];
                        model.titleSecond = titleParts[1];
                    }
                } else {
                    model.titleFirst = titleParts[0];
                    model.titleSuffixVisible = false;
                }
            } else {
                model.titleVisible = false;
                model.titleSuffixVisible = false;
            }
            model.subtitle = jsonObject.getString("subtitle");
            model.dayBgBitmap = PictureUtils.compressImage(jsonObject.getString("dayBgImg"), 1024);
            model.todayBgBitmap = PictureUtils.compressImage(jsonObject.getString("todayBgImg"), 1024);
            model.checkBitmap = PictureUtils.compressImage(jsonObject.getString("checkImg"), 1024);
            model.weekDataEnable = jsonObject.getBoolean("weekDataEnable");
            model.colorStyleType = jsonObject.getInt("colorStyleType");
        }
    }


}
