package com.rallevia;

import java.util.Date;

/**
 * The game's custom logs (JJCrashlyticsLog). New lines gather in buffer; once it holds more than
 * capacity chars, LogFlushTask writes it ahead of the older lines in logFile. A report carries
 * the buffer and the file, newest first.
 */
public final class LogBuffer {
   static final Object lock = new Object();
   static LogFile logFile;
   public static String logPath;
   static final StringBuilder buffer = new StringBuilder();
   static boolean flushing;
   private static int capacity = 4096;

   public static void append(String level, String tag, String msg) {
      synchronized(lock) {
         buffer.append(CommonUtils.formatDate(new Date())).append(' ').append(level).append('/').append(tag).append(": ").append(msg).append('\n');
         if (buffer.length() > capacity && !flushing && logPath != null) {
            flushing = true;
            CrashTaskExecutor.getInstance().execute(new LogFlushTask());
         }
      }
   }

   public static void setCapacity(int size) {
      synchronized(lock) {
         capacity = size;
      }
   }

   /**
    * Waits up to 1 s for a running flush, then returns the buffered lines and the file's.
    */
   public static String getBufferedLog() {
      synchronized(lock) {
         long end = System.currentTimeMillis() + 1000L;
         while (flushing && System.currentTimeMillis() < end) {
            try {
               lock.wait(100L);
            } catch (InterruptedException e) {
               break;
            }
         }
         String saved = "";
         if (logFile != null && logFile.file != null) {
            byte[] bytes = CommonUtils.readFileBytes(logFile.file.getPath());
            saved = bytes == null ? "" : new String(bytes);
         }
         return buffer + saved;
      }
   }
}
