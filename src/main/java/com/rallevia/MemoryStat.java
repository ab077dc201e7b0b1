/*
 * Plain used and total pair returned by DeviceInfo.getProcessInfo; both start at 0.
 */
package com.rallevia;

public final class MemoryStat {
   public int used = 0;
   public int total = 0;
}
