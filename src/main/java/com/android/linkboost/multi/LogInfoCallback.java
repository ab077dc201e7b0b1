/*
 * Registered through MpAccClient.setLogInfoCallback; receives log output as a tag plus content.
 */
package com.android.linkboost.multi;

public interface LogInfoCallback {
    void onLogInfoUpdate(String tag, String content);
}
