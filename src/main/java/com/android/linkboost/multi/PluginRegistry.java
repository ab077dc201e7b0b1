/*
 * Holds at most one instance of each of four plugin types through plain getters and setters;
 * nothing is created, looked up or started here, so each field stays null until set.
 */
package com.android.linkboost.multi;

public class PluginRegistry {

    /**
     * The fields are public, so they can also be read or replaced directly, bypassing the setters.
     */
    public AccProxyPlugin accProxyPlugin;
    public CrashReportPlugin crashReportPlugin;
    public DynamicSoPlugin dynamicSoPlugin;
    public LogPlugin logPlugin;

    public AccProxyPlugin getAccProxyPlugin() {
        return accProxyPlugin;
    }

    public void setAccProxyPlugin(AccProxyPlugin accProxyPlugin) {
        this.accProxyPlugin = accProxyPlugin;
    }

    public void setCrashReportPlugin(CrashReportPlugin crashReportPlugin) {
        this.crashReportPlugin = crashReportPlugin;
    }

    public void setDynamicSoPlugin(DynamicSoPlugin dynamicSoPlugin) {
        this.dynamicSoPlugin = dynamicSoPlugin;
    }

    public void setLogPlugin(LogPlugin logPlugin) {
        this.logPlugin = logPlugin;
    }

    public CrashReportPlugin getCrashReportPlugin() {
        return crashReportPlugin;
    }

    public DynamicSoPlugin getDynamicSoPlugin() {
        return dynamicSoPlugin;
    }

    public LogPlugin getLogPlugin() {
        return logPlugin;
    }
}
