/*
 * Gson data holder with three string fields, settable only, mapped to the JSON keys data_key, uuid
 * and trtc_ip.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrtcConfig {
    /**
     * SerializedName fixes the JSON key. Expose matters only when Gson is built to exclude fields
     * without it.
     */
    @SerializedName("data_key")
    @Expose
    private String dataKey;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("trtc_ip")
    @Expose
    private String trtcIp;

    public TrtcConfig() {
    }

    public void setDataKey(String str){
        dataKey = str;
    }
    public void setTrtcIp(String str){
        trtcIp = str;
    }
    public void setUuid(String str){
        uuid = str;
    }
}
