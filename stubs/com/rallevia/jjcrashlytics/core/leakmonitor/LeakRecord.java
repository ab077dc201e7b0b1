// Stand-in for one leak the crash reporter's native leak monitor reports (see LeakMonitor).
package com.rallevia.jjcrashlytics.core.leakmonitor;

public class LeakRecord {
}
