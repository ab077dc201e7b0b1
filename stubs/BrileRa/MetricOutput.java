// Stand-in for the Go acceleration core's gomobile struct MetricOutput: one measured value of a
// network interface. Go ints are Java longs.
package BrileRa;

public final class MetricOutput {
    private long ifType;
    private long rtt;

    public long getIfType() {
        return ifType;
    }

    public long getRtt() {
        return rtt;
    }
}
