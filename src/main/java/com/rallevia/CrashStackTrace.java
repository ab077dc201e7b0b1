/*
 * Reads a ring of depth stack traces in frames, where the newest sits just before head, and
 * returns one of them when enabled is set, otherwise null.
 */
package com.rallevia;

public final class CrashStackTrace
{
  private static boolean enabled;
  private static int depth;

  private static StackTraceElement[][] frames;
  private static int head;
  private static int count;

  // Picks the trace whose top frame repeats most often in a row; falls back to the latest trace.
  public static StackTraceElement[] getCallerStackTrace()
  {
    if (!enabled) {
      return null;
    }
    Logger.debug("getPointStackTrace");
    // Takes a shallow copy of the ring and snapshots head and depth so the indexes below stay
    // consistent.
    StackTraceElement[][] ste = frames.clone();
    int frameHead = head;
    int frameDepth = depth;

    String[] info = new String[frameDepth];
    int[] count = new int[frameDepth];
    int[] index = new int[frameDepth];

    // Walks from newest to oldest, so info[0] is the newest trace's top frame; empty slots read as
    // the text null.
    for (int i = 0, idx = (frameHead + frameDepth - 1) % frameDepth; i < frameDepth; i++) {
      if (ste[idx] != null && ste[idx].length > 0) {
        info[i] = ste[idx][0].toString();
      } else {
        info[i] = "null";
      }
      index[i] = idx;
      idx = (idx + frameDepth - 1) % frameDepth;
    }

    int maxCount = 0;
    int maxIndex = 0;

    count[frameDepth - 1] = 1;
    // count[i] is the length of the run of equal top frames starting at i and going older; e.g.
    // top frames A,A,A,B give counts 3,2,1,1 and pick index 0.
    for (int i = frameDepth - 2; i >= 0; i--) {
      count[i] = 1;
      if (info[i].equals(info[(i + 1)])) {
        count[i] = (count[(i + 1)] + 1);
      }

      // Strict comparison while moving toward newer entries means a tie keeps the older run.
      if (count[i] > maxCount) {
        maxCount = count[i];
        maxIndex = i;
      }

    }

    // With no repeated top frame, the newest trace is returned.
    if (maxCount < 2) {
      maxIndex = (frameHead + frameDepth - 1) % frameDepth;
    } else {
      maxIndex = index[maxIndex];
    }

    return ste[maxIndex];
  }
}
