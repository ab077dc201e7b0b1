/*
 * Gathers events and session data for one summary, then report() turns them into JSON for
 * AccResultNotifier and, when serverMode is 0, for ReportService, and starts a fresh summary.
 * Events are buffered in eventInfos through the synchronized addEventInfo, while the summary is
 * filled at report time from MpAccVpnClient, its listener, MpAccRegister.ipMap and Build fields.
 * report() and reset() lock the same object as addEventInfo, so an event added while the final
 * JSON is built waits and then goes into the cleared buffer.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;
import com.android.linkboost.multi.report.ReportService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SummaryInfoController {
    public final Context context;
    public SummaryInfo summary;
    public static volatile SummaryInfoController instance;

    public Gson gson;
    public final ArrayList<SummaryInfo.EventInfo> eventInfos;

    public SummaryInfoController(Context context) {
        gson =new Gson();
        eventInfos = new ArrayList<>();
        summary = new SummaryInfo();
        this.context = context;
    }

    /**
     * Returns null until getInstance(Context) has created the controller.
     */
    public static SummaryInfoController getInstance() {
        return instance;
    }

    public static SummaryInfoController getInstance(Context context) {
        if (null == instance) {
            synchronized (NetworkMonitor2.class) {
                if (null == instance) {
                    instance = new SummaryInfoController(context);
                }
            }
        }
        return instance;
    }

    public void addEvent(int event, String msg) {
        SummaryInfo.EventInfo info = new SummaryInfo.EventInfo();;
        info.setEvent(event);
        info.setMsg(msg);
        addEventInfo(info);
    }
    public synchronized void addEventInfo(SummaryInfo.EventInfo eventInfo) {
        // The buffer is capped by dropping the oldest entry: with 101 entries the check passes,
        // one is removed and the new one added, so the list never grows past 101.
        if (eventInfos.size() > 100) {
            eventInfos.remove(0);
        }
        eventInfos.add(eventInfo);
    }


    public void startReportService(String summary) {
        Intent intent = new Intent(this.context, ReportService.class);
        intent.putExtra("summary_info", summary);
        // The plugin class name is passed the same way MeasureClient passes it to the measurement
        // service.
        DynamicSoPlugin dynamicSoPlugin = AccPluginManager.getInstance().getDynamicSoPlugin();
        if(dynamicSoPlugin != null) {
            intent.putExtra("dynamic_so", dynamicSoPlugin.getClass().getName());
        }
        this.context.startService(intent);
    }

    public SummaryInfo getSummary() {
        return this.summary;
    }

    public void report() {
        try {
            // Any exception, such as a null VPN client or config, is caught at the end, so in that
            // case nothing is reported and the summary is not reset.
            AccConfig config = MpAccVpnClient.peekInstance().getAccConfig();
            MpAccVpnClient.VpnStatusListener listener = MpAccVpnClient.peekInstance().getListener();
            if(listener != null) {
                // The listener's message for the current mode becomes an event with code 99,
                // landing in the event array of the second JSON; an empty message adds nothing.
                String detaildInfo = listener.getStatusMessage(config.getAccMode());
                MpAccLog.i("SummaryInfoController", "detaildInfo:" + detaildInfo);
                if(!TextUtils.isEmpty(detaildInfo)) {
                    SummaryInfo.EventInfo eventInfo = new SummaryInfo.EventInfo();
                    eventInfo.setEvent(99);
                    eventInfo.setMsg(detaildInfo);
                    this.addEventInfo(eventInfo);
                }
            }

            // The map's toString records the index-to-address pairs collected from detection
            // callbacks.
            summary.setDetectIpInfo(MpAccRegister.ipMap.toString());
            summary.setAccMode(config.getAccMode());
            summary.setAccLinks(config.getAccLinks());
            summary.setPublicIp(MpAccVpnClient.peekInstance().getAccNodeIp());
            summary.setUserMobileDataEnable(NetworkUtils.isMobileDataEnabled(context));
            List<PathDetail> pathDetail = MpAccVpnClient.peekInstance().getPathDetails();
            // Path details are copied only when present, but they are cleared on the VPN client
            // either way.
            if(pathDetail != null && pathDetail.size() > 0) {
                summary.setPathDetails(pathDetail.toArray(new PathDetail[pathDetail.size()]));
            }
            MpAccVpnClient.peekInstance().clearPathDetails();
            SummaryInfo.DeviceInfo deviceInfo = new SummaryInfo.DeviceInfo();
            deviceInfo.setOsVersion(Build.VERSION.RELEASE);
            deviceInfo.setBuildModel(Build.MODEL);
            deviceInfo.setPlatform("Android");
            deviceInfo.setBrand(Build.BRAND);
            summary.setDeviceInfo(deviceInfo);
            // This first JSON is made before the event array is attached, so on a fresh summary
            // eventInfo is null and omitted; the notifier gets the data without events.
            String allInfo = gson.toJson(summary);
            MpAccLog.i("SummaryInfoController", "reportSummaryInfo:" + allInfo);
            AccResultNotifier.notifySummaryInfo(allInfo);
            synchronized (this) {
                // The buffered events are attached, serialised and reset under one lock, so no
                // addEventInfo call can slip in between serialising and clearing.
                summary.setEventInfo(eventInfos.toArray(new SummaryInfo.EventInfo[eventInfos.size()]));
                String json = gson.toJson(summary);
                if (MpAccRegister.serverMode == 0) {
                    MpAccLog.i("SummaryInfoController", "startReportService");
                    startReportService(json);
                }
                reset();
            }
        } catch (Exception e) {
            MpAccLog.e("SummaryInfoController", "reportSummaryInfo:" + e.getMessage());
        }
    }
    /**
     * Replaces the summary rather than clearing its fields, so defaults such as endReason return;
     * a caller still holding the old object from getSummary keeps the old one.
     */
    public final synchronized void reset() {
        summary = new SummaryInfo();
        eventInfos.clear();
    }

}
