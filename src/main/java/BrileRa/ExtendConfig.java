/*
 * Proxy for a Go-side settings record of sixteen values, a mix of longs, doubles and booleans,
 * each exposed as a native getter and setter on one reference number. None of the values are held
 * in Java fields, so every read goes through the bridge. equals compares all sixteen values in
 * declaration order and stops at the first difference, and hashCode and toString read them in the
 * same order. Adding a setting means a new accessor pair plus a line in each of those three
 * methods.
 */
package BrileRa;

import go.Seq;

public final class ExtendConfig implements Seq.Proxy {
    static {
        // Initializing BrileRa_2 here runs its static setup before any native method of
        // ExtendConfig is called.
        BrileRa_2.touch();
    }

    /**
     * Because the field is final, one proxy always names the same Go value, and the native
     * accessors below take no number argument, so they work on the value tied to this object.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public ExtendConfig(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public ExtendConfig() {
        // Creates a new Go value through __New and registers it with Seq in the same way as the
        // wrapping constructor.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getMaxRttThreshold();
    public final native void setMaxRttThreshold(long v);

    public final native double getMinRttFactor();
    public final native void setMinRttFactor(double v);

    public final native double getLatestRttFactor();
    public final native void setLatestRttFactor(double v);

    public final native long getMinWaitingWhenPathFailed();
    public final native void setMinWaitingWhenPathFailed(long v);

    public final native long getMinSwitchRTT();
    public final native void setMinSwitchRTT(long v);

    public final native double getSwitchTolerance();
    public final native void setSwitchTolerance(double v);

    public final native boolean getDisableAutoSwitch();
    public final native void setDisableAutoSwitch(boolean v);

    public final native long getMinDelayUntilLost();
    public final native void setMinDelayUntilLost(long v);

    public final native long getMaxDelayUntilFailed();
    public final native void setMaxDelayUntilFailed(long v);

    public final native double getTimeReorderingFraction();
    public final native void setTimeReorderingFraction(double v);

    public final native long getMaxRttDisableAggregation();
    public final native void setMaxRttDisableAggregation(long v);

    public final native long getJitterDelay();
    public final native void setJitterDelay(long v);

    public final native long getPathIdleTimeout();
    public final native void setPathIdleTimeout(long v);

    public final native boolean getEnableSinglePathSmoothing();
    public final native void setEnableSinglePathSmoothing(boolean v);

    public final native double getDelayFactor();
    public final native void setDelayFactor(double v);

    public final native long getMaxRetryTimes();
    public final native void setMaxRetryTimes(long v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ExtendConfig)) {
            return false;
        }
        ExtendConfig x = (ExtendConfig) o;
        // Checks run in declaration order, so a difference found only in MaxRetryTimes is reached
        // after thirty getter calls on the fifteen fields before it.
        long MaxRttThreshold = this.getMaxRttThreshold();
        long MaxRttThreshold2 = x.getMaxRttThreshold();
        if (MaxRttThreshold != MaxRttThreshold2) {
            return false;
        }
        double MinRttFactor = this.getMinRttFactor();
        double MinRttFactor2 = x.getMinRttFactor();
        // Factor fields are compared as primitive doubles with no tolerance, so a factor set to
        // 0.1+0.2 differs from one set to 0.3.
        if (MinRttFactor != MinRttFactor2) {
            return false;
        }
        double LatestRttFactor = this.getLatestRttFactor();
        double LatestRttFactor2 = x.getLatestRttFactor();
        if (LatestRttFactor != LatestRttFactor2) {
            return false;
        }
        long MinWaitingWhenPathFailed = this.getMinWaitingWhenPathFailed();
        long MinWaitingWhenPathFailed2 = x.getMinWaitingWhenPathFailed();
        if (MinWaitingWhenPathFailed != MinWaitingWhenPathFailed2) {
            return false;
        }
        long MinSwitchRTT = this.getMinSwitchRTT();
        long MinSwitchRTT2 = x.getMinSwitchRTT();
        if (MinSwitchRTT != MinSwitchRTT2) {
            return false;
        }
        double SwitchTolerance = this.getSwitchTolerance();
        double SwitchTolerance2 = x.getSwitchTolerance();
        if (SwitchTolerance != SwitchTolerance2) {
            return false;
        }
        boolean DisableAutoSwitch = this.getDisableAutoSwitch();
        boolean DisableAutoSwitch2 = x.getDisableAutoSwitch();
        // Booleans such as DisableAutoSwitch must match exactly, and true against false ends the
        // check here.
        if (DisableAutoSwitch != DisableAutoSwitch2) {
            return false;
        }
        long MinDelayUntilLost = this.getMinDelayUntilLost();
        long MinDelayUntilLost2 = x.getMinDelayUntilLost();
        if (MinDelayUntilLost != MinDelayUntilLost2) {
            return false;
        }
        long MaxDelayUntilFailed = this.getMaxDelayUntilFailed();
        long MaxDelayUntilFailed2 = x.getMaxDelayUntilFailed();
        if (MaxDelayUntilFailed != MaxDelayUntilFailed2) {
            return false;
        }
        double TimeReorderingFraction = this.getTimeReorderingFraction();
        double TimeReorderingFraction2 = x.getTimeReorderingFraction();
        // TimeReorderingFraction follows the same exact double comparison as the factor fields
        // above.
        if (TimeReorderingFraction != TimeReorderingFraction2) {
            return false;
        }
        long MaxRttDisableAggregation = this.getMaxRttDisableAggregation();
        long MaxRttDisableAggregation2 = x.getMaxRttDisableAggregation();
        if (MaxRttDisableAggregation != MaxRttDisableAggregation2) {
            return false;
        }
        long JitterDelay = this.getJitterDelay();
        long JitterDelay2 = x.getJitterDelay();
        if (JitterDelay != JitterDelay2) {
            return false;
        }
        long PathIdleTimeout = this.getPathIdleTimeout();
        long PathIdleTimeout2 = x.getPathIdleTimeout();
        if (PathIdleTimeout != PathIdleTimeout2) {
            return false;
        }
        boolean EnableSinglePathSmoothing = this.getEnableSinglePathSmoothing();
        boolean EnableSinglePathSmoothing2 = x.getEnableSinglePathSmoothing();
        if (EnableSinglePathSmoothing != EnableSinglePathSmoothing2) {
            return false;
        }
        double DelayFactor = this.getDelayFactor();
        double DelayFactor2 = x.getDelayFactor();
        if (DelayFactor != DelayFactor2) {
            return false;
        }
        long MaxRetryTimes = this.getMaxRetryTimes();
        long MaxRetryTimes2 = x.getMaxRetryTimes();
        if (MaxRetryTimes != MaxRetryTimes2) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Boxing turns each long into a Long, each double into a Double and each boolean into a
        // Boolean, and Arrays.hashCode then folds them as 31*h plus each element hash, starting
        // from 1, so the order of the array changes the result.
        return java.util.Arrays.hashCode(new Object[]{this.getMaxRttThreshold(), this.getMinRttFactor(), this.getLatestRttFactor(), this.getMinWaitingWhenPathFailed(), this.getMinSwitchRTT(), this.getSwitchTolerance(), this.getDisableAutoSwitch(), this.getMinDelayUntilLost(), this.getMaxDelayUntilFailed(), this.getTimeReorderingFraction(), this.getMaxRttDisableAggregation(), this.getJitterDelay(), this.getPathIdleTimeout(), this.getEnableSinglePathSmoothing(), this.getDelayFactor(), this.getMaxRetryTimes()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ExtendConfig").append("{");
        // Each value is fetched by a separate native call while the string is built.
        b.append("MaxRttThreshold:").append(this.getMaxRttThreshold()).append(",");
        b.append("MinRttFactor:").append(this.getMinRttFactor()).append(",");
        b.append("LatestRttFactor:").append(this.getLatestRttFactor()).append(",");
        b.append("MinWaitingWhenPathFailed:").append(this.getMinWaitingWhenPathFailed()).append(",");
        b.append("MinSwitchRTT:").append(this.getMinSwitchRTT()).append(",");
        b.append("SwitchTolerance:").append(this.getSwitchTolerance()).append(",");
        b.append("DisableAutoSwitch:").append(this.getDisableAutoSwitch()).append(",");
        b.append("MinDelayUntilLost:").append(this.getMinDelayUntilLost()).append(",");
        b.append("MaxDelayUntilFailed:").append(this.getMaxDelayUntilFailed()).append(",");
        b.append("TimeReorderingFraction:").append(this.getTimeReorderingFraction()).append(",");
        b.append("MaxRttDisableAggregation:").append(this.getMaxRttDisableAggregation()).append(",");
        b.append("JitterDelay:").append(this.getJitterDelay()).append(",");
        b.append("PathIdleTimeout:").append(this.getPathIdleTimeout()).append(",");
        b.append("EnableSinglePathSmoothing:").append(this.getEnableSinglePathSmoothing()).append(",");
        b.append("DelayFactor:").append(this.getDelayFactor()).append(",");
        b.append("MaxRetryTimes:").append(this.getMaxRetryTimes()).append(",");
        // The output ends with ",}" because every field, the last one included, is followed by a
        // comma.
        return b.append("}").toString();
    }
}
