/*
 * Proxy for a Go-side record of five fields: two longs, two booleans and one string, reached only
 * through native accessors on refnum. The object keeps nothing but that number, so equals,
 * hashCode and toString all read the five fields through the bridge in declaration order. equals
 * stops at the first field that differs, so later fields are fetched only when all earlier ones
 * match.
 */
package BrileRa;

import go.Seq;

public final class MetricAccEvent implements Seq.Proxy {
    static {
        BrileRa_2.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        // The Go-side reference count grows by one each time this runs, so each call hands out a
        // number the caller is counted for.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public MetricAccEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public MetricAccEvent() {
        // The result of __New is stored in the final field before tracking, so trackGoRef receives
        // the number this proxy keeps.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getMode();
    public final native void setMode(long v);

    public final native boolean getStatus();
    public final native void setStatus(boolean v);

    public final native long getNetworkType();
    public final native void setNetworkType(long v);

    public final native boolean getEnableSocksProxy();
    public final native void setEnableSocksProxy(boolean v);

    public final native String getSocksProxyServer();
    public final native void setSocksProxyServer(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MetricAccEvent)) {
            return false;
        }
        MetricAccEvent x = (MetricAccEvent) o;
        long Mode = this.getMode();
        long Mode2 = x.getMode();
        if (Mode != Mode2) {
            return false;
        }
        boolean Status = this.getStatus();
        boolean Status2 = x.getStatus();
        if (Status != Status2) {
            return false;
        }
        long NetworkType = this.getNetworkType();
        long NetworkType2 = x.getNetworkType();
        if (NetworkType != NetworkType2) {
            return false;
        }
        boolean EnableSocksProxy = this.getEnableSocksProxy();
        boolean EnableSocksProxy2 = x.getEnableSocksProxy();
        // Flags are compared directly, so EnableSocksProxy true against false returns false
        // without reading SocksProxyServer.
        if (EnableSocksProxy != EnableSocksProxy2) {
            return false;
        }
        String SocksProxyServer = this.getSocksProxyServer();
        String SocksProxyServer2 = x.getSocksProxyServer();
        // A null server equals only another null server, which also avoids calling equals on null.
        if (SocksProxyServer == null) {
            if (SocksProxyServer2 != null)
                return false;
        } else if (!SocksProxyServer.equals(SocksProxyServer2))
            return false;
        return true;
    }

    @Override public int hashCode() {
        // With Mode 0, Status false, NetworkType 0, EnableSocksProxy false and a null server, the
        // element hashes folded in are 0, 1237, 0, 1237 and 0.
        return java.util.Arrays.hashCode(new Object[]{this.getMode(), this.getStatus(), this.getNetworkType(), this.getEnableSocksProxy(), this.getSocksProxyServer()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MetricAccEvent").append("{");
        b.append("Mode:").append(this.getMode()).append(",");
        b.append("Status:").append(this.getStatus()).append(",");
        b.append("NetworkType:").append(this.getNetworkType()).append(",");
        b.append("EnableSocksProxy:").append(this.getEnableSocksProxy()).append(",");
        b.append("SocksProxyServer:").append(this.getSocksProxyServer()).append(",");
        // Produces text such as
        // "MetricAccEvent{Mode:1,Status:true,NetworkType:2,EnableSocksProxy:false,SocksProxyServer:null,}".
        return b.append("}").toString();
    }
}
