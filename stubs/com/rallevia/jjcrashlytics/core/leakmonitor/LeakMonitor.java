// Stand-in for the crash reporter's native leak monitor (a malloc-hooking .so, absent here).
// Without the native hooks no native allocation is tracked, so checkLeaks finds none.
package com.rallevia.jjcrashlytics.core.leakmonitor;

public class LeakMonitor {
    private static final LeakMonitor INSTANCE = new LeakMonitor();
    public boolean isInitialized;
    private boolean looping;

    public static LeakMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start(LeakMonitorConfig config) {
        isInitialized = true;
    }

    public synchronized void startLoop() {
        looping = isInitialized;
    }

    public synchronized void stop() {
        looping = false;
        isInitialized = false;
    }

    /** Adds each leak found to CrashInfo.leakRecords; nothing is tracked here. */
    public void checkLeaks() {
    }
}
