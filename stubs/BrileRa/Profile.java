// Stand-in for the Go acceleration core's gomobile struct Profile: the session settings that
// MultipathCore.start reads (see stubs/com/android/linkboost/multi/). Go ints are Java longs.
package BrileRa;

/**
 * Holds the session settings as plain Java fields that the setters write. An unset port reads -1
 * here, while a new gomobile struct starts every field at its Go zero value, so an unset port
 * reads 0 there.
 */
public final class Profile {
    public String remoteAddr;
    public long port = -1;
    public long mode;
    public String serverName;
    public boolean allowPrivate;
    public String keyID;
    public String cipherText;
    public String signature;
    public String token;
    public boolean tcpDirect;
    public boolean udpDirect;
    public long serviceMode;
    public long congestionMode;
    public long encryptionMode;
    public String aggregatedIfaces;
    public boolean enableMultipathHandshake;

    public void setRemoteAddr(String v) {
        remoteAddr = v;
    }

    public void setPort(long v) {
        port = v;
    }

    public void setMode(long v) {
        mode = v;
    }

    public void setServerName(String v) {
        serverName = v;
    }

    public void setAllowPrivate(boolean v) {
        allowPrivate = v;
    }

    public void setKeyID(String v) {
        keyID = v;
    }

    public void setCipherText(String v) {
        cipherText = v;
    }

    public void setSignature(String v) {
        signature = v;
    }

    public void setToken(String v) {
        token = v;
    }

    public void setTcpDirect(boolean v) {
        tcpDirect = v;
    }

    public void setUdpDirect(boolean v) {
        udpDirect = v;
    }

    public void setServiceMode(long v) {
        serviceMode = v;
    }

    public void setCongestionMode(long v) {
        congestionMode = v;
    }

    public void setEncryptionMode(long v) {
        encryptionMode = v;
    }

    public void setAggregatedIfaces(String v) {
        aggregatedIfaces = v;
    }

    public void setEnableMultipathHandshake(boolean v) {
        enableMultipathHandshake = v;
    }
}
