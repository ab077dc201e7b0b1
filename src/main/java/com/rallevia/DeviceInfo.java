/*
 * Reads device and process facts for crash reports from Build, Locale, StatFs, ConnectivityManager
 * and /proc files, and keeps no state. Memory figures come from readProcValue, which scans a /proc
 * file for a labelled line and yields 0 when the file or line is missing. The storage and network
 * readers catch their own errors and return 0 or "NONE", so none of these methods throws for a
 * missing source.
 */
package com.rallevia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

/**
 * Facts about the device and this process, named after the report fields they fill.
 */
public final class DeviceInfo {
   public static String getBrand() {
      return Build.BRAND;
   }

   public static String getDeviceModelName() {
      return Build.MODEL;
   }

   public static String getAndroidVersion() {
      return Build.VERSION.RELEASE;
   }

   public static int getSdkVersion() {
      return Build.VERSION.SDK_INT;
   }

   /**
    * used is VmSize in kB and total the thread count, from /proc/self/status.
    */
   public static MemoryStat getProcessInfo(Context context) {
      MemoryStat stat = new MemoryStat();
      // /proc/self/status is read once per key, so the two values come from separate reads of the
      // file.
      stat.used = (int) readProcValue("/proc/self/status", "VmSize:");
      stat.total = (int) readProcValue("/proc/self/status", "Threads:");
      return stat;
   }

   public static long getTotalMemory() {
      // /proc/meminfo gives kB, so the value is multiplied by 1024 to get bytes. For example,
      // "MemTotal: 3891456 kB" becomes 3984850944.
      return readProcValue("/proc/meminfo", "MemTotal:") * 1024L;
   }

   public static long getAvailableMemory() {
      // Returns 0 when the kernel has no MemAvailable line, because readProcValue finds no match.
      return readProcValue("/proc/meminfo", "MemAvailable:") * 1024L;
   }

   public static long getTotalDataStorage() {
      try {
         // Size of the data partition; any failure reading it gives 0.
         return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
      } catch (Throwable e) {
         return 0L;
      }
   }

   public static long getAvailableDataStorage() {
      try {
         return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
      } catch (Throwable e) {
         return 0L;
      }
   }

   public static String getCpuAbi(Context context) {
      // The first supported ABI is the preferred one. An empty list gives "".
      return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
   }

   public static String getBoardPlatform(Context context) {
      return Build.HARDWARE;
   }

   public static String getRomVersion(Context context) {
      return Build.DISPLAY;
   }

   /**
    * "WIFI", "MOBILE" and so on, or "NONE" without a connected network.
    */
   public static String getNetworkType(Context context) {
      try {
         ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo info = cm.getActiveNetworkInfo();
         // No active network, or one that isn't connected yet, counts as NONE. ConnectivityMonitor
         // skips resending crashes on that value.
         if (info == null || !info.isConnected()) {
            return "NONE";
         }
         // A connected network with no type name is reported as UNKNOWN.
         return info.getTypeName() == null ? "UNKNOWN" : info.getTypeName();
      } catch (Throwable e) {
         // An error here, such as a null ConnectivityManager, also counts as NONE.
         return "NONE";
      }
   }

   public static String getCountryCode() {
      return Locale.getDefault().getCountry();
   }

   public static Boolean isRooted() {
      // Any one of these su paths existing is enough. Otherwise a test-keys build tag decides the
      // answer.
      String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
      for (String path : paths) {
         if (new File(path).exists()) {
            return true;
         }
      }
      return Build.TAGS != null && Build.TAGS.contains("test-keys");
   }

   public static Boolean isEmulator() {
      return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
   }

   /**
    * The number after key in a "key value unit" line, 0 when the file or line is missing.
    */
   private static long readProcValue(String path, String key) {
      try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
         String line;
         while ((line = reader.readLine()) != null) {
            if (line.startsWith(key)) {
               // Takes the first whitespace-separated token after the key, so "VmSize:    123456
               // kB" gives 123456. A token that isn't a number throws, is logged below, and the
               // method returns 0.
               return Long.parseLong(line.substring(key.length()).trim().split("\\s+")[0]);
            }
         }
      } catch (Throwable e) {
         Logger.warnException(e);
      }
      return 0L;
   }
}
