/*
 * Static entry points of the crash reporting SDK, which check their arguments and pass the work on
 * to CrashState, CrashInfo, CrashMonitor, CrashLifecycle and Heartbeat. Every method except
 * getSdkVersion, setContext and setEnableCrashlytics first returns with a warning when
 * CrashState.crashlyticsEnabled is false. initCrashReport has to run first: most methods then
 * require CrashState.isInitialized() and only log an error without it, while putUserData instead
 * keeps values in the static CrashInfo.userData map until then. The stored Context is shared by
 * the setters that call CrashInfo.getInstance(context).
 */
package com.rallevia.jjcrashlytics.api;

import android.content.Context;
import android.util.Log;

import com.rallevia.CommonUtils;
import com.rallevia.CrashInfo;
import com.rallevia.CrashLifecycle;
import com.rallevia.CrashMonitor;
import com.rallevia.CrashState;
import com.rallevia.Heartbeat;
import com.rallevia.Logger;

import java.util.Objects;

/**
 * 外部接口工具类
 */
public class CrashReport {
  /**
   * Set by initCrashReport or setContext and passed to CrashInfo.getInstance(context); null until
   * one of them runs.
   */
  private static Context context;

  /**
   * 获取{@link CrashReport}的版本号
   */
  public static String getSdkVersion() {
    // Needs neither the enabled flag nor initialization.
    return CrashInfo.getVersion();
  }

