/*
 * Holds, as a process-wide singleton, the app, device and user facts attached to crash reports.
 * The constructor fills fixed facts from PackageInfo, AppUtils and DeviceInfo, and it reads
 * persisted switches and an install id from DataStore. Setters change the in-memory value at once
 * and post the DataStore write to CrashTaskExecutor, so the stored copy lags behind. Device
 * lookups are cached on first use. The static userData map is guarded by userDataLock, while
 * sceneTag and userId each have their own lock.
 */
package com.rallevia;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.rallevia.jjcrashlytics.core.crash.jni.NativeCrashReporter;
import com.rallevia.jjcrashlytics.core.leakmonitor.LeakMonitor;
import com.rallevia.jjcrashlytics.core.leakmonitor.LeakRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

public class CrashInfo {
   /**
    * Built once by getInstance(Context); getInstance() returns null until then.
    */
   private static CrashInfo instance;
   private final Context appContext;
   public String gameId;
   public String versionName;
   public String buildModel;
   private String userId;
   public String buildNumber;
   public String appName;
   public String packageName;
   public String deviceInfo;
   public String cachedAbi;
   public String osVersion;
   /**
    * The cached fields treat 0, "" or null as "not fetched yet". A lookup that returns that same
    * value is therefore repeated on every call.
    */
   private long cachedTotalRam;
   private long cachedAvailRam;
   private String cachedDeviceId;
   private String cachedSystemInfo;
   private String cachedHardware;
   private Boolean cachedRooted;
   private int sceneTag;
   private Boolean cachedEmulator;
   public int processId;
   /**
    * Read here only by getLeakReport, after LeakMonitor.checkLeaks; 16 is just the initial
    * capacity.
    */
   public HashMap leakRecords;
   /**
    * Custom key-value pairs, capped at 64 keys by putUserData and saved as a single JSON string.
    */
   public static final Map userData;
   public ArrayList soLibNames;
   /**
    * Set only while it is still 0, so the first CrashInfo built in the process fixes the start
    * time for the whole process.
    */
   public static long startTime;
   public boolean debugMode;
   private boolean anrEnabled;
   public boolean enabled;
   private boolean reportEnabled;
   private String romId;
   public final Object lock;
   final Object userDataLock;
   private final Object sceneLock;
   private final Object userIdLock;
   private String customScene;
   private final String installId;
   public int timeoutMs;
   public boolean sending;

   private CrashInfo(Context context) {
      super();
      this.userId = "";
      this.cachedTotalRam = 0L;
      this.cachedAvailRam = 0L;
      this.cachedDeviceId = "";
      this.cachedSystemInfo = null;
      this.cachedHardware = "";
      this.customScene = "";
      this.cachedRooted = null;
      this.romId = "";
      this.sceneTag = -1;
      this.cachedEmulator = null;
      this.lock = new Object();
      this.userDataLock = new Object();
      this.sceneLock = new Object();
      this.userIdLock = new Object();
      this.enabled = true;
      this.versionName = "";
      this.buildNumber = "";
      this.gameId = "";
      this.debugMode = false;
      this.cachedAbi = null;
      this.processId = -1;
      this.timeoutMs = 20000;
      this.sending = false;
      // CrashState.init creates the DataStore with getInstance(appContext) before building this
      // object, and the constructor then reads it through peekInstance.
      DataStore ds = DataStore.peekInstance();
      // loadState only acts while CrashState.initTime is 0, so the previous run's stored values
      // are captured before this run's writes are posted.
      CrashState.loadState();
      if (startTime == 0L) {
         startTime = System.currentTimeMillis();
      }

      this.appContext = CommonUtils.getAppContext(context);
      // getPackageInfo returns null on failure, which leaves versionName as "".
      PackageInfo pi = AppUtils.getPackageInfo(context);
      if (pi != null) {
         try {
            this.versionName = pi.versionName != null ? pi.versionName : "";
         } catch (Throwable e) {
            if (!Logger.warnException(e)) {
               e.printStackTrace();
            }
         }
      }

      this.buildModel = CommonUtils.getBuildModel();
      this.packageName = AppUtils.getPackageName(context);
      this.appName = AppUtils.getAppLabel(context);
      StringBuilder append = new StringBuilder().append(DeviceInfo.getBrand()).append(" ").append(DeviceInfo.getDeviceModelName());
      // The emulator check is cached here and marks the device string, giving "<brand> <model>
      // (Emulator)".
      if (this.isEmulator()) {
         append.append(" (Emulator)");
      }

      this.deviceInfo = append.toString();
      DataStore dataStore = DataStore.peekInstance();
      // The value kept under the report-url key serves as the install id. It is generated once as
      // a random UUID and written back, so later runs reuse the same id.
      String installUuid = dataStore.getReportUrl();
      if (installUuid.isEmpty()) {
         installUuid = UUID.randomUUID().toString();
         dataStore.setReportUrl(installUuid);
      }

      this.installId = installUuid;
      this.osVersion = "Android " + DeviceInfo.getAndroidVersion() + ",level " + DeviceInfo.getSdkVersion();
      // Both switches are stored as ints; only 1 means on, and any other stored value reads as
      // off.
      this.reportEnabled = ds.getReadLogsPermission() == 1;
      this.anrEnabled = ds.getInternetPermission() == 1;
      this.leakRecords = new HashMap(16);
      this.soLibNames = AppUtils.getNativeLibs(context);
      Logger.debug("crash info create end");
   }

