/*
 * Client-facing listener for acceleration results: success with gateway address, failure with
 * code, network changes, summary text, and traffic totals with per-path details.
 */
package com.android.linkboost.multi;

import java.util.ArrayList;

/**
 * Results of the acceleration, delivered through AccResultNotifier.
 */
public interface AccCallback {
    void onAccSuccess(ArrayList<String> apps, String gatewayIp, int gatewayPort);

    void onAccFail(ArrayList<String> apps, int errorCode);

    void onNetworkStateChanged(int transport, boolean connected, String connectType);

    void onSummaryInfoUpdate(String summary);

    void onAccDataUpdate(long tRx, long tTx, ArrayList<PathDetail> pathDetails);
}
