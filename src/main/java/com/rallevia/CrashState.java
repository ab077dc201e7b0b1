/*
 * init starts the SDK once. loadState copies the previous run's stored values into the last fields
 * before this run overwrites them. saveCrash stores the current crash's time, id and type for the
 * next run. syncState then writes this run's values back and clears the crash fields the previous
 * run left. toJson serialises those previous-crash fields once and caches the string.
 */
package com.rallevia;

import android.app.Application;
import android.content.Context;

import com.rallevia.jjcrashlytics.api.UserConfig;
import com.rallevia.jjcrashlytics.config.ConfigLoader;
import com.rallevia.jjcrashlytics.config.CrashlyticsConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values persisted by the previous run, loaded into static fields once per process, and the
 * SDK's own switches.
 */
public final class CrashState {
   public static boolean crashlyticsEnabled = true;
   public static boolean debugEnabled;
   private static boolean initialized;
   public static boolean lastFinishCallback;
   public static boolean lastReportEnabled = true;
   public static long lastCrashTime;
   public static long initTime;
   public static int lastTag;
   public static String lastCustomScene = "";
   public static String lastUserId = "";
   public static String lastVersionName = "";
   public static String lastInstallId = "";
   public static String lastCrashType = "";
   public static String lastCrashSuffix = "";
   public static String lastChannel = "";
   public static String cachedJson = "";

   public static boolean isInitialized() {
      return initialized;
   }

   public static boolean isEnabled() {
      return crashlyticsEnabled && initialized;
   }

   /**
    * Starts the SDK once per process: the stores, the device and user settings from config (null
    * gives the defaults), the controller client, the monitors, the resend of the crashes kept from
    * earlier runs and the heartbeat; both last only with the INTERNET permission.
    */
   public static synchronized void init(Context context, String appId, UserConfig config) {
      // The method holds the class lock, so a second call, even a concurrent one, only logs.
      if (initialized) {
         Logger.warn("JJCrashlytics already init");
         return;
      }
      Context appContext = CommonUtils.getAppContext(context);
      CrashlyticsConfig cfg = config != null ? config : new UserConfig();
      // Debug mode turns on if either the config flag or ConfigLoader says so for the app context.
      debugEnabled = cfg.isEnableDebugMode() || ConfigLoader.isDebugEnabled(appContext);
      // The worker must run before WorkerThread.getHandler can return, since that call waits for
      // the looper.
      WorkerThread.getInstance().start();
      if (appContext instanceof Application) {
         ActivityStack.getInstance().init((Application) appContext);
      }
      LogBuffer.logPath = appContext.getFilesDir() + "/jjcrashlytics_user.log";
      // Creates the DataStore with a Context before CrashInfo's constructor reads it through
      // peekInstance.
      DataStore.getInstance(appContext);
      CrashInfo info = CrashInfo.getInstance(appContext);
      CrashMonitor monitor = CrashMonitor.init(appContext, cfg);
      info.setCustomScene(appId);
      info.buildNumber = cfg.getAppChannel();
      // An empty configured version keeps the one read from PackageInfo.
      if (!cfg.getAppVersion().isEmpty()) {
         info.setVersionName(cfg.getAppVersion());
      }
      info.setGameId(cfg.getGameId());
      info.setUserId(cfg.getUserId());
      info.debugMode = cfg.isEnableDebugMode();
      info.enabled = cfg.isUploadProcess();
      ControllerClient.getOrCreateInstance(appContext, cfg.getServerLocation());
      if (cfg.isEnableAllMonitor()) {
         monitor.startAllMonitors();
      }
      monitor.checkNativeCrashFromLastExit();
      // Set after the last-exit native check and before scheduling reports, so isEnabled turns
      // true only from here on.
      initialized = true;
      monitor.scheduleReport();
      Heartbeat heartbeat = Heartbeat.getInstance(appContext);
      // The heartbeat is created in any case, but started only when the ANR switch is on.
      if (info.isAnrEnabled()) {
         heartbeat.start();
      }
      // Posted last, so the task reads the CrashInfo fields already set above.
      syncState();
      Logger.info("JJCrashlytics init %s", appId);
   }

