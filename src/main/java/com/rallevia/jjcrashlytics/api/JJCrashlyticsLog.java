/*
 * Logging helpers that mirror the android.util.Log levels and also keep each message in LogBuffer.
 * Each level method replaces a null tag with "" and a null message with "null". It writes to
 * logcat only while CrashState.debugEnabled is true, but always appends to LogBuffer with a
 * one-letter level.
 */
package com.rallevia.jjcrashlytics.api;

import android.util.Log;

import com.rallevia.CrashState;
import com.rallevia.LogBuffer;

/**
 * 日志输出
 */

public class JJCrashlyticsLog {

    public static void d(String tag, String msg) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashState.debugEnabled) {
            Log.d(tag, msg);
        }
        LogBuffer.append("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashState.debugEnabled) {
            Log.e(tag, msg);
        }
        LogBuffer.append("E", tag, msg);
    }

    /**
     * The throwable reaches logcat only; LogBuffer receives just the tag and the message.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashState.debugEnabled) {
            Log.e(tag, msg, tr);
        }
        LogBuffer.append("E", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashState.debugEnabled) {
            Log.i(tag, msg);
        }
        LogBuffer.append("I", tag, msg);
    }

    /**
     * Passes size to LogBuffer.setCapacity without checking it.
     */
    public static void setCache(int size) {
        LogBuffer.setCapacity(size);
    }

    public static void v(String tag, String msg) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashState.debugEnabled) {
            Log.v(tag, msg);
        }
        LogBuffer.append("V", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashState.debugEnabled) {
            Log.w(tag, msg);
        }
        LogBuffer.append("W", tag, msg);
    }
}
