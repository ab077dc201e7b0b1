package com.android.linkboost.multi;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measurement-side state: the cellular link requested while acceleration runs, the status and
 * config time the client last gave, and the detail lines reported for each acceleration mode,
 * which the client reads back into its summary.
 */
public class MetricService {
    private static final MetricService instance = new MetricService();
    private final Map<Integer, String> details = new ConcurrentHashMap<>();
    public int status;
    public int configTime;

    public static MetricService getInstance() {
        return instance;
    }

    public void updateStatus(int status) {
        this.status = status;
    }

    public void setConfigTime(int configTime) {
        this.configTime = configTime;
    }

    public void requestNetwork(Context context) {
        NetworkMonitor2.getInstance(context).requestNetwork(ConnectivityManager.TYPE_MOBILE);
    }

    public void releaseNetwork(Context context) {
        NetworkMonitor2.getInstance(context).releaseNetwork(ConnectivityManager.TYPE_MOBILE);
    }

    /** The first message of a mode replaces what was reported before; later ones are appended. */
    public void reportDetail(Context context, int mode, String content, boolean isFirstMessage) {
        details.merge(mode, content, (old, line) -> isFirstMessage ? line : old + "\n" + line);
    }

    public String queryValue(int mode) {
        return details.getOrDefault(mode, "");
    }

    public void stop() {
        details.clear();
        status = 0;
        configTime = 0;
    }
}
