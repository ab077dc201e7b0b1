/*
 * Proxy for a Go-side record of one double and five long values, all read and written through
 * native accessor pairs on a single reference number. Equality checks the six values one by one in
 * declaration order and returns false at the first difference, and hashCode and toString walk the
 * same order. No values are stored in Java, so each of those three methods calls the native
 * getters again.
 */
package BrileRa;

import go.Seq;

public final class EnableAccConfig implements Seq.Proxy {
    static {
        BrileRa_2.touch();
    }

    private final int refnum;

    /**
     * Returns the same number the object was built with, after Seq adds a reference for it.
     */
    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public EnableAccConfig(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public EnableAccConfig() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native double getLossRate();
    public final native void setLossRate(double v);

    public final native long getQuicRTT();
    public final native void setQuicRTT(long v);

    public final native long getAvgRTT();
    public final native void setAvgRTT(long v);

    public final native long getJitterRTT();
    public final native void setJitterRTT(long v);

    public final native long getMdevRTT();
    public final native void setMdevRTT(long v);

    public final native long getMaxRTT();
    public final native void setMaxRTT(long v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof EnableAccConfig)) {
            return false;
        }
        EnableAccConfig x = (EnableAccConfig) o;
        double LossRate = this.getLossRate();
        double LossRate2 = x.getLossRate();
        // LossRate is compared as a primitive double with no rounding tolerance, so 0.1+0.2 and
        // 0.3 count as different.
        if (LossRate != LossRate2) {
            return false;
        }
        long QuicRTT = this.getQuicRTT();
        long QuicRTT2 = x.getQuicRTT();
        if (QuicRTT != QuicRTT2) {
            return false;
        }
        long AvgRTT = this.getAvgRTT();
        long AvgRTT2 = x.getAvgRTT();
        if (AvgRTT != AvgRTT2) {
            return false;
        }
        long JitterRTT = this.getJitterRTT();
        long JitterRTT2 = x.getJitterRTT();
        if (JitterRTT != JitterRTT2) {
            return false;
        }
        long MdevRTT = this.getMdevRTT();
        long MdevRTT2 = x.getMdevRTT();
        if (MdevRTT != MdevRTT2) {
            return false;
        }
        long MaxRTT = this.getMaxRTT();
        long MaxRTT2 = x.getMaxRTT();
        if (MaxRTT != MaxRTT2) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Each long is boxed to a Long that hashes to (int)(v ^ (v >>> 32)), so a value of 5
        // contributes 5, and the LossRate double contributes Double.hashCode of its bits.
        return java.util.Arrays.hashCode(new Object[]{this.getLossRate(), this.getQuicRTT(), this.getAvgRTT(), this.getJitterRTT(), this.getMdevRTT(), this.getMaxRTT()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("EnableAccConfig").append("{");
        b.append("LossRate:").append(this.getLossRate()).append(",");
        b.append("QuicRTT:").append(this.getQuicRTT()).append(",");
        b.append("AvgRTT:").append(this.getAvgRTT()).append(",");
        b.append("JitterRTT:").append(this.getJitterRTT()).append(",");
        b.append("MdevRTT:").append(this.getMdevRTT()).append(",");
        b.append("MaxRTT:").append(this.getMaxRTT()).append(",");
        // Produces text such as
        // "EnableAccConfig{LossRate:0.5,QuicRTT:10,AvgRTT:20,JitterRTT:3,MdevRTT:4,MaxRTT:40,}",
        // with a comma after the last value as after every other.
        return b.append("}").toString();
    }
}
