/*
 * Collects device, network and package facts for the analytics SDK and keeps its small persistent
 * state in SharedPreferences. buildConfigFromParams is the setup step: it fills the preference
 * name, keys, data paths, meta-data keys and id prefix held in the static fields, and stores URLs
 * and constants in SdkConstants2 and AnalyticsMessages. For that reason it must run before the
 * preference, path and meta-data id helpers. The device id, first-day flag and app config share
 * one preference file. getDataPath and clearDataPath choose between a test directory and a normal
 * one under the app data directory, depending on whether JJDataApi reports itself initialized.
 */
package cn.jj.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.AnalyticsMessages;
import unnamed.FileUtils2;
import unnamed.SdkConstants2;
import unnamed.JJDataApi;
import unnamed.CharShifter;
import unnamed.JsonUtils;

public class JJDataUtils
{
    /**
     * Prefix placed before a random UUID when getDeviceId creates a new id; assigned by
     * buildConfigFromParams like the other empty fields below.
     */
    public static String idPrefix = "";
    public static String prefsName = "";
    public static String deviceIdKey = "";
    public static String firstDayKey = "";
    public static String appConfigKey = "";
    public static String testDataPath = "";
    public static String dataPath = "";
    public static String packageIdMetaKey = "";
    public static String promoteIdMetaKey = "";

    /**
     * Holds the id last loaded or created by getDeviceId; overwritten on every call to it.
     */
    public static String deviceUuid;
    /**
     * Keyed by five-character IMSI prefixes, the mobile country code followed by the network code.
     * Because all keys have the same length, at most one can match a given IMSI, so the HashMap's
     * unordered iteration cannot change the result.
     */
    public static final Map<String, String> operatorNames = new HashMap<String, String>() {{
        put("46000", "中国移动");
        put("46002", "中国移动");
        put("46007", "中国移动");
        put("46008", "中国移动");
        put("46001", "中国联通");
        put("46006", "中国联通");
        put("46009", "中国联通");
        put("46003", "中国电信");
        put("46005", "中国电信");
        put("46011", "中国电信");
    }};

    /**
     * Writes false synchronously with commit, so isFirstDay reports false from then on; the
     * returned boolean is commit's success.
     */
    public static boolean clearFirstDay(final Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.edit().putBoolean(firstDayKey, false).commit();
    }

    /**
     * Removes the same directory getDataPath picks: the test path when JJDataApi reports
     * initialized, otherwise the normal one.
     */
    public static void clearDataPath(final Context context) {
        String path;
        if (JJDataApi.getInstance(context).isInitialized()) {
            Log.i("JA.JJDataUtils", "clearDataPath: is TestMode");
            path = context.getApplicationInfo().dataDir + testDataPath;
        } else {
            Log.i("JA.JJDataUtils", "clearDataPath: not TestMode");
            path = context.getApplicationInfo().dataDir + dataPath;
        }
        Log.i("JA.JJDataUtils", "del path:" + path);
        if (FileUtils2.fileExists(path)) {
            FileUtils2.deleteRecursively(path);
        }
        Log.i("JA.JJDataUtils", "clearDataPath ");
    }

    /**
     * Returns an empty string, never null, when no config was saved.
     */
    public static String getAppConfig(final Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(appConfigKey, "");
    }

    /**
     * Returns null when no id was saved, unlike getAppConfig; getDeviceId handles that through its
     * isEmpty check.
     */
    public static String getSavedDeviceId(final Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(deviceIdKey, null);
    }

    /**
     * An empty or unavailable IMSI gives an empty string here instead of the default name
     * getOperatorName would return for it.
     */
    public static String getCarrierName(final Context context) {
        String imsi = getSubscriberId(context);
        return !TextUtils.isEmpty(imsi) ? getOperatorName(imsi) : "";
    }

