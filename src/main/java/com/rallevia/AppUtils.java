/*
 * Reads facts about the running app from Android's PackageManager, ApplicationInfo and
 * ActivityManager: package name, requested permissions, package info, bundled native libraries,
 * label and low-memory state. When no Context is given, the package name comes from /proc instead.
 * Each helper with a try block catches every Throwable and returns a neutral value ("fail", false,
 * null or an empty label); Logger.warnException decides whether the stack trace is also printed.
 * getPackageInfo builds on getPackageName, and isMemoryLow keeps the ActivityManager in a static
 * field after its first lookup.
 */
package com.rallevia;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public final class AppUtils {
   /**
    * Looked up by isMemoryLow from the first non-null Context it receives, then reused on every
    * later call.
    */
   private static android.app.ActivityManager activityManager;

   /**
    * /proc/<pid>/cmdline holds the process arguments separated by NUL characters. Only the first
    * 512 chars are read, and any exception gives null.
    */
   private static String readCmdline(int pid) {
      String name = null;

      try (FileReader reader = new FileReader("/proc/" + pid + "/cmdline")) {
         char[] buf = new char[512];
         reader.read(buf);

         // the process name ends at the first NUL character
         int len;
         // For "app.main\0--flag", len stops at 8 and only "app.main" is kept. A buffer with no
         // NUL keeps all 512 chars.
         for(len = 0; len < buf.length && buf[len] != 0; ++len) {
         }

         name = (new String(buf)).substring(0, len);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return name;
   }

   public static String getPackageName(Context context) {
      try {
         // Without a Context the name comes from this process's cmdline, which can be null. A
         // thrown exception returns the literal "fail" instead.
         return context == null ? readCmdline(android.os.Process.myPid()) : context.getPackageName();
      } catch (Throwable e) {
         if (!Logger.warnException(e)) {
            e.printStackTrace();
         }

         return "fail";
      }
   }

   public static boolean hasPermission(Context context, String permission) {
      // A null context is turned away before the trim, but a null permission throws right here,
      // outside the try.
      if (context != null && permission.trim().length() != 0) {
         try {
            // GET_PERMISSIONS fills requestedPermissions with what the manifest requests. The loop
            // does an exact, case-sensitive match, so it reports a request, not a runtime grant.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] declaredPermissions = pi.requestedPermissions;
            if (declaredPermissions == null) {
               return false;
            } else {
               String[] permissions = declaredPermissions;
               int count = declaredPermissions.length;

               for(int index = 0; index < count; ++index) {
                  String declaredPermission = permissions[index];
                  if (permission.equals(declaredPermission)) {
                     return true;
                  }
               }

               return false;
            }
         } catch (Throwable e) {
            if (!Logger.warnException(e)) {
               e.printStackTrace();
            }

            return false;
         }
      } else {
         return false;
      }
   }

   public static PackageInfo getPackageInfo(Context context) {
      try {
         String packageName = getPackageName(context);
         // With a null context, getPackageName reads cmdline but getPackageManager then throws;
         // the catch turns that into null.
         return context.getPackageManager().getPackageInfo(packageName, 0);
      } catch (Throwable e) {
         if (!Logger.warnException(e)) {
            e.printStackTrace();
         }

         return null;
      }
   }

   /**
    * ctx must not be null, since nothing here is caught. Only names ending in ".so" are kept, as
    * Strings in a raw list. A directory that cannot be listed gives an empty list.
    */
   public static ArrayList getNativeLibs(Context ctx) {
      ApplicationInfo ai = ctx.getApplicationInfo();
      String nativePath = ai.nativeLibraryDir;
      File nativeDir = new File(nativePath);
      File[] libs = nativeDir.listFiles();
      ArrayList listLibstmp = new ArrayList();
      if (libs != null) {
         File[] files = libs;
         int count = libs.length;

         for(int index = 0; index < count; ++index) {
            File lib = files[index];
            String tmp = lib.getName();
            if (tmp.endsWith(".so")) {
               listLibstmp.add(tmp);
            }
         }
      }

      return listLibstmp;
   }

   public static String getAppLabel(Context context) {
      // Stays "" when the context, its PackageManager or its ApplicationInfo is null, when the
      // label is null, or when the lookup throws.
      String appName = "";

      try {
         if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (packageManager != null && applicationInfo != null) {
               CharSequence appNameSequence = packageManager.getApplicationLabel(applicationInfo);
               if (appNameSequence != null) {
                  appName = appNameSequence.toString();
               }
            }
         }
      } catch (Throwable e) {
         if (!Logger.warnException(e)) {
            e.printStackTrace();
         }
      }

      return appName;
   }

   public static boolean isMemoryLow(Context context) {
      if (context == null) {
         return false;
      } else {
         // The service is fetched from whichever Context arrives first while the field is still
         // null.
         if (activityManager == null) {
            activityManager = (android.app.ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
         }

         try {
            android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // lowMemory is the system's own flag that available memory has reached its low
            // threshold. Any thrown failure counts as not low.
            if (memoryInfo.lowMemory) {
               Logger.debug("Memory is low.");
               return true;
            } else {
               return false;
            }
         } catch (Throwable e) {
            if (!Logger.warnException(e)) {
               e.printStackTrace();
            }

            return false;
         }
      }
   }
}
