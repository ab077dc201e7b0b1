package com.android.linkboost.multi;

/**
 * Host-app plugin that writes the SDK's log lines. getLogLevel returns -1 to keep the SDK's level.
 */
public interface LogPlugin {
    void init(int env);

    int getLogLevel();

    void checkConfig();

    void writeLog(String tag, String msg);
}
