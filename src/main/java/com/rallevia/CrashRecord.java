package com.rallevia;

/**
 * One row of t_cr: time is the _inst column, the time of the crash.
 */
public final class CrashRecord {
   public long id;
   public long time;
   public boolean uploaded;
   public byte[] data;
}
