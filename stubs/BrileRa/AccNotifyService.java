// Stand-in for the Go acceleration core's gomobile interface AccNotifyService: what the core's
// measurement reports to the Java side (see com.android.linkboost.multi.MpCore in stubs/).
package BrileRa;

public interface AccNotifyService {
    void notifyMetricOutput(MetricOutput output);

    void notifyDisableAcc(DisableAccEvent event);

    void notifyBestProbeAddr(BestProbeAddrEvent event);

    void notifyEnableAcc(EnableAccEvent event);

    void notifyStatus(long status, String msg);
}