   public static CrashInfo getInstance() {
      synchronized(CrashInfo.class) {
         return instance;
      }
   }

   public static CrashInfo getInstance(Context context) {
      synchronized(CrashInfo.class) {
         if (instance == null) {
            instance = new CrashInfo(context);
         }

         return instance;
      }
   }

   /**
    * Returns ActivityStack's foreground state and checks nothing else.
    */
   public static boolean isCrashEnabled() {
      return ActivityStack.getInstance().isForeground();
   }

   public static String getVersion() {
      return "v2.12.2";
   }

   /**
    * Only a real change is logged and persisted. The executor writes the captured tag through
    * setSessionCount, which loadState reads back as lastTag.
    */
   public final void setSceneTag(int tag) {
      synchronized(this.sceneLock) {
         int oldTag = this.sceneTag;
         if (oldTag != tag) {
            this.sceneTag = tag;
            CrashTaskExecutor.getInstance().post(() -> {
               DataStore.peekInstance().setSessionCount(tag);
            });
            Logger.info("user scene tag %d changed to tag %d", oldTag, this.sceneTag);
         }
      }

   }

   /**
    * A null scene keeps the old one, and unlike the other setters nothing is persisted.
    */
   public final void setCustomScene(String scene) {
      if (scene != null) {
         this.customScene = scene;
      }

   }

   public final void putUserData(String key, String value) {
      synchronized(this.userDataLock) {
         Map data = userData;
         String oldValue;
         // An existing key may be replaced even when the map holds 64 entries, and an identical
         // value is skipped. For example, with 64 keys, changing "a" succeeds, but adding a new
         // key is refused.
         if (data.containsKey(key)) {
            oldValue = (String)data.get(key);
            if (Objects.equals(oldValue, value)) {
               Logger.warn("same kv, ignore!");
               return;
            }
         } else if (data.size() >= 64) {
            Logger.warn("user data size is over limit 64, ignore!");
            return;
         }

         data.put(key, value);
         Logger.info("[param] set user data");
         // The task serialises the whole map again when it runs, so each queued write stores the
         // map as it is then, not as it was when posted.
         CrashTaskExecutor.getInstance().post(() -> {
            // Reads userData on the executor under userDataLock.
            String eInfo;
            synchronized(this.userDataLock) {
               eInfo = (new JSONObject(userData)).toString();
            }
            DataStore.peekInstance().setDeviceModel(eInfo);
         });
      }

   }

   /**
    * The check and the assignment take no lock; the executor persists the status captured by this
    * call.
    */
   public final void setReportEnabled(boolean status) {
      if (status != this.reportEnabled) {
         this.reportEnabled = status;
         CrashTaskExecutor.getInstance().post(() -> {
            DataStore.getInstance(this.appContext).setReadLogsPermission(status);
         });
      }

   }

   /**
    * newVersionName must be non-null. It is stored in DataStore's device-id slot, the one
    * loadState reads into lastUserId and syncState compares against.
    */
   public final void setVersionName(String newVersionName) {
      if (!this.versionName.equals(newVersionName)) {
         this.versionName = newVersionName;
         if (!newVersionName.equals(DataStore.peekInstance().getDeviceId())) {
            CrashTaskExecutor.getInstance().post(() -> {
               DataStore.peekInstance().setDeviceId(newVersionName);
            });
         }
      }

   }

   public final void setAnrEnabled(boolean status) {
      if (status != this.anrEnabled) {
         this.anrEnabled = status;
         CrashTaskExecutor.getInstance().post(() -> {
            DataStore.getInstance(this.appContext).setInternetPermission(status);
         });
      }

   }

   /**
    * Accepts 1 to 32 ASCII letters or digits. For example, "game42" passes, while "game-42" or a
    * 33-character id is logged and rejected.
    */
   public final void setGameId(String value) {
      if (value != null && !this.gameId.equals(value)) {
         if (value.length() > 32) {
            Logger.error("set gameId failed, length should < 32");
            return;
         }

         if (!value.matches("[a-zA-Z0-9]+")) {
            Logger.error("set gameId failed, gameId should matches [a-zA-Z0-9]+");
            return;
         }

         this.gameId = value;
         // The task reads this.gameId when it runs, not when posted. That one value becomes both
         // the native dump prefix and the stored channel.
         CrashTaskExecutor.getInstance().post(() -> {
            NativeCrashReporter.peekInstance().setDumpPrefix(this.gameId);
            DataStore.peekInstance().setChannel(this.gameId);
         });
      }

   }

