// Stand-in for the Java face of the Go acceleration core's measurement (MpCore ships in the core's
// AAR). The real core measures the network paths against probe servers. This one times a TCP connect
// to each probe address ("ip:port;ip:port") every measure interval, reports the fastest through
// notifyBestProbeAddr and, on each change of reachability, either asks for multipath acceleration
// (notifyEnableAcc; this machine offers no QoS, so no metric event qualifies for it) or reports
// status -1 when no probe answers.
package com.android.linkboost.multi;

import BrileRa.AccNotifyService;
import BrileRa.BestProbeAddrEvent;
import BrileRa.EnableAccEvent;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MpCore {
    private static AccNotifyService service;
    private static long mode;
    private static volatile String probeAddr = "";
    private static volatile Thread worker;
    private static final Map<Long, MeasureOptions> options = new ConcurrentHashMap<>();

    public static void registerNotifyService(AccNotifyService notifyService, long measureMode) {
        service = notifyService;
        mode = measureMode;
    }

    public static void setMeasureOptions(long key, MeasureOptions measureOptions) {
        options.put(key, measureOptions);
    }

    public static void setProbeAddr(String addr) {
        probeAddr = addr;
    }

    /** Measurement goes on whether acceleration is on or not. */
    public static void setAccEnabled(long measureMode, boolean enabled) {
    }

    public void start() {
        Thread thread = new Thread(this::measure, "GoMeasure");
        thread.setDaemon(true);
        worker = thread;
        thread.start();
    }

    public static void stop() {
        worker = null;
    }

    private void measure() {
        String best = null;
        Boolean reachable = null;
        while (worker == Thread.currentThread()) {
            MeasureOptions measureOptions = options.get(mode);
            long timeout = measureOptions == null ? 1000 : measureOptions.timeParam.timeout;
            long interval = measureOptions == null ? 1000 : measureOptions.intervalParam.interval;
            String fastest = null;
            int index = -1;
            long fastestRtt = Long.MAX_VALUE;
            String[] addrs = probeAddr.split(";");
            for (int i = 0; i < addrs.length; i++) {
                try (Socket socket = new Socket()) {
                    int colon = addrs[i].lastIndexOf(':');
                    long begin = System.nanoTime();
                    socket.connect(new InetSocketAddress(addrs[i].substring(0, colon),
                            Integer.parseInt(addrs[i].substring(colon + 1).trim())), (int) timeout);
                    long rtt = System.nanoTime() - begin;
                    if (rtt < fastestRtt) {
                        fastestRtt = rtt;
                        fastest = addrs[i];
                        index = i;
                    }
                } catch (Exception ignored) {
                }
            }
            if (worker != Thread.currentThread()) {
                return;
            }
            if (fastest != null && !fastest.equals(best)) {
                BestProbeAddrEvent event = new BestProbeAddrEvent();
                event.setProbeAddr(fastest);
                event.setMetricObject(String.valueOf(index));
                service.notifyBestProbeAddr(event);
            }
            best = fastest;
            if (!Boolean.valueOf(fastest != null).equals(reachable)) {
                reachable = fastest != null;
                if (reachable) {
                    EnableAccEvent event = new EnableAccEvent();
                    event.setAccMode(mode);
                    event.setCode(mode);
                    event.setMetricEvents("{}");
                    service.notifyEnableAcc(event);
                } else {
                    service.notifyStatus(-1, "no probe address answers: " + probeAddr);
                }
            }
            try {
                Thread.sleep(Math.max(interval, 100));
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