    /**
     * Returns "NULL" when the permission is missing, no network is connected or the lookup throws.
     * Otherwise it returns a generation label for mobile networks or the platform's type name for
     * other networks.
     */
    public static String getNetworkType(final Context context) {
        String networkType = "NULL";
        if (!hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            Log.e("JA.JJDataUtils", "do not have ACCESS_NETWORK_STATE permission");
        } else {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo active = connectivityManager.getActiveNetworkInfo();
                if (active != null && active.isConnected()) {
                    // Type 0 is ConnectivityManager.TYPE_MOBILE; only mobile connections are
                    // broken down by subtype.
                    if (active.getType() == 0) {
                        int subType = active.getSubtype();
                        // Subtypes are TelephonyManager network-type codes grouped by generation.
                        // For example, subtype 0xD gives "4G", while a code not listed, such as
                        // 0x10, falls to the default and returns the type name.
                        switch (subType) {
                            case 0x1:
                            case 0x2:
                            case 0x4:
                            case 0x7:
                            case 0xB:
                                networkType = "2G";
                                break;
                            case 0x3:
                            case 0x5:
                            case 0x6:
                            case 0x8:
                            case 0x9:
                            case 0xA:
                            case 0xC:
                            case 0xE:
                            case 0xF:
                                networkType = "3G";
                                break;
                            case 0xD:
                                networkType = "4G";
                                break;
                            case 0x14:
                                networkType = "5G";
                                break;
                            default:
                                networkType = active.getTypeName();
                                break;
                        }
                    } else {
                        networkType = active.getTypeName();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return networkType;
    }

    /**
     * Reads an int from the manifest meta-data under packageIdMetaKey; returns 0 when there is no
     * meta-data or no int stored under that key.
     */
    public static int getPackageId(final Context context) {
        int defPackageId = 0;
        Bundle metaData = getMetaData(context);
        if (metaData == null) {
            return defPackageId;
        }
        defPackageId = metaData.getInt(packageIdMetaKey, 0);
        return defPackageId;
    }

    /**
     * Same lookup as getPackageId but under promoteIdMetaKey, with 0 as the fallback.
     */
    public static int getPromoteId(final Context context) {
        int defPromoteId = 0;
        Bundle metaData = getMetaData(context);
        if (metaData == null) {
            return defPromoteId;
        }
        defPromoteId = metaData.getInt(promoteIdMetaKey, 0);
        return defPromoteId;
    }

    /**
     * Defaults to true, so a fresh install counts as the first day until clearFirstDay runs.
     */
    public static boolean isFirstDay(final Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getBoolean(firstDayKey, true);
    }

    /**
     * A missing permission or any exception counts as not connected.
     */
    public static boolean isNetworkConnected(final Context context) {
        if (!hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return false;
        }
        else {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Scans for the interface named wlan0 and formats its hardware address as lowercase
     * colon-separated hex. Returns an empty string when there is no such interface, no address or
     * an exception.
     */
    public static String getWlanMacAddress() {
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                else {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    else {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte gives two hex digits and a colon; bytes 0x0A and 0xFF
                            // build "0a:ff:", and the trailing colon removed below leaves "0a:ff".
                            res1.append(String.format("%02x:", new Object[]{Byte.valueOf(b)}));
                        }
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        return res1.toString();
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns an empty string when the service is missing or the call throws, for example without
     * the needed permission; the platform call itself may still return null, which
     * getCarrierName's isEmpty check covers.
     */
    public static String getSubscriberId(final Context context) {
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getSubscriberId();
            }
        }
        catch (Exception ignored) {}
        return "";
    }

    public static String getWifiMacAddress(final Context context) {
        try {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String address = wifiInfo.getMacAddress();
                // Newer systems report a placeholder address; fall back to the wlan0 interface
                if ("02:00:00:00:00:00".equalsIgnoreCase(address) || "02-00-00-00-00-00".equalsIgnoreCase(address)) {
                    address = getWlanMacAddress();
                }
                // The wlan0 fallback can itself yield an empty or placeholder value, so the
                // address is checked again against every placeholder and all-zero form before it
                // is returned.
                if (!TextUtils.isEmpty(address) && !"02:00:00:00:00:00".equalsIgnoreCase(address) && !"02-00-00-00-00-00".equalsIgnoreCase(address) && !"00:00:00:00:00:00".equalsIgnoreCase(address) && !"00-00-00-00-00-00".equalsIgnoreCase(address)) {
                    return address;
                }
            }
        }
        catch (Exception ignored) {}
        return "";
    }

    /**
     * Gives 32 hex characters with the hyphens removed; unlike getDeviceId it adds no prefix and
     * saves nothing.
     */
    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        String struuid = uuid.toString();
        Log.i("JA.JJDataUtils", "struuid:" + struuid + ", version:" + uuid.version());
        String uuidNo = struuid.replace("-", "");
        Log.i("JA.JJDataUtils", "uuidNo:" + uuidNo);
        return uuidNo;
    }

    /**
     * Returns null when the context is null or the package is not found; other exceptions are not
     * caught here.
     */
    public static Bundle getMetaData(final Context context) {
        Bundle bundle = null;
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                // Without GET_META_DATA, appInfo.metaData would be null.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                bundle = appInfo.metaData;
            }
        }
        catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
        return bundle;
    }

    public static String getMetaDataValue(final Context context, final String key) {
        String value = "";
        Bundle bundle = getMetaData(context);
        if (bundle == null) {
            return value;
        }
        try {
            // Integer meta-data is converted to text because getString returns its default for a
            // value stored as an int; any other type goes through getString with an empty default.
            Object result = bundle.get(key);
            if (result instanceof Integer) {
                value = String.valueOf(result);
            }
            else {
                value = bundle.getString(key, "");
            }
        }
        catch (Exception e) {
            Log.i("JA.JJDataUtils", "getMetaDataValue error:" + e.getMessage());
        }
        Log.i("JA.JJDataUtils", "getMetaDataValue result:" + value);
        return value;
    }

    /**
     * Every persisted value in this class lives in this private file, named by prefsName.
     */
    public static SharedPreferences getSharedPreferences(final Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Below API 23, permissions are granted at install, so this returns true without checking; an
     * exception during the check returns false.
     */
    public static boolean hasPermission(final Context context, final String permission) {
        try {
            boolean shouldPass = true;
            if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                shouldPass = false;
            }
            if (!shouldPass) {
                Log.i("JA.JJDataUtils", "You can fix this by adding the following to your AndroidManifest.xml file:\n<uses-permission android:name=\"" + permission + "\" />");
            }
            return shouldPass;
        }
        catch (Exception e) {
            Log.i("JA.JJDataUtils", e.toString());
            return false;
        }
    }

    /**
     * Creates the chosen directory when it is missing and returns an empty string if creation
     * fails, so callers must handle an empty path.
     */
    public static String getDataPath(final Context context) {
        String path;
        if (JJDataApi.getInstance(context).isInitialized()) {
            path = context.getApplicationInfo().dataDir + testDataPath;
        }
        else {
            path = context.getApplicationInfo().dataDir + dataPath;
        }
        boolean hasPath = true;
        if (!FileUtils2.fileExists(path)) {
            hasPath = FileUtils2.createDirectory(path);
        }
        return hasPath ? path : "";
    }

    /**
     * Reuses the saved id when one exists; otherwise builds idPrefix plus a hyphenated random UUID
     * and saves it, so later calls return the same id. A failed save is ignored, so the next call
     * would then create a different id.
     */
    public static String getDeviceId(final Context context) {
        deviceUuid = getSavedDeviceId(context);
        if (!TextUtils.isEmpty(deviceUuid)) {
            return deviceUuid;
        }
        deviceUuid = new StringBuilder().append(idPrefix).append(UUID.randomUUID().toString()).toString();
        saveDeviceId(context, deviceUuid);
        return deviceUuid;
    }

    /**
     * Same guarded pattern as getSubscriberId, returning the TelephonyManager device id or an
     * empty string.
     */
    public static String getImei(final Context context) {
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getDeviceId();
            }
        }
        catch (Exception ignored) {}
        return "";
    }

    /**
     * Empty or null input and an IMSI with no known prefix both return the default name; an IMSI
     * starting with "46001" returns the name stored under that key.
     */
    public static String getOperatorName(final String imsi) {
        String defaultName = "其他";
        String oname = defaultName;
        if (TextUtils.isEmpty(imsi)) {
            return oname;
        }
        for (Map.Entry<String, String> entry : operatorNames.entrySet()) {
            if (imsi.startsWith(entry.getKey())) {
                oname = entry.getValue();
                break;
            }
        }
        return oname;
    }

    /**
     * Rejects an empty or null config with false and leaves the file untouched; otherwise returns
     * commit's success.
     */
    public static boolean saveAppConfig(final Context context, final String config) {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.edit().putString(appConfigKey, config).commit();
    }

    /**
     * Same empty check as saveAppConfig, so an empty id is never stored.
     */
    public static boolean saveDeviceId(final Context context, final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.edit().putString(deviceIdKey, deviceId).commit();
    }

    /**
     * Returns null only when the params branch is taken and url, urlTest, pkgid or siteid is
     * missing or empty. Otherwise it returns a new object holding just channelName, after
     * reassigning the static keys and paths below; init calls it before anything reads them.
     */
    public static JSONObject buildConfigFromParams(final String params) {
        JSONObject config = new JSONObject();
        // The params are only read when no built-in controller URL is set
        if (TextUtils.isEmpty("https://analytics.example/v1/open/controller?")) {
            if (TextUtils.isEmpty(JsonUtils.getStringFromJson(params, "url", "")) || TextUtils.isEmpty(JsonUtils.getStringFromJson(params, "urlTest", "")) || TextUtils.isEmpty(JsonUtils.getStringFromJson(params, "pkgid", "")) || TextUtils.isEmpty(JsonUtils.getStringFromJson(params, "siteid", ""))) {
                Log.e("JA.JJDataUtils", "init failed. please check setParams function");
                return null;
            }
            // url and urlTest go into SdkConstants2.appKey and appChannel, the same fields
            // setLogEnabled prints.
            SdkConstants2.appKey = JsonUtils.getStringFromJson(params, "url", "");
            SdkConstants2.appChannel = JsonUtils.getStringFromJson(params, "urlTest", "");
            // In this branch the separator and the channel name pass through CharShifter with a
            // shift of 3, while the other branch assigns the plain values.
            AnalyticsMessages.recordSeparator = CharShifter.shiftChars("__cn_jj_sdk_analytics_splitter__", 3);
            JsonUtils.putString("channelName", CharShifter.shiftChars("JJGameSDK_Analysis_Channel", 3), config);
        } else {
            SdkConstants2.appKey = "https://analytics.example/v1/open/controller?";
            SdkConstants2.appChannel = "https://analytics.example/v1/open/test/controller?";
            AnalyticsMessages.recordSeparator = "__cn_jj_sdk_analytics_splitter__";
            JsonUtils.putString("channelName", "JJGameSDK_Analysis_Channel", config);
        }
        // The assignments from here on run after either branch, so the preference file, keys,
        // paths and id prefix do not depend on the contents of params.
        SdkConstants2.sessionId = "cn.jj.jjopsdks.cfg";
        SdkConstants2.userId = "jjanalyticssdk_config_server_url";
        SdkConstants2.token = "jjanalyticssdk_config_server_url_test";
        // Both paths are appended to the app's data directory by getDataPath and clearDataPath.
        dataPath = "/jj_analytics_data";
        testDataPath = "/test/jj_analytics_data";
        packageIdMetaKey = "cn.jj.sdk.packageid";
        promoteIdMetaKey = "cn.jj.sdk.promoteid";
        prefsName = "jjdata";
        deviceIdKey = "jjdata.device.id";
        firstDayKey = "jjdata.first.day";
        appConfigKey = "jjdata.app.config";
        idPrefix = "JAOPSDK_AND_";
        SdkConstants2.appVersion = "jasdk_upload_file_failed";
        SdkConstants2.deviceId = "jasdk_upload_file_del_failed";
        return config;
    }
}
