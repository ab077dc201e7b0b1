// Stand-in for the settings of the crash reporter's native leak monitor (see LeakMonitor).
package com.rallevia.jjcrashlytics.core.leakmonitor;

public class LeakMonitorConfig {
    public int maxDepth;
    public int mode;
    public String[] includeSoList;
    public String[] ignoreSoList;
    public boolean debugMode;
}