  /**
   * 获取设备ID
   */
  public static String getCrashlyticsDeviceId() {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not getCrashlyticsDeviceId because Crashlytics is disable.");
      return "";
    }
    // Checks for a CrashInfo instance instead of CrashState.isInitialized(); without one, an empty
    // string is returned, not null.
    if (CrashInfo.getInstance() != null) {
      return CrashInfo.getInstance().getInstallId();
    } else {
      Log.e(Logger.tag, "getCrashlyticsDeviceId fail! pls to call method 'initCrashReport' first!");
      return "";
    }
  }

  /**
   * 返回客户端上次的意外退出信息
   */
  public static String getLastExitInfo() {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not getLastExitInfo because Crashlytics is disable.");
      return "";
    }
    if (CrashState.isInitialized()) {
      // Every failure path returns an empty string instead of this JSON.
      return CrashState.toJson();
    }
    Log.e(Logger.tag, "getLastExitInfo fail! pls to call method 'initCrashReport' first!");
    return "";
  }

  /**
   * 初始化{@link CrashReport}
   *
   * @param context 传入宿主application的上下文
   * @param appId   appId
   * @param config  [可选参数]初始化设置
   */
  public static void initCrashReport(final Context context, final String appId, final UserConfig config) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not start crash report because Crashlytics is disable.");
      return;
    }
    // A null context or appId stops the call before anything is stored; a null config is passed on
    // as it is.
    if (context == null || appId == null) {
      Log.e(Logger.initTag, "[initCrashReport] context is null, check it!");
      return;
    }
    // Stored before CrashState.init, so setters that use getInstance(context) get this context.
    CrashReport.context = context;
    CrashState.init(context, appId, config);
  }

  /**
   * 主动上报一个Throwable
   *
   * @param throwable 异常
   */
  public static void postCaughtException(final Throwable throwable) {
    // Reports against the calling thread.
    postCaughtException(throwable, Thread.currentThread());
  }

  /**
   * 主动上报一个Throwable
   *
   * @param throwable 异常
   * @param thread    抛出异常的线程
   */
  public static void postCaughtException(Throwable throwable, Thread thread) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not post crash caught because Crashlytics is disable.");
      return;
    }
    if (!CrashState.isInitialized()) {
      Log.e(Logger.tag, "postCaughtException fail! pls to call method 'initCrashReport' first!");
      return;
    }
    // Checks run in order: enabled flag, initialization, then arguments. A null throwable is
    // dropped with a warning, and a null thread falls back to the current thread.
    if (throwable == null) {
      Logger.warn("throwable is null, just return");
      return;
    }
    if (thread == null) {
      thread = Thread.currentThread();
    }

    // Hands the throwable to reportUncaughtException on the CrashMonitor singleton.
    CrashMonitor.getInstance().reportUncaughtException(thread, throwable);
  }

  /**
   * @param thread 异常发生的线程
   * @param type   异常类型
   * @param name   异常类型名
   * @param reason 导致该类型异常产生的原因
   * @param stack  堆栈信息
   */
  public static void postException(Thread thread, int type, String name, String reason, String stack) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not post crash caught because Crashlytics is disable.");
      return;
    }
    // These argument checks run before the initialization check; thread is not checked and is
    // passed on even when null.
    if (name == null || reason == null || stack == null) {
      Logger.error("postException fail args null");
      return;
    }
    if (CrashState.isInitialized()) {
      CrashLifecycle.postException(thread, type, name, reason, stack);
    } else {
      Log.e(Logger.tag, "postException fail! pls to call method 'initCrashReport' first!");
    }
  }

  /**
   * 自定义用户数据
   *
   * @param key   键名，字符串，限制长度32，只支持[a-zA-Z0-9_]
   * @param value 键值，字符串，限制长度1024
   */
  public static void putUserData(String key, String value) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not put user data because Crashlytics is disable.");
      return;
    }
    // A null or empty key or value is rejected before any length handling.
    if (key == null || value == null || value.isEmpty() || key.isEmpty()) {
      Logger.warn("putUserData args key and value should not be null or empty");
      return;
    }
    // Cutting happens before the pattern check, so only the kept characters are validated; a
    // 40-character key keeps characters 0 to 31.
    if (key.length() > 32) {
      Logger.warn("user data key length over limit 32, it will be cut!");
      key = key.substring(0, 32);
    }
    if (value.length() > 1024) {
      Logger.warn("user data value length over limit 1024, it will be cut!");
      value = value.substring(0, 1024);
    }
    // The whole cut key must consist of letters, digits and underscores; otherwise nothing is
    // stored.
    if (!key.matches("[a-zA-Z0-9_]+")) {
      Logger.error("user data key should matches [a-zA-Z0-9_]+");
      return;
    }
    // Before initialization, pairs go into the static CrashInfo.userData map. An identical value
    // for an existing key is ignored and a new key is refused once 64 keys exist, but an existing
    // key's value may still be replaced at 64.
    if (!CrashState.isInitialized()) {
      if (CrashInfo.userData.containsKey(key)) {
        if (Objects.equals(CrashInfo.userData.get(key), value)) {
          Logger.warn("same kv, ignore!");
          return;
        }
      } else if (CrashInfo.userData.size() >= 64) {
        Logger.warn("user data size is over limit 64, ignore!");
        return;
      }
      CrashInfo.userData.put(key, value);
      Logger.info("[param] set user data");
    } else {
      // After initialization the pair goes to putUserData on the CrashInfo instance, so the 64-key
      // check above does not run.
      CrashInfo.getInstance().putUserData(key, value);
    }
  }

  /**
   * 移除自定义用户数据
   *
   * @param key 键名
   */
  public static void removeUserData(String key) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not remove user data because Crashlytics is disable.");
      return;
    }
    // Unlike putUserData, this method needs initialization, so keys stored before init cannot be
    // removed through it.
    if (!CrashState.isInitialized()) {
      Log.w(Logger.tag, "removeUserData fail! pls to call method 'initCrashReport' first!");
      return;
    }
    // A key for which CommonUtils.isEmpty is true is ignored silently, without a log line.
    if (CommonUtils.isEmpty(key)) {
      return;
    }
    Logger.notice("[param] remove user data: %s", key);
    CrashInfo.getInstance(context).removeUserData(key);
  }

  /**
   * APP渠道
   *
   * @param channel 渠道
   */
  public static void setAppChannel(String channel) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not setAppChannel because Crashlytics is disable.");
      return;
    }
    if (!CrashState.isInitialized()) {
      Log.w(Logger.tag, "setAppChannel fail! pls to call method 'initCrashReport' first!");
      return;
    }
    if (channel == null) {
      Log.w(Logger.tag, "App channel is null, will not set");
      return;
    }
    // The channel is written into the instance's buildNumber field.
    CrashInfo.getInstance(context).buildNumber = channel;
  }

  /**
   * APP版本号
   *
   * @param version 版本
   */
  public static void setAppVersion(String version) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not setAppVersion because Crashlytics is disable.");
      return;
    }
    if (!CrashState.isInitialized()) {
      Log.w(Logger.tag, "setAppVersion fail! pls to call method 'initCrashReport' first!");
      return;
    }
    // Unlike setGameId, an empty version is accepted; only null is refused.
    if (version == null) {
      Log.w(Logger.tag, "App version is null, will not set");
      return;
    }
    CrashInfo.getInstance().setVersionName(version);
  }

  /**
   * Replaces the stored context without any checks; later calls that use getInstance(context) see
   * the new one.
   */
  public static void setContext(Context mContext) {
    context = mContext;
  }

  /**
   * 外部用于控制关闭crashlytics全部功能
   *
   * @param enable true: 可用, false: 不可用
   */
  public static void setEnableCrashlytics(boolean enable) {
    // The only setter that does not read the flag, so it can turn reporting back on; it only
    // changes the checks of later calls.
    CrashState.crashlyticsEnabled = enable;
  }

  /**
   * gameId
   *
   * @param id gameId
   */
  public static void setGameId(String id) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not setGameId because Crashlytics is disable.");
      return;
    }
    if (!CrashState.isInitialized()) {
      Log.w(Logger.tag, "setGameId fail! pls to call method 'initCrashReport' first!");
      return;
    }
    // Both null and empty ids are refused.
    if (id == null || id.isEmpty()) {
      Log.w(Logger.tag, "GameId is null, will not set");
      return;
    }
    CrashInfo.getInstance(context).setGameId(id);
  }

  /**
   * 修改卡顿的阈值
   *
   * @param time 阈值
   */
  public static void setLagThreshold(int time) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not setLagThreshold because Crashlytics is disable.");
      return;
    }
    if (CrashState.isInitialized()) {
      // The threshold is passed on to CrashMonitor without a range check.
      CrashMonitor.getInstance().setLagThreshold(time);
    } else {
      Log.e(Logger.tag, "setLagThreshold fail! pls to call method 'initCrashReport' first!");
    }
  }

  /**
   * 设置相关的监控功能是否启用
   *
   * @param key    监控项
   * @param enable 是否启用(true 启用,false关闭)
   */
  public static void setPermission(String key, boolean enable) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not setPermission because Crashlytics is disable.");
      return;
    }
    if (!CrashState.isInitialized()) {
      Log.w(Logger.tag, "setPermission fail! pls to call method 'initCrashReport' first!");
      return;
    }
    // key is passed on without a check, null included.
    CrashMonitor.getInstance().setPermission(key, enable);
  }

  /**
   * 设置用户ID
   *
   * @param userId 用户ID
   */
  public static void setUserId(String userId) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not set user ID because Crashlytics is disable.");
      return;
    }
    if (!CrashState.isInitialized()) {
      Log.w(Logger.tag, "setUserId fail! pls to call method 'initCrashReport' first!");
      return;
    }
    if (userId == null) {
      Logger.warn("userId should not be null");
      return;
    }
    // Ids longer than 64 characters are cut: a 70-character id keeps its first 64, and the warning
    // shows both the full and the cut id.
    if (userId.length() > 64) {
      Logger.warn("userId %s length is over limit %d substring to %s", userId, 64, userId.substring(0, 64));
      userId = userId.substring(0, 64);
    }
    CrashInfo.getInstance(context).setUserId(userId);
  }

  /**
   * 设置自定义游戏场景
   *
   * @param tagId 场景tag，大于0的值
   */
  public static void setUserSceneTag(int tagId) {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not set tag caught because Crashlytics is disable.");
      return;
    }
    if (!CrashState.isInitialized()) {
      Log.w(Logger.tag, "setUserSceneTag fail! pls to call method 'initCrashReport' first!");
      return;
    }
    // A tag of 0 or below only logs a warning; it is still passed to setSceneTag and logged.
    if (tagId <= 0) {
      Logger.warn("setTag args tagId should > 0");
    }
    CrashInfo.getInstance().setSceneTag(tagId);
    Logger.notice("[param] set user scene tag: %d", tagId);
  }

  /**
   * 开启所有监控
   */
  public static void startAllMonitor() {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not  because Crashlytics is disable.");
      return;
    }
    if (CrashState.isInitialized()) {
      // Monitors start before the heartbeat from Heartbeat.peekInstance().
      CrashMonitor.getInstance().startAllMonitors();
      Heartbeat.peekInstance().start();
    } else {
      Log.e(Logger.tag, "stopLagMonitor fail! pls to call method 'initCrashReport' first!");
    }
  }

  /**
   * 关闭所有监控
   */
  public static void stopAllMonitor() {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not  because Crashlytics is disable.");
      return;
    }
    if (CrashState.isInitialized()) {
      // Stops things in the same order that startAllMonitor starts them.
      CrashMonitor.getInstance().stopAllMonitors();
      Heartbeat.peekInstance().stop();
    } else {
      Log.e(Logger.tag, "stopLagMonitor fail! pls to call method 'initCrashReport' first!");
    }
  }

  public static void stopLagMonitor() {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not stopLagMonitor because Crashlytics is disable.");
      return;
    }
    if (CrashState.isInitialized()) {
      CrashMonitor.getInstance().flushLagMonitor();
    } else {
      Log.e(Logger.tag, "stopLagMonitor fail! pls to call method 'initCrashReport' first!");
    }
  }

  /**
   * 测试crash上报,提供调试接口，上层开发者可调用接口测试crash功能是否正常
   */
  public static void testJavaCrash() {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not test Java crash because Crashlytics is disable.");
      return;
    }
    if (CrashState.isInitialized()) {
      Logger.info("start to create isEmpty java crash for test!");
      CrashMonitor.getInstance().clearCrashCache(); // 这里直接生成一个java crash
    } else {
      Log.e(Logger.tag, "testJavaCrash fail! pls to call method 'initCrashReport' first!");
    }
  }

  public static void testNativeCrash() {
    if (!CrashState.crashlyticsEnabled) {
      Log.w(Logger.tag, "Can not test native crash because Crashlytics is disable.");
      return;
    }
    if (CrashState.isInitialized()) {
      // The native counterpart of testJavaCrash, handing off to clearNativeCache.
      CrashMonitor.getInstance().clearNativeCache();
    } else {
      Log.e(Logger.tag, "testNativeCrash fail! pls to call method 'initCrashReport' first!");
    }
  }
}
