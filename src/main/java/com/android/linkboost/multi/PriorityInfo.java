/*
 * Gson body carrying one int under the JSON key priority; an unset value serializes as 0.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriorityInfo {
    @SerializedName("priority")
    @Expose
    private int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
