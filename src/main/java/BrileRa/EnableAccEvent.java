/*
 * Proxy for a Go-side record of a mode, a mandatory flag, a code and two strings, each behind a
 * native getter and setter on refnum. equals, hashCode and toString read all five fields through
 * the bridge in declaration order, so they reflect the Go value at the moment of the call.
 * DisableAccEvent has the same first four fields, but the two classes never compare equal because
 * equals rejects any object that is not an EnableAccEvent.
 */
package BrileRa;

import go.Seq;

public final class EnableAccEvent implements Seq.Proxy {
    static {
        BrileRa_2.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an existing Go value by its number, and Seq.trackGoRef ties this proxy to that number.
     */
    public EnableAccEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public EnableAccEvent() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getAccMode();
    public final native void setAccMode(long v);

    public final native boolean getMandatory();
    public final native void setMandatory(boolean v);

    public final native long getCode();
    public final native void setCode(long v);

    public final native String getReason();
    public final native void setReason(String v);

    public final native String getMetricEvents();
    public final native void setMetricEvents(String v);

    @Override public boolean equals(Object o) {
        // Returns false before any native call when o is null or of another class.
        if (o == null || !(o instanceof EnableAccEvent)) {
            return false;
        }
        EnableAccEvent x = (EnableAccEvent) o;
        long AccMode = this.getAccMode();
        long AccMode2 = x.getAccMode();
        if (AccMode != AccMode2) {
            return false;
        }
        boolean Mandatory = this.getMandatory();
        boolean Mandatory2 = x.getMandatory();
        if (Mandatory != Mandatory2) {
            return false;
        }
        long Code = this.getCode();
        long Code2 = x.getCode();
        if (Code != Code2) {
            return false;
        }
        String Reason = this.getReason();
        String Reason2 = x.getReason();
        if (Reason == null) {
            if (Reason2 != null)
                return false;
        } else if (!Reason.equals(Reason2))
            return false;
        // MetricEvents is read only after the four earlier fields have all matched.
        String MetricEvents = this.getMetricEvents();
        String MetricEvents2 = x.getMetricEvents();
        if (MetricEvents == null) {
            if (MetricEvents2 != null)
                return false;
        } else if (!MetricEvents.equals(MetricEvents2))
            return false;
        return true;
    }

    @Override public int hashCode() {
        // Null strings hash as 0 inside the Arrays.hashCode fold.
        return java.util.Arrays.hashCode(new Object[]{this.getAccMode(), this.getMandatory(), this.getCode(), this.getReason(), this.getMetricEvents()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("EnableAccEvent").append("{");
        b.append("AccMode:").append(this.getAccMode()).append(",");
        b.append("Mandatory:").append(this.getMandatory()).append(",");
        b.append("Code:").append(this.getCode()).append(",");
        b.append("Reason:").append(this.getReason()).append(",");
        b.append("MetricEvents:").append(this.getMetricEvents()).append(",");
        return b.append("}").toString();
    }
}