   public final boolean isReportEnabled() {
      return this.reportEnabled;
   }

   public final void setUserId(String newUserId) {
      synchronized(this.userIdLock) {
         if (!this.userId.equals(newUserId)) {
            this.userId = newUserId;
            // newUserId must be non-null. The user id lives in DataStore's app-key slot, which
            // loadState reads into lastCustomScene.
            if (!newUserId.equals(DataStore.peekInstance().getAppKey())) {
               CrashTaskExecutor.getInstance().post(() -> {
                  DataStore.peekInstance().setAppKey(newUserId);
               });
            }

            Logger.notice("[user] set userId : %s", newUserId);
         }
      }

   }

   public final boolean isAnrEnabled() {
      return this.anrEnabled;
   }

   /**
    * Removal changes only the in-memory map; the stored JSON is rewritten on the next putUserData
    * or syncState.
    */
   public final void removeUserData(String key) {
      if (CommonUtils.isBlank(key)) {
         Logger.warn("key should not be empty %s", key);
      } else {
         synchronized(this.userDataLock) {
            userData.remove(key);
         }

      }
   }

   public final String getCustomScene() {
      return this.customScene;
   }

   public final String getUserId() {
      synchronized(this.userIdLock) {
         return this.userId;
      }
   }

   public final String getInstallId() {
      return this.installId != null ? this.installId : "unknown";
   }

   public final MemoryStat getMemoryStat() {
      return DeviceInfo.getProcessInfo(this.appContext);
   }

   public final int getProcessCount() {
      return CommonUtils.countProcesses(this.appContext);
   }

   /**
    * DeviceInfo.getTotalDataStorage is cached only while positive; a zero or negative result is
    * fetched again on the next call.
    */
   public final long getTotalRam() {
      if (this.cachedTotalRam <= 0L) {
         this.cachedTotalRam = DeviceInfo.getTotalDataStorage();
      }

      return this.cachedTotalRam;
   }

   public final long getAvailableRam() {
      if (this.cachedAvailRam <= 0L) {
         this.cachedAvailRam = DeviceInfo.getTotalMemory();
      }

      return this.cachedAvailRam;
   }

   /**
    * The DeviceInfo.getCpuAbi result is kept once it is non-empty.
    */
   public final String getDeviceId() {
      if (this.cachedDeviceId.isEmpty()) {
         this.cachedDeviceId = DeviceInfo.getCpuAbi(this.appContext);
      }

      return this.cachedDeviceId;
   }

   /**
    * Here null marks "not fetched", so an empty board-platform string is cached, unlike the fields
    * that use "".
    */
   public final String getProcessName() {
      if (this.cachedSystemInfo == null) {
         this.cachedSystemInfo = DeviceInfo.getBoardPlatform(this.appContext);
      }

      return this.cachedSystemInfo;
   }

   public final String getHardware() {
      if (this.cachedHardware.isEmpty()) {
         this.cachedHardware = DeviceInfo.getCountryCode();
      }

      return this.cachedHardware;
   }

   /**
    * A null Boolean means not yet checked; after that, the DeviceInfo.isRooted answer is kept for
    * the process.
    */
   public final Boolean isRooted() {
      if (this.cachedRooted == null) {
         this.cachedRooted = DeviceInfo.isRooted();
      }

      return this.cachedRooted;
   }

   /**
    * Logged only when fetched, and fetched again as long as DeviceInfo.getRomVersion keeps
    * returning "".
    */
   public final String getRomId() {
      if (this.romId.isEmpty()) {
         this.romId = DeviceInfo.getRomVersion(this.appContext);
         Logger.info("ROM ID: %s", this.romId);
      }

      return this.romId;
   }

   public final int getSceneTag() {
      synchronized(this.sceneLock) {
         return this.sceneTag;
      }
   }

   public final boolean isEmulator() {
      if (this.cachedEmulator == null) {
         this.cachedEmulator = DeviceInfo.isEmulator();
      }

      return this.cachedEmulator;
   }

   /**
    * Caches DeviceInfo.getNetworkType once it is non-null.
    */
   public final String getAbi() {
      if (this.cachedAbi == null) {
         this.cachedAbi = DeviceInfo.getNetworkType(this.appContext);
      }

      return this.cachedAbi;
   }

   /**
    * Runs LeakMonitor.checkLeaks first, then joins the leakRecords values with a newline after
    * each. Two records A and B give "A\nB\n"; no records give "".
    */
   public final String getLeakReport() {
      LeakMonitor.getInstance().checkLeaks();
      if (this.leakRecords.isEmpty()) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder();

         LeakRecord record;
         for(Iterator iterator = this.leakRecords.values().iterator(); iterator.hasNext(); builder.append("\n")) {
            record = (LeakRecord)iterator.next();
            builder.append(record.toString());
         }

         return builder.toString();
      }
   }

   static {
      // Created once per class load, so the pairs outlive any single CrashInfo reference.
      userData = new HashMap();
   }
}
