package com.rallevia.jjcrashlytics.api;

import com.rallevia.jjcrashlytics.config.CrashCallback;

/**
 * 为crash设置的回调
 */
public class CrashHandleCallback extends CrashCallback {
}
