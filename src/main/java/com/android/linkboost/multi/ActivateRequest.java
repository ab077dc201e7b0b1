/*
 * Gson request body with two string fields, written under the JSON keys sn and vendor; a field
 * left unset stays null.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivateRequest {
    @SerializedName("sn")
    @Expose
    private String sn;
    @SerializedName("vendor")
    @Expose
    private String vendor;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
