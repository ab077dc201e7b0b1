/*
 * Gson body holding a data key, uuid and server address under snake_case JSON keys. Each setter
 * overwrites its field, and unset fields stay null, which a default Gson instance omits.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterConfig {
    @SerializedName("data_key")
    @Expose
    private String dataKey;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("server_ip")
    @Expose
    private String serverIp;

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }
}
