/*
 * Writes formatted messages to the Android log under one shared tag, choosing info, debug, warn or
 * error by a numeric priority. Each public method returns true only if a line was written. Callers
 * such as DataStore use that result to decide whether to also print a stack trace.
 */
package com.rallevia;

import android.util.Log;

import java.util.Locale;

public final class Logger {
    public static String tag = "JJCrashlytics";
    public static String initTag = "JJCrashlyticsInit";
    /**
     * When this is false, every method returns false and writes nothing.
     */
    public static boolean enabled = true;

    /**
     * Calls String.format with Locale.US only when there are arguments, so a message with no
     * arguments is logged exactly as given, even if it contains "%". A null message is logged as
     * "null".
     */
    private static boolean printLog(int priority, String message, Object... args) {
        String printMessage;
        if (!enabled) {
            return false;
        }
        if (message == null) {
            printMessage = "null";
        } else if (args == null || args.length == 0) {
            printMessage = message;
        } else {
            printMessage = String.format(Locale.US, message, args);
        }
        // Priorities 0 and 5 both go to info, 1 to debug, 2 to warn and 3 to error; any other
        // value logs nothing and returns false.
        switch (priority) {
            case 0:
            case 5:
                Log.i(tag, printMessage);
                return true;
            case 1:
                Log.d(tag, printMessage);
                return true;
            case 2:
                Log.w(tag, printMessage);
                return true;
            case 3:
                Log.e(tag, printMessage);
                return true;
            default:
                return false;
        }
    }

    /**
     * Adds the class name in front of the message; infoWithClass(DataStore.class, "n=%d", 3) logs
     * "[DataStore] n=3".
     */
    public static boolean infoWithClass(Class c, String message, Object... args) {
        return printLog(0, String.format(Locale.US, "[%s] %s", c.getSimpleName(), message), args);
    }

    public static boolean info(String message, Object... args) {
        return printLog(0, message, args);
    }

    /**
     * Logs the throwable as text at warn priority, and returns whether it was written.
     */
    public static boolean warnException(Throwable throwable) {
        if (enabled) {
            return printLog(2, CommonUtils.throwableToString(throwable), new Object[0]);
        }
        return false;
    }

    public static boolean debugWithClass(Class c, String message, Object... args) {
        return printLog(1, String.format(Locale.US, "[%s] %s", c.getSimpleName(), message), args);
    }

    public static boolean notice(String message, Object... args) {
        return printLog(5, message, args);
    }

    /**
     * Same as warnException but at error priority.
     */
    public static boolean errorException(Throwable throwable) {
        if (enabled) {
            return printLog(3, CommonUtils.throwableToString(throwable), new Object[0]);
        }
        return false;
    }

    public static boolean debug(String message, Object... args) {
        return printLog(1, message, args);
    }

    public static boolean warn(String message, Object... args) {
        return printLog(2, message, args);
    }

    public static boolean error(String message, Object... args) {
        return printLog(3, message, args);
    }
}
