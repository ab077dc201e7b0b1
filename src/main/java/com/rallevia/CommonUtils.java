/*
 * Static helpers for the crash code: app context lookup, string checks, timestamps, sleeps, MD5
 * keys, file reads and deletes, cross-process file locks, and text dumps of logcat, a throwable
 * and every thread's stack. The only shared state is the map of held locks, which acquireLock
 * fills and releaseLock empties, both synchronized on the class. A name must be released before
 * this process can take it again. Many failures are logged through Logger and become null, false,
 * 0 or empty text rather than an exception.
 */
package com.rallevia;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class CommonUtils {
   /**
    * Locks this process holds, by name. Each one keeps its file channel open until releaseLock
    * closes it.
    */
   private static final Map<String, FileLock> locks = new HashMap<>();

   public static Context getAppContext(Context context) {
      if (context == null) {
         return null;
      }
      // Falls back to the given context when it has no application context.
      Context app = context.getApplicationContext();
      return app == null ? context : app;
   }

   /**
    * The name of this process.
    */
   public static String getBuildModel() {
      // A null process name becomes "" so callers always get text.
      String name = Application.getProcessName();
      return name == null ? "" : name;
   }

   /**
    * The crash time as text, for the crash summary.
    */
   public static String getAppName() {
      return formatDate(new Date());
   }

   public static boolean isEmpty(String s) {
      return s == null || s.isEmpty();
   }

   public static boolean isBlank(String s) {
      return s == null || s.trim().isEmpty();
   }

   /**
    * The number of file descriptors this process holds open.
    */
   public static int countProcesses(Context context) {
      // Each entry under /proc/self/fd is one open descriptor. list() gives null when the
      // directory can't be read, and that case counts as 0.
      String[] fds = new File("/proc/self/fd").list();
      return fds == null ? 0 : fds.length;
   }

   public static String formatDate(Date date) {
      // A new SimpleDateFormat is made on each call because one instance is not safe to share
      // between threads. Locale.US keeps the digits ASCII whatever the device locale.
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
   }

   /**
    * A lock file in the app's files dir, so only one process holds a named lock at a time.
    */
   public static synchronized boolean acquireLock(Context context, String name) {
      // A name this process already holds returns false without opening the file again. A second
      // tryLock on the same file from one JVM would throw OverlappingFileLockException rather than
      // return null.
      if (locks.containsKey(name)) {
         return false;
      }
      RandomAccessFile file = null;
      try {
         file = new RandomAccessFile(new File(context.getFilesDir(), name + ".lock"), "rw");
         // tryLock returns null when another process holds the lock. The file is then closed so
         // its descriptor doesn't stay open.
         FileLock lock = file.getChannel().tryLock();
         if (lock == null) {
            file.close();
            return false;
         }
         // The file is left open on purpose, because closing it would drop the lock.
         locks.put(name, lock);
         return true;
      } catch (Throwable e) {
         Logger.warnException(e);
         if (file != null) {
            try {
               file.close();
            } catch (Throwable ignored) {
            }
         }
         return false;
      }
   }

   public static synchronized void releaseLock(Context context, String name) {
      // remove makes a name that isn't held, or one released twice, a no-op.
      FileLock lock = locks.remove(name);
      if (lock != null) {
         try {
            lock.release();
            // Closing the channel also frees the file descriptor opened in acquireLock.
            lock.channel().close();
         } catch (Throwable e) {
            Logger.warnException(e);
         }
      }
   }

   public static String throwableToString(Throwable throwable) {
      if (throwable == null) {
         return "";
      }
      StringWriter writer = new StringWriter();
      // printStackTrace writes the causes and suppressed exceptions too, so the text holds the
      // whole chain.
      throwable.printStackTrace(new PrintWriter(writer));
      return writer.toString();
   }

   public static void sleep(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
         // Interruption ends the sleep early. This variant logs it, while sleepQuietly drops it.
         Logger.warnException(e);
      }
   }

   public static void sleepQuietly(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException ignored) {
      }
   }

   /**
    * The MD5 of the key in hex, so keys of any length become one short key.
    */
   public static String normalizeKey(String key) {
      try {
         // String.valueOf hashes a null key as the text "null". BigInteger(1, …) reads the 16
         // digest bytes as a positive number, and %032x pads to 32 hex chars, so a digest starting
         // with byte 0x0f still yields 32 chars beginning "0f".
         byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
         return String.format("%032x", new BigInteger(1, md5));
      } catch (Exception e) {
         // If MD5 or UTF-8 can't be used, the raw key comes back unchanged.
         return String.valueOf(key);
      }
   }

   public static byte[] readFileBytes(String path) {
      File file = new File(path);
      // A missing path or a directory gives null, not an exception.
      if (!file.isFile()) {
         return null;
      }
      try (FileInputStream in = new FileInputStream(file)) {
         return in.readAllBytes();
      } catch (Throwable e) {
         Logger.warnException(e);
         return null;
      }
   }

   public static boolean deleteFile(String path) {
      File file = new File(path);
      // Returns false both when the file is absent and when the delete fails.
      return file.exists() && file.delete();
   }

   /**
    * The end of this process's logcat, at most maxBytes chars; "" when READ_LOGS is not granted
    * or logcat can't run. filter, if given, is passed to logcat as a filter spec.
    */
   public static String buildSystemLog(Context context, int maxBytes, String filter, boolean allowed) {
      // The caller decides through allowed. When it is false, logcat is never started.
      if (!allowed) {
         return "";
      }
      StringBuilder log = new StringBuilder();
      try {
         // -d dumps the buffer and exits instead of streaming, which lets the read loop end. --pid
         // keeps only this process's lines, and a non-null filter is appended as further
         // arguments.
         String command = "logcat -d -v threadtime --pid=" + android.os.Process.myPid() + (filter == null ? "" : " " + filter);
         Process process = Runtime.getRuntime().exec(command);
         try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
               log.append(line).append('\n');
               // Only the newest maxBytes chars are kept, by trimming the front after each line.
               // With maxBytes 10 and 14 chars buffered, delete(0, 4) drops the oldest 4.
               if (log.length() > maxBytes) {
                  log.delete(0, log.length() - maxBytes);
               }
            }
         }
      } catch (Throwable e) {
         // On failure, whatever lines were read so far are still returned.
         Logger.warn("read system log failed: %s", e.toString());
      }
      return log.toString();
   }

   /**
    * Every live thread's stack as JSON {thread name: frames}, cut at maxBytes chars. A native
    * crash that blocked the main thread, or one reported before JNI was ready, is noted first.
    */
   public static String buildJavaStackMap(int maxBytes, boolean chockBlock, long jniEnvReadyTimeMs) {
      JSONObject map = new JSONObject();
      try {
         if (chockBlock) {
            map.put("chockBlock", true);
         }
         // A negative time, such as the -1 that CrashLifecycle passes, leaves the jniEnvReadyTime
         // key out.
         if (jniEnvReadyTimeMs >= 0L) {
            map.put("jniEnvReadyTime", jniEnvReadyTimeMs);
         }
         for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            StringBuilder frames = new StringBuilder();
            for (StackTraceElement frame : entry.getValue()) {
               frames.append(frame).append('\n');
            }
            // Keys are thread names, so when two threads share a name the later entry replaces the
            // earlier one.
            map.put(entry.getKey().getName(), frames.toString());
         }
      } catch (Throwable e) {
         Logger.warnException(e);
      }
      String text = map.toString();
      // The cut counts chars and can fall mid-JSON, so the shortened text may not parse.
      return text.length() > maxBytes ? text.substring(0, maxBytes) : text;
   }
}
