/*
 * Wraps a value that lives on the Go side and is named by an int reference number, and exposes its
 * two string fields through native getters and setters. No field data is kept in Java, so equals,
 * hashCode and toString read the fields again through the native getters each time and follow any
 * later set call.
 */
package BrileRa;

import go.Seq;

public final class BestProbeAddrEvent implements Seq.Proxy {
    static {
        // Calling a static method forces BrileRa_2 to be initialized before any member of this
        // class can run.
        BrileRa_2.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public BestProbeAddrEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public BestProbeAddrEvent() {
        // The no-arg constructor asks the native side for a new value through __New, while the int
        // constructor above wraps a number that already exists.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getProbeAddr();
    public final native void setProbeAddr(String v);

    public final native String getMetricObject();
    public final native void setMetricObject(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BestProbeAddrEvent)) {
            return false;
        }
        BestProbeAddrEvent x = (BestProbeAddrEvent) o;
        String ProbeAddr = this.getProbeAddr();
        String ProbeAddr2 = x.getProbeAddr();
        // Two null strings count as equal, but null against a non-null string does not.
        if (ProbeAddr == null) {
            if (ProbeAddr2 != null)
                return false;
        } else if (!ProbeAddr.equals(ProbeAddr2))
            return false;
        String MetricObject = this.getMetricObject();
        String MetricObject2 = x.getMetricObject();
        if (MetricObject == null) {
            if (MetricObject2 != null)
                return false;
        } else if (!MetricObject.equals(MetricObject2))
            return false;
        return true;
    }

    @Override public int hashCode() {
        // Arrays.hashCode yields 31*(31+h1)+h2 and counts null as 0, so when both fields are null
        // the hash is 961.
        return java.util.Arrays.hashCode(new Object[]{this.getProbeAddr(), this.getMetricObject()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BestProbeAddrEvent").append("{");
        b.append("ProbeAddr:").append(this.getProbeAddr()).append(",");
        b.append("MetricObject:").append(this.getMetricObject()).append(",");
        return b.append("}").toString();
    }
}
