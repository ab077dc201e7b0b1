/*
 * Holds one acceleration session's summary as a Gson model: each field's @SerializedName sets its
 * JSON key, and the nested EventInfo and DeviceInfo types fill the eventInfo and deviceInfo
 * entries. SummaryInfoController fills it through the setters, serialises it with a plain Gson,
 * and swaps in a new instance after each report. A plain Gson writes fields whether or not @Expose
 * is present and leaves out fields that are still null.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummaryInfo {
    @SerializedName("endReason")
    @Expose
    private int endReason = Integer.MAX_VALUE;

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    @SerializedName("connectId")
    @Expose
    private String connectId;

    @SerializedName("startTime")
    @Expose
    private long startTime;

    @SerializedName("endTime")
    @Expose
    private long endTime;

    @SerializedName("occurrentTime")
    @Expose
    private long occurrentTime;

    @SerializedName("publicIp")
    @Expose
    private String publicIp;

    @SerializedName("maxRx")
    @Expose
    private long maxRx;

    @SerializedName("maxTx")
    @Expose
    private long maxTx;

    @SerializedName("accMode")
    @Expose
    private int accMode;

    @SerializedName("isAccSuccess")
    @Expose
    private boolean isAccSuccess;

    @SerializedName("accLinks")
    @Expose
    private int accLinks;

    @SerializedName("userMobileDataEnable")
    @Expose
    private boolean userMobileDataEnable;

    @SerializedName("events")
    @Expose
    private Integer[] events;

    @SerializedName("connectTime")
    @Expose
    private long connectTime;

    @SerializedName("accFailReason")
    @Expose
    private int accFailReason;

    @SerializedName("accFailDetails")
    @Expose
    private String accFailDetails;

    @SerializedName("deviceInfo")
    @Expose
    private DeviceInfo deviceInfo;

    @SerializedName("EventInfo")
    @Expose
    private EventInfo[] eventInfo;

    @SerializedName("msgs")
    @Expose
    private String[] msgs;

    @SerializedName("detectIpInfo")
    @Expose
    private String detectIpInfo;

    @SerializedName("pathDetails")
    @Expose
    private PathDetail[] pathDetails;

    @SerializedName("sdkVersion")
    @Expose
    private String sdkVersion;

    /**
     * One timestamped event; SummaryInfoController buffers at most 101 of these and copies them
     * into eventInfo when reporting.
     */
    public static class EventInfo {
        @SerializedName("event")
        @Expose
        public int event;

        @SerializedName("time")
        @Expose
        public long time = System.currentTimeMillis();

        @SerializedName("msg")
        @Expose
        public String msg;

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setEvent(int event) {
            this.event = event;
        }
    }

    /**
     * Device description that SummaryInfoController.report builds afresh from android.os.Build
     * values for each summary.
     */
    public static class DeviceInfo {
        @SerializedName("os_version")
        @Expose
        public String osVersion;

        @SerializedName("build_model")
        @Expose
        public String buildModel;

        @SerializedName("platform")
        @Expose
        public String platform;

        @SerializedName("brand")
        @Expose
        public String brand;

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setBuildModel(String buildModel) {
            this.buildModel = buildModel;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }


    public void setAccFailReason(int accFailReason) {
        this.accFailReason = accFailReason;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAccFailDetails(String accFailDetails) {
        this.accFailDetails = accFailDetails;
    }

    public void setAccSuccess(boolean accSuccess) {
        isAccSuccess = accSuccess;
    }

    /**
     * Stores the caller's array as given; report() passes a new array built from the VPN client's
     * path list, and only when that list is non-empty.
     */
    public void setPathDetails(PathDetail[] pathDetail) {
        this.pathDetails = pathDetail;
    }

    /**
     * Stores the caller's array as given; report() passes a snapshot of its event buffer taken
     * under its lock.
     */
    public void setEventInfo(EventInfo[] eventInfo) {
        this.eventInfo = eventInfo;
    }

    public int getEndReason() {
        return endReason;
    }

    public void setAccLinks(int accLinks) {
        this.accLinks = accLinks;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    public void setUserMobileDataEnable(boolean userMobileDataEnable) {
        this.userMobileDataEnable = userMobileDataEnable;
    }

    public String getConnectId() {
        return connectId;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setAccMode(int accMode) {
        this.accMode = accMode;
    }

    public void setMaxRx(long maxRx) {
        this.maxRx = maxRx;
    }

    public void setDetectIpInfo(String detectIpInfo) {
        this.detectIpInfo = detectIpInfo;
    }

    public long getMaxRx() {
        return this.maxRx;
    }

    public void setEndReason(int endReason) {
        this.endReason = endReason;
    }

    public void setMaxTx(long maxTx) {
        this.maxTx = maxTx;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getMaxTx() {
        return this.maxTx;
    }

    public void setOccurrentTime(long occurrentTime) {
        this.occurrentTime = occurrentTime;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * sdkVersion stays null, and is therefore omitted from Gson output, unless this setter is
     * called.
     */
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
}
