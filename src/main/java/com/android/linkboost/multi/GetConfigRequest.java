/*
 * Gson request body for fetching configuration: a data key, two int settings (mode, acc type) and
 * four device and SDK description strings, each under a snake_case JSON key.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetConfigRequest {
    /**
     * String fields left unset stay null, and a default Gson instance leaves null fields out of
     * the JSON.
     */
    @SerializedName("data_key")
    @Expose
    private String dataKey;
    /**
     * mode and accType are primitives, so an unset value is written as 0 rather than being
     * omitted.
     */
    @SerializedName("mode")
    @Expose
    private int mode;
    @SerializedName("device_brand")
    @Expose
    private String deviceBrand;
    @SerializedName("sdk_version")
    @Expose
    private String sdkVersion;
    @SerializedName("device_model")
    @Expose
    private String deviceModel;
    @SerializedName("acc_type")
    @Expose
    private int accType;
    @SerializedName("rom_version")
    @Expose
    private String romVersion;

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setAccType(int accType) {
        this.accType = accType;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }
}
