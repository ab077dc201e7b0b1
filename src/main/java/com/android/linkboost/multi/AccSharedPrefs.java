/*
 * Static wrapper over the "mpacc_config" SharedPreferences file. Every accessor dereferences
 * prefs, so init must run first in the process or the call throws NullPointerException. saveConfig
 * stores the SLA section as Gson JSON together with mode, time and flag, and each SLA getter
 * parses that JSON again. Writes use apply: later reads in the same process see them at once,
 * while the disk write happens in the background.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The SDK's cached config, device data key and IP library expiry, in one preferences file. Each
 * service calls init in onCreate.
 */
public class AccSharedPrefs {
    private static final Gson gson = new Gson();
    /**
     * null until init; each init call reassigns it to the same file.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("mpacc_config", Context.MODE_PRIVATE);
    }

    private static SdkConfig2.SlaConfig sla() {
        // A missing key parses "{}" into an SlaConfig with its field defaults, a stored "null"
        // gets a fresh default instance, and malformed JSON throws JsonSyntaxException.
        SdkConfig2.SlaConfig sla = gson.fromJson(prefs.getString("sla_config", "{}"), SdkConfig2.SlaConfig.class);
        return sla == null ? new SdkConfig2.SlaConfig() : sla;
    }

    public static void saveConfig(SdkConfig2.SlaConfig sla, int accMode, long expireTime, boolean multiOperator) {
        // One editor and one apply, so the four values replace the old ones together in memory.
        prefs.edit().putString("sla_config", gson.toJson(sla))
                .putInt("acc_mode", accMode)
                .putLong("save_time", expireTime)
                .putBoolean("multi_operator", multiOperator)
                .apply();
    }

    public static int getAccMode() {
        // -1 until saveConfig has run.
        return prefs.getInt("acc_mode", -1);
    }

    public static long getSaveTime() {
        // The expireTime last passed to saveConfig, or 0 if none.
        return prefs.getLong("save_time", 0);
    }

    public static boolean isFlagEnabled() {
        // The multiOperator value from saveConfig; false until saved.
        return prefs.getBoolean("multi_operator", false);
    }

    public static long getLastSyncTime() {
        return prefs.getLong("last_sync_time", 0);
    }

    public static void setLastSyncTime(long time) {
        prefs.edit().putLong("last_sync_time", time).apply();
    }

    public static long getIntervalMs() {
        // Parses the stored JSON on each call; reading all eight SLA values parses it eight times.
        return sla().intervalMs;
    }

    public static long getTimeoutMs() {
        return sla().timeoutMs;
    }

    public static long getThresholdMs() {
        return sla().thresholdMs;
    }

    public static int getTypeCount() {
        return sla().typeCount;
    }

    public static int getMeasureLimit() {
        return sla().measureLimit;
    }

    public static int getRetryCount() {
        return sla().retryCount;
    }

    public static int getSampleSize() {
        return sla().sampleSize;
    }

    public static int getSampleCount() {
        return sla().sampleCount;
    }

    public static String getDataKey() {
        // "" until setDataKey has run; vendor and sn follow the same rule.
        return prefs.getString("data_key", "");
    }

    public static void setDataKey(String dataKey) {
        prefs.edit().putString("data_key", dataKey).apply();
    }

    public static String getVendor() {
        return prefs.getString("vendor", "");
    }

    public static void setVendor(String vendor) {
        prefs.edit().putString("vendor", vendor).apply();
    }

    public static String getSn() {
        return prefs.getString("sn", "");
    }

    public static void setSn(String sn) {
        prefs.edit().putString("sn", sn).apply();
    }
}
