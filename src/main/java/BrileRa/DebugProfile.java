/*
 * Proxy for a Go-side value with one long field and one string field, reached only through native
 * accessors tied to the final refnum. Equality, hashing and the text form come from fresh getter
 * calls, so two proxies with different reference numbers can still be equal.
 */
package BrileRa;

import go.Seq;

public final class DebugProfile implements Seq.Proxy {
    static {
        BrileRa_2.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        // Seq.incGoRef records one more reference before the number is returned, so a caller that
        // passes refnum across the bridge holds its own count.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public DebugProfile(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public DebugProfile() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getLatestRttSampleInterval();
    public final native void setLatestRttSampleInterval(long v);

    public final native String getExtendConfig();
    public final native void setExtendConfig(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DebugProfile)) {
            return false;
        }
        DebugProfile x = (DebugProfile) o;
        long LatestRttSampleInterval = this.getLatestRttSampleInterval();
        long LatestRttSampleInterval2 = x.getLatestRttSampleInterval();
        // The long field is compared by value first, and ExtendConfig is read only when the longs
        // match.
        if (LatestRttSampleInterval != LatestRttSampleInterval2) {
            return false;
        }
        String ExtendConfig = this.getExtendConfig();
        String ExtendConfig2 = x.getExtendConfig();
        if (ExtendConfig == null) {
            if (ExtendConfig2 != null)
                return false;
        } else if (!ExtendConfig.equals(ExtendConfig2))
            return false;
        return true;
    }

    @Override public int hashCode() {
        // The long is boxed into a Long for Arrays.hashCode, and its hash folds the high 32 bits
        // into the low 32 bits.
        return java.util.Arrays.hashCode(new Object[]{this.getLatestRttSampleInterval(), this.getExtendConfig()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DebugProfile").append("{");
        b.append("LatestRttSampleInterval:").append(this.getLatestRttSampleInterval()).append(",");
        // Every field is followed by a comma, so the text ends with ",}", for example
        // "DebugProfile{LatestRttSampleInterval:5,ExtendConfig:null,}" when the string is null.
        b.append("ExtendConfig:").append(this.getExtendConfig()).append(",");
        return b.append("}").toString();
    }
}
