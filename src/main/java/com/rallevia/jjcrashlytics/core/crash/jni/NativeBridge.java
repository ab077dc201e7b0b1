/*
 * Java side of the native crash library: native declarations to register the crash and ANR
 * handlers, plus public methods that native code calls back into. getInstance(Context) creates the
 * singleton, loads the library once and records the result in soExists, and getInstance() only
 * returns what was created. handleANR forwards to AnrMonitor.checkAnr, and handleNativeException
 * to NativeCrashReporter.reportNativeCrash.
 */
package com.rallevia.jjcrashlytics.core.crash.jni;

import android.content.Context;

import com.rallevia.CommonUtils;
import com.rallevia.CrashState;

/**
 * JJCrashlytics Native SDK
 * Native Module, Communicate with Android layer
 */
public class NativeBridge {
    /**
     * Built from the app's files directory; passed to the native tracer on register and read back
     * by AnrMonitor.reportAnr.
     */
    public String anrTraceFilePath;

    /**
     * True only after loadLibrary succeeded; triggerTestCrash checks it before calling native
     * code.
     */
    public static boolean soExists = false;
    private final Context ctx;

    /**
     * Forwarded as the last argument of register in NativeCrashReporter.startNativeMonitor.
     */
    private static boolean isInitInCSharp = false;

    public static boolean IsInitInCSharp() {
        return isInitInCSharp;
    }

    public static void setIsInitInCSharp(boolean isInState) {
        isInitInCSharp = isInState;
    }

    /*
     * Interface
     */
    /**
     * register the native ANR tracer
     */
    protected native void anrTraceRegister(int sdkVersion, String anrFilePath);

    /**
     * unregister the ANR tracer
     */
    protected native void anrTraceUnregister();

    /*
     * Interface
     */
    /**
     * register JJCrashlytics Native SDK
     * @param dumpDir minidump directory
     * @param gameId game id
     */
    protected native void register(String dumpDir, String gameId, boolean autoDump, boolean isSharp);

    /**
     * unregister JJCrashlytics Native SDK
     */
    protected native void unregister();

    /**
     * Update minidump prefix
     */
    protected native void updateDumpPrefix(String newGameId);

    /**
     * trigger a test native crash
     */
    protected native void testCrash();


    /*
     * JNI method bridge
     */

    private NativeBridge(Context ctx) {
        this.ctx = CommonUtils.getAppContext(ctx);
        anrTraceFilePath = this.ctx.getFilesDir().toString() + "/jjcrashlytics_anr.trace";
    }

    /**
     * getTid
     */
    public final long getThreadId() {
        // Returns the Java id of the calling thread.
        return Thread.currentThread().getId();
    }

    /**
     * handleANR
     */
    public final void handleANR(boolean silentMode) {
        // The flag becomes checkAnr's chockBlock, which decides whether the native trace file is
        // appended to the report.
        AnrMonitor.getInstance(ctx).checkAnr(silentMode);
    }

    /**
     * handleSignalException
     */
    public final void handleNativeException(String minidumpPath, boolean chockBlock, long jniEnvReadyTimeMs) {
        // Does nothing when CrashState reports crash capture disabled.
        if(CrashState.isEnabled()){
            NativeCrashReporter.peekInstance().reportNativeCrash(minidumpPath, chockBlock, jniEnvReadyTimeMs);
        }
    }

    /**
     * JNI C# to Android
     */
    public native boolean callNativeCallback(String crash_info);

    public native String getJJHandlerLog();

    private static NativeBridge nativeBridge;

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static NativeBridge getInstance() {
        synchronized (NativeBridge.class) {
            synchronized (NativeBridge.class) {
                return nativeBridge;
            }
        }
    }
    public static NativeBridge getInstance(Context ctx) {
        synchronized (NativeBridge.class) {
            synchronized (NativeBridge.class) {
                if (nativeBridge == null) {
                    // The instance is kept even if loading fails; later native calls then throw
                    // UnsatisfiedLinkError, which the start/stop callers catch.
                    nativeBridge = new NativeBridge(ctx);
                    try {
                        System.loadLibrary("JBreakPad");
                        soExists = true;
                    } catch (UnsatisfiedLinkError e) {
                        soExists = false;
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return nativeBridge;
            }
        }
    }

}
