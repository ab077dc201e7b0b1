package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped configuration. <br>
 * It stores various parameter configurations for detecting abnormal events.
 */
public class AbnormalEventConfig {

    /**
     * Whether to enable the reporting of events when abnormal behavior occurs. <br>
     * A value of 'true' means enabled, and 'false' means disabled.
     */
    @Expose
    @SerializedName("abnormal_event_report_enable")
    private boolean abnormalEventReportEnable;

    /**
     * Whether escape on abnormal events is enabled. <br>
     * A value of 'true' means enabled, and 'false' means disabled.
     */
    @Expose
    @SerializedName("abnormal_event_escape_enable")
    private boolean abnormalEventEscapeEnable;

    /**
     * Dynamic threshold configuration.
     */
    @Expose
    @SerializedName("dynamic_threshold_config")
    private DynamicThresholdConfig dynamicThresholdConfig;

    /**
     * Field initializers are defaults that Gson keeps for keys missing from the JSON, since the
     * class has a no-argument constructor. escapeWindowTime defaults to 60 * 1000 = 60000 and
     * stableMeasureTime to 5 * 1000 = 5000.
     */
    public static class DynamicThresholdConfig {
        /**
         * packet loss count 阈值
         */
        @Expose
        @SerializedName("packet_loss_count")
        public int packetLossCount = 4;

        /**
         * rtt>maxRtt count 阈值
         */
        @Expose
        @SerializedName("max_rtt_count")
        public int maxRttCount = 4;

        /**
         * rtt maxRtt 阈值
         */
        @Expose
        @SerializedName("max_rtt")
        public long maxRtt = 400;

        /**
         * 逃逸时间窗口
         */
        @Expose
        @SerializedName("escape_window_time")
        public long escapeWindowTime = 60 * 1000;

        /**
         * 加速场景的基准时延值
         */
        @Expose
        @SerializedName("acc_benchmark_rtt")
        public int accBenchmarkRtt = 66;

        /**
         * 加速场景的基准时延值可调整的偏移值
         */
        @Expose
        @SerializedName("acc_benchmark_rtt_diff")
        public int accBenchmarkRttDiff = 10;

        /**
         * 稳定测量时长
         */
        @Expose
        @SerializedName("stable_measure_time")
        public long stableMeasureTime = 5 * 1000L;

        /**
         * accAvgRttException 阈值
         */
        @Expose
        @SerializedName("acc_avg_rtt_exception")
        public long accAvgRttException = 130;

        /**
         * SLA1 CASE 1 阈值
         */
        @Expose
        @SerializedName("sla1_case1_rtt")
        public long sla1Case1Rtt = 40;

        /**
         * SLA1 CASE 2 阈值
         */
        @Expose
        @SerializedName("sla1_case2_rtt")
        public long sla1Case2Rtt = 45;

        /**
         * SLA1 CASE 3 阈值
         */
        @Expose
        @SerializedName("sla1_case3_rtt")
        public long sla1Case3Rtt = 55;

        /**
         * SLA1 CASE 4 阈值
         */
        @Expose
        @SerializedName("sla1_case4_rtt")
        public long sla1Case4Rtt = 95;

        /**
         * SLA1 CASE 5 阈值
         */
        @Expose
        @SerializedName("sla1_case5_rtt")
        public long sla1Case5Rtt = 150;

        /**
         * SLA2 阈值
         */
        @Expose
        @SerializedName("sla2_rtt")
        public long sla2Rtt = 50;

        public long getEscapeWindowTime() {
            return this.escapeWindowTime;
        }

        public long getMaxRtt() {
            return this.maxRtt;
        }

        public long getStableMeasureTime() {
            return stableMeasureTime;
        }

        public int getAccBenchmarkRttDiff() {
            return accBenchmarkRttDiff;
        }

        public int getAccBenchmarkRtt() {
            return accBenchmarkRtt;
        }

        public int getMaxRttCount() {
            return this.maxRttCount;
        }

        public int getPacketLossCount() {
            return packetLossCount;
        }

        public long getAccAvgRttException() {
            return accAvgRttException;
        }

        public long getSla1Case1Rtt() {
            return sla1Case1Rtt;
        }

        public long getSla1Case2Rtt() {
            return sla1Case2Rtt;
        }

        public long getSla1Case3Rtt() {
            return sla1Case3Rtt;
        }

        public long getSla1Case4Rtt() {
            return sla1Case4Rtt;
        }

        public long getSla1Case5Rtt() {
            return sla1Case5Rtt;
        }

        public long getSla2Rtt() {
            return sla2Rtt;
        }
    }

    /**
     * Both switches are false when their keys are absent from the JSON.
     */
    public boolean isAbnormalEventReportEnable() {
        return abnormalEventReportEnable;
    }

    public boolean isAbnormalEventEscapeEnable() {
        return abnormalEventEscapeEnable;
    }

    public DynamicThresholdConfig getDynamicThresholdConfig() {
        return dynamicThresholdConfig;
    }
}
