/*
 * Proxy for a Go-side record of an integer mode, a boolean flag, an integer code and a text
 * reason, read and written only through native accessors bound to refnum. The Java object holds no
 * field data, so two proxies compare equal whenever the Go values they name hold the same four
 * fields, even if the reference numbers differ.
 */
package BrileRa;

import go.Seq;

public final class DisableAccEvent implements Seq.Proxy {
    static {
        BrileRa_2.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public DisableAccEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public DisableAccEvent() {
        // __New returns the reference number of a new Go value, and that number is then tracked
        // like one passed in.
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

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DisableAccEvent)) {
            return false;
        }
        DisableAccEvent x = (DisableAccEvent) o;
        long AccMode = this.getAccMode();
        long AccMode2 = x.getAccMode();
        if (AccMode != AccMode2) {
            return false;
        }
        boolean Mandatory = this.getMandatory();
        boolean Mandatory2 = x.getMandatory();
        // Each check reads both objects through the bridge, so a full match costs eight native
        // calls.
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
        // A null Reason matches only another null Reason.
        if (Reason == null) {
            if (Reason2 != null)
                return false;
        } else if (!Reason.equals(Reason2))
            return false;
        return true;
    }

    @Override public int hashCode() {
        // Arrays.hashCode boxes the boolean, and Boolean.hashCode gives 1231 for true and 1237 for
        // false.
        return java.util.Arrays.hashCode(new Object[]{this.getAccMode(), this.getMandatory(), this.getCode(), this.getReason()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DisableAccEvent").append("{");
        b.append("AccMode:").append(this.getAccMode()).append(",");
        b.append("Mandatory:").append(this.getMandatory()).append(",");
        b.append("Code:").append(this.getCode()).append(",");
        b.append("Reason:").append(this.getReason()).append(",");
        return b.append("}").toString();
    }
}
