/*
 * Per-key crash tally kept by CrashRecorder; a lastCrashId of -1 means no stored row.
 */
package com.rallevia;

final class CrashCounter {
   public long lastTime = 0L;
   public long count = 0L;
   public long lastCrashId = -1L;
}
