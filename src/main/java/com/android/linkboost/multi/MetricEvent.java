package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of an enable event's metric events: an errno of 0 and enabled mean QoS can serve it.
 */
public class MetricEvent {
    @SerializedName("errno")
    @Expose
    private int errno;
    @SerializedName("enabled")
    @Expose
    private boolean enabled;

    public int getErrno() {
        return errno;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
