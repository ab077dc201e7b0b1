package com.rallevia;

/**
 * One ANR as AnrMonitor collects it before it becomes a report.
 */
public final class CrashEvent {
   public long time;
   public String stack;
   public String signal;
   public String message;
}
