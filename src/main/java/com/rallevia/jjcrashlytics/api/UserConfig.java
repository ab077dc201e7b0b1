/*
 * Keeps a CrashHandleCallback behind synchronized access; the overriding getter returns this
 * subclass's field, which is null until the setter runs.
 */
package com.rallevia.jjcrashlytics.api;

import com.rallevia.jjcrashlytics.config.CrashlyticsConfig;

/**
 * 外部可控的配置项
 */
public class UserConfig extends CrashlyticsConfig {
  @Override
  public synchronized CrashHandleCallback getCrashHandleCallback() {
    return crashHandleCallback;
  }

  public synchronized void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
    this.crashHandleCallback = crashHandleCallback;
  }

  private com.rallevia.jjcrashlytics.api.CrashHandleCallback crashHandleCallback;
}