   public static void loadState() {
      // initTime is loaded from the store's getUserId value. If that stored value is 0, the next
      // call loads everything again.
      if (initTime == 0L) {
         DataStore dataStore = DataStore.peekInstance();
         lastTag = dataStore.getSessionCount();
         lastCustomScene = dataStore.getAppKey();
         initTime = dataStore.getUserId();
         lastUserId = dataStore.getDeviceId();
         lastReportEnabled = dataStore.isUploadEnabled();
         lastVersionName = dataStore.getDeviceModel();
         lastInstallId = dataStore.getOsVersion();
         lastCrashType = dataStore.getAppVersion();
         lastCrashTime = dataStore.getFirstRunTime();
         lastFinishCallback = dataStore.isDebugMode();
         lastChannel = dataStore.getChannel();
      }

   }

   /**
    * Stores the crash time, and the checksum as the crash id when it is non-empty. A type name is
    * stored only for 0, 2 and 4: 2 writes "NativeCrash", while 1, 3, 5 or any other value returns
    * first.
    */
   public static void saveCrash(int crashType, long uploadTime, String checksum) {
      DataStore dataStore = DataStore.peekInstance();
      dataStore.setFirstRunTime(uploadTime);
      if (!checksum.isEmpty()) {
         dataStore.setOsVersion(checksum);
      }

      String typeName;
      switch(crashType) {
      case 0:
         typeName = "JavaCrash";
         break;
      case 1:
      default:
         return;
      case 2:
         typeName = "NativeCrash";
         break;
      case 3:
         return;
      case 4:
         typeName = "ANR";
         break;
      case 5:
         return;
      }

      dataStore.setAppVersion(typeName);
   }

   public static void syncState() {
      // Runs on the executor and needs the CrashInfo singleton to exist, since getInstance()
      // returns null before it is built.
      CrashTaskExecutor.getInstance().post(() -> {
         DataStore dataStore = DataStore.peekInstance();
         CrashInfo crashInfo = CrashInfo.getInstance();
         dataStore.setUserId(CrashInfo.startTime);
         if (!lastUserId.equals(crashInfo.versionName)) {
            dataStore.setDeviceId(crashInfo.versionName);
         }

         if (!lastCustomScene.equals(crashInfo.getUserId())) {
            dataStore.setAppKey(crashInfo.getUserId());
         }

         if (!lastChannel.equals(crashInfo.gameId)) {
            dataStore.setChannel(crashInfo.gameId);
         }

         // Each crash field the previous run left set is reset in the store, so the next loadState
         // sees the defaults unless saveCrash runs again.
         if (!lastReportEnabled) {
            dataStore.setUploadEnabled(true);
         }

         if (!lastInstallId.isEmpty()) {
            dataStore.setOsVersion("");
         }

         if (!lastCrashType.isEmpty()) {
            dataStore.setAppVersion("");
         }

         if (lastFinishCallback) {
            dataStore.setDebugMode(false);
         }

         if (lastCrashTime > 0L) {
            dataStore.setFirstRunTime(0L);
         }

         // The user-data JSON is written only when at least one pair exists, serialised under the
         // same lock putUserData uses.
         if (!CrashInfo.userData.isEmpty()) {
            String userDataInstance;
            synchronized(crashInfo.userDataLock) {
               userDataInstance = (new JSONObject(CrashInfo.userData)).toString();
            }
            DataStore.peekInstance().setDeviceModel(userDataInstance);
         }

      });
   }

   public static String toJson() {
      // Built once per process from the last fields. A JSONException leaves it "" so a later call
      // retries. crashUuid joins the id and the suffix, so "abc" and "-1" give "abc-1".
      if (cachedJson.isEmpty()) {
         JSONObject customizeDataList = new JSONObject();

         try {
            customizeDataList.put("type", lastCrashType);
            customizeDataList.put("crashUuid", lastInstallId + lastCrashSuffix);
            customizeDataList.put("crashTime", lastCrashTime);
            customizeDataList.put("finishCrashCallback", lastFinishCallback);
            cachedJson = customizeDataList.toString();
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      return cachedJson;
   }
}
