/*
 * Saves crash reports as database rows and uploads them. packCrashDetail serializes a crash bean,
 * inserts it through DataStore and returns the bytes to send. sendCrash and sendCrashEvent pass
 * those bytes to ControllerClient with a callback that marks the row uploaded.
 * resendCachedCrashes, run from CrashMonitor's delayed task, resends rows left unsent before this
 * launch while holding a named lock. Static helpers report the crash type to native code, print a
 * log summary, and forward crash details to the app's CrashCallback; the singleton comes from
 * init.
 */
package com.rallevia;

import android.content.ContentValues;
import android.content.Context;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;
import com.rallevia.jjcrashlytics.config.CrashCallback;
import com.rallevia.jjcrashlytics.core.crash.jni.NativeBridge;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashReportManager {
   private final Context context;
   private final CrashCallback config;
   private static CrashReportManager instance = null;

   private CrashReportManager(Context context, CrashCallback config) {
      this.context = context;
      this.config = config;
   }

   /**
    * Returns null for null data or on any Throwable. "_id" is set only for a positive id; "_up"
    * starts at 0 (not uploaded) and "_inst" holds the crash time.
    */
   private static ContentValues buildCrashRecord(byte[] data, long id, long timestamp) {
      if (data == null) {
         return null;
      } else {
         ContentValues values;
         try {
            values = new ContentValues();
            if (id > 0L) {
               values.put("_id", id);
            }

            values.put("_inst", timestamp);
            values.put("_up", 0);
            values.put("_data", data);
         } catch (Throwable e) {
            if (Logger.warnException(e)) {
               return null;
            }

            e.printStackTrace();
            return null;
         }

         return values;
      }
   }

   public static CrashReportManager getInstance() {
      synchronized(CrashReportManager.class) {
         synchronized(CrashReportManager.class) {
            return instance;
         }
      }
   }

   /**
    * Only the first call stores its context and callback; later calls return the existing instance
    * unchanged.
    */
   public static CrashReportManager init(Context context, CrashCallback config) {
      synchronized(CrashReportManager.class) {
         synchronized(CrashReportManager.class) {
            if (instance == null) {
               instance = new CrashReportManager(context, config);
            }

            return instance;
         }
      }
   }

   /**
    * Codes map 0 to JavaCrash, 2 to NativeCrash and 4 to ANR; any other code returns before native
    * code is called. For example, (2, "u1") sends crashUuid "u1" with type "NativeCrash", and a
    * true reply switches DataStore to debug mode.
    */
   public static void notifyNativeCallback(int crashType, String crashUuid) {
      JSONObject json = new JSONObject();

      try {
         json.put("crashUuid", crashUuid);
         switch(crashType) {
         case 0:
            json.put("type", "JavaCrash");
            break;
         case 2:
            json.put("type", "NativeCrash");
            break;
         case 4:
            json.put("type", "ANR");
            break;
         default:
            return;
         }
         String info = json.toString();
         if (NativeBridge.getInstance().callNativeCallback(info)) {
            DataStore.peekInstance().setDebugMode(true);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   /**
    * Prints nothing when CrashInfo has no instance; the stack block is added only for a non-empty
    * stack.
    */
   public static void printCrashSummary(String crashType, String crashTime, String crashProcess, String crashThread, String crashStack) {
      CrashInfo info = CrashInfo.getInstance();
      if (info != null) {
         Logger.error("#++++++++++Record By JJCrashlytics++++++++++#");
         Logger.error("# See JJCrashlytics to get more Crash Detail!");
         Logger.error("# PKG NAME: %s", new Object[]{info.packageName});
         Logger.error("# APP ID: %s", new Object[]{info.getCustomScene()});
         Logger.error("# APP VER: %s", new Object[]{info.versionName});
         Logger.error("# LAUNCH TIME: %s", new Object[]{CommonUtils.formatDate(new Date(CrashInfo.startTime))});
         Logger.error("# CRASH TYPE: %s", new Object[]{crashType});
         Logger.error("# CRASH TIME: %s", new Object[]{crashTime});
         Logger.error("# CRASH PROCESS: %s", new Object[]{crashProcess});
         Logger.error("# CRASH THREAD: %s", new Object[]{crashThread});
         if (!CommonUtils.isEmpty(crashStack)) {
            Logger.error("# CRASH STACK: ");
            Logger.error(crashStack);
         }

         Logger.error("#++++++++++++++++++++++++++++++++++++++++++#");
      }
   }

   /**
    * Returns null when this process is not the upload process, when serialization yields null, or
    * on any Throwable; otherwise the serialized bytes are returned even if no database row could
    * be built.
    */
   public static byte[] packCrashDetail(CrashDetailBean crashDetail) {
      if (!CrashInfo.getInstance().enabled) {
         Logger.info("Canceled upload(Is not Upload Process)");
         return null;
      } else {
         try {
            // The row id is predicted as highest id + 1. For example, a highest id of 41 gives 42.
            crashDetail.lastCrashIdInDb = DataStore.peekInstance().getFirstCrashId() + 1L;
            byte[] data = crashDetail.packSerialize();
            if (data == null) {
               return null;
            } else {
               ContentValues values = buildCrashRecord(data, crashDetail.lastCrashIdInDb, crashDetail.crashInfoBuilder.getCrashTime());
               if (values == null) {
                  return data;
               } else {
                  long insertedId = DataStore.peekInstance().insertCrash(values);
                  // If the database assigned another id, lastCrashIdInDb is reset to 0, so the
                  // bean does not point at a wrong row.
                  if (insertedId == crashDetail.lastCrashIdInDb) {
                     Logger.debug("Save crash in DB! Crash id is " + String.valueOf(insertedId));
                  } else {
                     crashDetail.lastCrashIdInDb = 0L;
                  }

                  return data;
               }
            }
         } catch (Throwable e) {
            Logger.error("req cr error %s", new Object[]{e.toString()});
            if (!Logger.errorException(e)) {
               e.printStackTrace();
            }

            return null;
         }
      }
   }

   /**
    * Hours are whole hours since the epoch: 7,200,000 ms gives hour 2, and if the last heartbeat
    * hour was 1, a heartbeat goes out before the crash. -1 means no heartbeat yet, so none is
    * sent.
    */
   public final void sendCrash(long crashId, byte[] crashData, boolean isSync) {
      long lastHeartbeatHour = Heartbeat.getInstance(this.context).lastHeartbeatHour;
      if (lastHeartbeatHour != -1L && System.currentTimeMillis() / 3600000L > lastHeartbeatHour) {
         Heartbeat.getInstance(this.context).sendHeartbeat();
      }

      this.sendCrashEvent(crashId, crashData, isSync);
   }

   /**
    * Returns at once if "local_crash_lock" cannot be taken. Rows already marked uploaded are
    * skipped. The lock is released on the empty-result path, after sending, and in the catch
    * block.
    */
   public final void resendCachedCrashes() {
      try {
         if (!CommonUtils.acquireLock(this.context, "local_crash_lock")) {
            return;
         }

         List pending = new ArrayList();
         List records = DataStore.peekInstance().loadCrashRecords();
         if (records == null) {
            Logger.warn("There is no crash record in your app");
            pending = null;
         } else {
            Iterator iterator = records.iterator();

            while(iterator.hasNext()) {
               CrashRecord record = (CrashRecord)iterator.next();
               if (!record.uploaded) {
                  pending.add(record);
               }
            }
         }

         if (pending == null) {
            Logger.debug("Not found recent crash record in DB");
            CommonUtils.releaseLock(this.context, "local_crash_lock");
            return;
         }

         Logger.debug("Size of crash list loaded from DB: %s", new Object[]{pending.size()});
         Iterator iterator = pending.iterator();

         while(iterator.hasNext()) {
            CrashRecord record = (CrashRecord)iterator.next();
            // only crashes recorded before this launch are resent
            if (record.time <= CrashInfo.startTime) {
               // Each resend passes isSync true and goes through sendCrashEvent, so the ANR flag
               // check and the upload callback apply here as well.
               this.sendCrashEvent(record.id, record.data, true);
            }
         }

         CommonUtils.releaseLock(this.context, "local_crash_lock");
      } catch (Throwable e) {
         Logger.error("req cr error %s", new Object[]{e.toString()});
         if (!Logger.errorException(e)) {
            e.printStackTrace();
         }
         CommonUtils.releaseLock(this.context, "local_crash_lock");
      }

   }

   /**
    * Drops the crash with a warning unless CrashInfo's ANR flag is on. On success the callback
    * marks the row uploaded, and when processId is 0 it wakes one thread waiting on info.lock.
    */
   public final void sendCrashEvent(final long crashId, byte[] crashData, final boolean isSync) {
      final CrashInfo info = CrashInfo.getInstance(this.context);
      if (!info.isAnrEnabled()) {
         Logger.warn("Send Crash failed, please get INTERNET permission and call CrashReport.setPermission(\"INTERNET\", true)!");
      } else {
         try {
            UploadCallback callback = success -> {
               DataStore.peekInstance().markCrashUploaded(crashId);
               Logger.debug("Change status of crash in DB " + String.valueOf(crashId), "t_cr");
               Logger.debug("Change database status of crash " + crashId + " uploaded");
               Logger.info("Send crash succeed");
               if (info.processId == 0) {
                  synchronized(info.lock) {
                     info.lock.notify();
                  }
               }

            };
            ControllerClient.getInstance().uploadBytes(crashData, callback, isSync);
         } catch (Throwable e) {
            Logger.error("sendCrashEvent error %s", new Object[]{e.toString()});
            if (!Logger.errorException(e)) {
               e.printStackTrace();
            }
         }

      }
   }

   /**
    * Does nothing for a null bean or when no callback was given. Exceptions from the app's
    * callback are caught and logged so they cannot escape crash handling.
    */
   public final void notifyCrashListener(CrashDetailBean crashDetail) {
      if (crashDetail == null) {
         return;
      }

      if (this.config == null) {
         return;
      }

      try {
         Logger.debug("Calling 'onCrash' of JJCrashlytics crash listener.");
         this.config.onCrash(crashDetail.crashInfoBuilder.getCrashType(), crashDetail.crashInfoBuilder.getCrashSignal(), crashDetail.crashInfoBuilder.getCrashMessage(), crashDetail.crashInfoBuilder.getCrashStack());
      } catch (Throwable e) {
         Logger.warn("crash handle callback something wrong! %s", new Object[]{e.getClass().getName()});
         if (!Logger.warnException(e)) {
            e.printStackTrace();
         }

      }
   }
}
