/*
 * Hook a crash reporter implements; it receives a uuid and the SDK version.
 */
package com.android.linkboost.multi;

public interface CrashReportPlugin {
    void initCrashReport(String uuid, String sdkVersion);
}
