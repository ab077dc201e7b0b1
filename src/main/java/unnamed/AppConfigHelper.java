/*
 * Holds static helpers for app configuration and a few shared utilities, each a stateless call
 * that reads or writes through the given Context. Values persist in two SharedPreferences files: a
 * goods-list string, and one JSON map per channel of order-to-charge status. Manifest meta-data is
 * read fresh from PackageManager on every call, and asset parameter files are read as
 * `key=value&...` text and returned as JSON. It also maps screen orientation to 1/0/-1 and
 * launches a named activity of this package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config帮助类 提供获取配置信息
 */
public class AppConfigHelper {

    public static String cachedValue = "";

    /**
     * Reads key "goodslist" from the "partner_private_data" preferences and returns "" when
     * nothing was saved.
     */
    public static String getGoodsList(Context context) {
        String strGoodsList = SharedPrefUtils.getStringData(context, "partner_private_data", "goodslist", "");
        return strGoodsList;
    }

    /**
     * Replaces the whole stored list; it does not merge with the old value.
     */
    public static void saveGoodsList(Context context, String str) {
        SharedPrefUtils.saveStringData(context, "partner_private_data", "goodslist", str);
    }

    /**
     * @return application 节点中的meta-data
     */
    public static Bundle getMetaData(Context context) {
        // Starts from an empty Bundle so callers never get null: a null context, a missing package
        // or a manifest without meta-data all yield an empty bundle.
        Bundle metaData = new Bundle();
        PackageManager pManager;
        ApplicationInfo aInfo;
        try {
            if (null != context) {
                pManager = context.getPackageManager();
                // get application info include components messageInfo
                aInfo = pManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (aInfo.metaData != null) {
                    metaData = aInfo.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * @return application 节点中的meta-data中的字符串
     */
    public static String getMetaString(Context context, String key, String defaultVal) {
        // Each call queries PackageManager again; nothing is cached between calls.
        Bundle metaData = getMetaData(context);
        // Android stores a meta-data value that parses as a number as an int, so such a key gives
        // defaultVal here and should be read with getMetaInt.
        return metaData.getString(key, defaultVal);
    }

    /**
     * @return application 节点中的meta-data中的整型
     */
    public static int getMetaInt(Context context, String key, int defaultVal) {
        Bundle metaData = getMetaData(context);
        return metaData.getInt(key, defaultVal);
    }

    /**
     * 读取assets中的参数文件，将包含指定前缀的键去掉前缀后转换为JSON字符串
     *
     * @param context  应用上下文
     * @param fileName assets中的文件名
     * @param replace  需要匹配并去掉的键前缀
     * @return JSON字符串
     */
    public static String readAssetParams(Context context, String fileName, String replace) {
        InputStream input = null;
        JSONObject jsonObject;
        try {
            input = context.getAssets().open(fileName);
            jsonObject = new JSONObject();
            // The whole asset is read and decoded as UTF-8 first, then passed through
            // CharsetUtils.transform before parsing.
            String resultParams = CharsetUtils.transform(AppConfigHelper.readStreamAsString(input));
            // Splits the text into pairs on "&" and "=". For example "a_x=1&a_y= 2&b=3" with
            // replace "a_" yields {"x":"1","y":"2"}, and "b" is left out.
            Map<String, String> params = SimpleCmdUtils.parseParams(resultParams, "&", "=");
            if (params != null && !params.isEmpty()) {
                try {
                    for (String key : params.keySet()) {
                        // The match is anywhere in the key, and replace() strips every occurrence,
                        // not only a leading one. Keys that become equal after stripping overwrite
                        // each other, and only values are trimmed.
                        if (key.contains(replace)) {
                            jsonObject.put(key.replace(replace, ""), params.get(key).trim());
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error stops the loop, but the entries added so far are still
                    // returned.
                    if (JSONUtils.isPrintException)
                        e.printStackTrace();
                }
            }
            input.close();
            return jsonObject.toString();
        } catch (IOException e) {
            // A missing or unreadable asset returns null, while any other exception ends in the ""
            // below, so callers must handle both.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从Stream中读取String内容
     * @param instream stream对象
     */
    public static String readStreamAsString(InputStream instream) {
        // Stays "" on any read error, and bytes already read are then discarded. The stream is not
        // closed here; the caller owns it.
        String result = "";
        try {
            //转换流读取
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = instream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // Decodes only after all bytes are buffered, so a multi-byte UTF-8 character split
            // across two 1024-byte reads still decodes correctly.
            result = bos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 获取屏幕方向的值
     * 1:竖屏
     * 0:横屏
     * -1:未定义
     */
    public static int getOrientationCode(Context context) {

        Configuration configuration = context.getResources().getConfiguration();
        // Android defines portrait as 1, landscape as 2 and undefined as 0, so landscape 2 becomes
        // 0, portrait stays 1 and undefined 0 becomes -1. Any other value is returned unchanged.
        int ori = configuration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            ori = 0;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            ori = 1;
        } else if (ori == Configuration.ORIENTATION_UNDEFINED) {
            ori = -1;
        }


        return ori;
    }

    /**
     * 启动launcher的Activity
     *
     * @param context application的context
     * @param launcherName 需要启动Activity的名字
     * @param landScape 为true时额外清除目标Activity之上的Activity
     */
    public static void launchLauncher(Context context, String launcherName, boolean landScape) {
        String pkgName = context.getPackageName();
        if (!StringUtils.isEmptyString(launcherName)) {
            // Both flag sets include FLAG_ACTIVITY_NEW_TASK, which starting an activity from a
            // non-activity Context such as the application context requires. Only landScape=true
            // adds CLEAR_TOP.
            int launchFlags = landScape?(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent
                    .FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP):
                    Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK;
            PackageUtils.launchPackage(context, pkgName, launcherName,
                    "", "", launchFlags);
        } else {
            LogUtils.logE(LogUtils.autoTag(pkgName), "init params error,app does not config launcher activity");
        }
    }

    /**
     * 检测当前屏幕方向是否横屏
     */
    public static boolean isLandscape(Context context) {
        // A null context counts as not landscape. Portrait, square and undefined orientations also
        // give false.
        if (context == null) {
            return false;
        }
        int mOri = context.getResources().getConfiguration().orientation;
        return mOri == Configuration.ORIENTATION_LANDSCAPE;
    }

    // 记录渠道的扣费状态 开始 ************************************************************

    /**
     * 记录指定渠道下订单的扣费状态
     * @param context context
     * @param pubId pubId
     * @param orderId orderId
     * @param status status
     */
    public static void putCostRecord(Context context, String pubId, String orderId, int status){
        // Read-modify-write of the channel's JSON map. For example, stored {"o1":"1"} plus orderId
        // "o2" with status 0 saves {"o1":"1","o2":"0"}. An existing orderId has its status
        // overwritten, and a null parse result starts a fresh map.
        String tmpStr = getCostRecord(context, pubId);
        Map<String, String> total = JSONUtils.parseKeyAndValueToMap(tmpStr);
        if (total == null){
            total = new HashMap<String, String>();
        }
        total.put(orderId, String.valueOf(status));
        tmpStr = JSONUtils.createJSONString(total);
        SharedPrefUtils.saveStringData(context, ChannelMgrImpl.dataPrefsName, pubId + "_cost_gamecoin_repeat_status", tmpStr);
    }

    /**
     * 从持久化数据中获取指定渠道的计费状态集合
     * @param context context
     * @param pubId pubId
     * @return return
     */
    public static String getCostRecord(Context context, String pubId){
        // The preference key is the pubId plus a fixed suffix, so each channel keeps a separate
        // map; the result is "" when nothing is stored.
        String costStatus = SharedPrefUtils.getStringData(context, ChannelMgrImpl.dataPrefsName, pubId + "_cost_gamecoin_repeat_status", "");
        return costStatus;
    }

    /**
     * 从持久化数据中移除指定订单的扣费状态
     */
    public static void removeCostRecord(Context context, String pubId, String orderId) {
        String tmpStr = getCostRecord(context, pubId);
        Map<String, String> total = JSONUtils.parseKeyAndValueToMap(tmpStr);
        // Leaves the stored value untouched when it cannot be parsed or lacks the order.
        if (total == null || !total.containsKey(orderId))
            return;

        total.remove(orderId);
        tmpStr = JSONUtils.createJSONString(total);
        SharedPrefUtils.saveStringData(context, ChannelMgrImpl.dataPrefsName, pubId + "_cost_gamecoin_repeat_status", tmpStr);
    }

    // 记录渠道的扣费状态 结束 ************************************************************
}
