/*
 * Read-only Gson model with getters only, so its values come from deserialization. Top-level
 * fields missing from the JSON keep Java defaults: false, 0, and a null slaConfig. SlaConfig has a
 * no-argument constructor, so Gson runs its field initializers and a missing key keeps that
 * default.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The SDK config that registration fetches. The expire time is in epoch seconds.
 */
public class SdkConfig2 {
    @SerializedName("mpacc_enable")
    @Expose
    private boolean mpAccEnable;
    /**
     * Null when the JSON has no sla_config key, so readers of getSlaConfig must allow for null.
     */
    @SerializedName("sla_config")
    @Expose
    private SlaConfig slaConfig;
    /**
     * Epoch seconds, so a comparison with System.currentTimeMillis() needs dividing by 1000 first.
     */
    @SerializedName("expire_time")
    @Expose
    private long expireTime;
    @SerializedName("multi_operator_enable")
    @Expose
    private boolean multiOperatorEnable;

    public boolean isMpAccEnable() {
        return mpAccEnable;
    }

    public SlaConfig getSlaConfig() {
        return slaConfig;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isMultiOperatorEnable() {
        return multiOperatorEnable;
    }

    /** Measurement settings; the defaults hold until a config is saved. */
    public static class SlaConfig {
        /**
         * For example, {"interval_ms":500} yields intervalMs 500, while timeoutMs stays 1000 and
         * thresholdMs stays 200.
         */
        @SerializedName("interval_ms")
        @Expose
        public long intervalMs = 1000;
        @SerializedName("timeout_ms")
        @Expose
        public long timeoutMs = 1000;
        @SerializedName("threshold_ms")
        @Expose
        public long thresholdMs = 200;
        @SerializedName("type_count")
        @Expose
        public int typeCount = 2;
        @SerializedName("measure_limit")
        @Expose
        public int measureLimit = 10;
        @SerializedName("retry_count")
        @Expose
        public int retryCount = 3;
        @SerializedName("sample_size")
        @Expose
        public int sampleSize = 20;
        @SerializedName("sample_count")
        @Expose
        public int sampleCount = 10;
    }
}
