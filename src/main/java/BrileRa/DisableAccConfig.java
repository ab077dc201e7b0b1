/*
 * Proxy for a Go-side record of five numbers, four longs and one double, each read and written
 * through a native accessor pair on the same reference number. equals compares the five values in
 * declaration order and stops at the first mismatch. hashCode and toString use the same order, so
 * adding a field means a new accessor pair and a change to all three methods.
 */
package BrileRa;

import go.Seq;

public final class DisableAccConfig implements Seq.Proxy {
    static {
        BrileRa_2.touch();
    }

    /**
     * Set once in a constructor and never changed, and every native accessor acts on the value
     * this number names.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public DisableAccConfig(int refnum) {
        this.refnum = refnum;
        // Registers this proxy with Seq under refnum, for callers that already hold a number
        // instead of creating a new value.
        Seq.trackGoRef(refnum, this);
    }

    public DisableAccConfig() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getLossCount();
    public final native void setLossCount(long v);

    public final native long getMaxRTTCount();
    public final native void setMaxRTTCount(long v);

    public final native long getAvgRTT();
    public final native void setAvgRTT(long v);

    public final native double getToleranceRate();
    public final native void setToleranceRate(double v);

    public final native long getMinAvgRTT();
    public final native void setMinAvgRTT(long v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DisableAccConfig)) {
            return false;
        }
        DisableAccConfig x = (DisableAccConfig) o;
        long LossCount = this.getLossCount();
        long LossCount2 = x.getLossCount();
        if (LossCount != LossCount2) {
            return false;
        }
        long MaxRTTCount = this.getMaxRTTCount();
        long MaxRTTCount2 = x.getMaxRTTCount();
        if (MaxRTTCount != MaxRTTCount2) {
            return false;
        }
        long AvgRTT = this.getAvgRTT();
        long AvgRTT2 = x.getAvgRTT();
        if (AvgRTT != AvgRTT2) {
            return false;
        }
        double ToleranceRate = this.getToleranceRate();
        double ToleranceRate2 = x.getToleranceRate();
        // ToleranceRate is compared as a primitive double with no allowance for rounding, so a
        // rate set to 0.1+0.2 differs from one set to 0.3.
        if (ToleranceRate != ToleranceRate2) {
            return false;
        }
        long MinAvgRTT = this.getMinAvgRTT();
        long MinAvgRTT2 = x.getMinAvgRTT();
        if (MinAvgRTT != MinAvgRTT2) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // The order of this array fixes the hash, so reordering the fields changes the values
        // produced.
        return java.util.Arrays.hashCode(new Object[]{this.getLossCount(), this.getMaxRTTCount(), this.getAvgRTT(), this.getToleranceRate(), this.getMinAvgRTT()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DisableAccConfig").append("{");
        b.append("LossCount:").append(this.getLossCount()).append(",");
        b.append("MaxRTTCount:").append(this.getMaxRTTCount()).append(",");
        b.append("AvgRTT:").append(this.getAvgRTT()).append(",");
        b.append("ToleranceRate:").append(this.getToleranceRate()).append(",");
        b.append("MinAvgRTT:").append(this.getMinAvgRTT()).append(",");
        // The closing brace follows the trailing comma left by the last field.
        return b.append("}").toString();
    }
}
