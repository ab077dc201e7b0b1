package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.hardware.display.DisplayManager;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Window;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.internal.DisplayConfig;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The device's part of the start command: the app's data kept in {@link #DIR} from one start to the
 * next, the values the code reads taken from this machine, and Android's hosting of the app's
 * services and alarms.
 */
public final class Device {
    /** The device's storage; the app's data dir is the folder named after its package. */
    static final Path DIR = Paths.get("target/device").toAbsolutePath();
    private static final String PACKAGE = "cn.jj.gag.sdk";

    private Device() {
    }

    /**
     * Before the application is created: the data of the last start in place, this process's pid,
     * and an uncaught exception ends the process, as Android's runtime does.
     */
    static void setUp() throws IOException {
        Files.createDirectories(DIR.resolve(PACKAGE));
        Files.createSymbolicLink(RuntimeEnvironment.getTempDirectory().getBasePath().resolve(PACKAGE + "-dataDir"), DIR.resolve(PACKAGE));
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("FATAL EXCEPTION: " + thread.getName() + ": " + e + "; the process ends");
            System.exit(1);
        });
    }

    /** The values the code reads: disk, install time, telephony, display modes. */
    static void values(Application app) {
        File data = DIR.toFile();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (data.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (data.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (data.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        // installed when the device's storage was first made
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = data.lastModified();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        // this machine has no display: the screen's own mode and one at twice its refresh rate
        Display display = app.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        Display.Mode mode = display.getMode();
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, mode, new Display.Mode(mode.getModeId() + 1,
                mode.getPhysicalWidth(), mode.getPhysicalHeight(), mode.getRefreshRate() * 2));
    }

    /** The display switches to the mode that the top window prefers (0: none), as Android's window manager does. */
    static void displayMode(Window window) throws ReflectiveOperationException {
        Display display = window.getWindowManager().getDefaultDisplay();
        int mode = window.getAttributes().preferredDisplayModeId;
        if (mode != 0 && mode != display.getMode().getModeId()) {
            // Robolectric's own way to change a display, not public
            Method change = ShadowDisplayManager.class.getDeclaredMethod("changeDisplay", int.class, Consumer.class);
            change.setAccessible(true);
            change.invoke(null, display.getDisplayId(), (Consumer<DisplayConfig>) config -> {
                config.supportedModes = display.getSupportedModes();
                config.modeId = mode;
            });
        }
    }

    /** Sends each alarm that is due. */
    static void alarms(Application app) {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (dueIn(alarm) <= 0) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    /** Milliseconds until an alarm is due: by the wall clock the app reads (this machine's), or the uptime clock. */
    private static long dueIn(ShadowAlarmManager.ScheduledAlarm alarm) {
        boolean wallClock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
        return alarm.getTriggerAtMs() - (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime());
    }

    /**
     * The app ending its own process ends the start (exit 0); an alarm it left behind starts the app
     * again when it is due, as Android does: the start command runs a new process (exit 75).
     */
    @Implements(android.os.Process.class)
    public static class Kill extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            if (pid != myPid()) {
                ShadowProcess.killProcess(pid);
                return;
            }
            long wait = -1;
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
                long due = Math.max(0, dueIn(alarm));
                wait = wait < 0 ? due : Math.min(wait, due);
            }
            System.out.println("the process ends" + (wait < 0 ? "" : "; its alarm starts it again in " + wait + " ms"));
            try {
                Thread.sleep(Math.max(wait, 0));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            System.exit(wait < 0 ? 0 : 75);
        }
    }

    /** A value in kB from a /proc file of lines "Name:   value kB", 0 when absent. */
    private static long kb(String file, String name) {
        try {
            for (String line : Files.readAllLines(Paths.get(file))) {
                if (line.startsWith(name + ":")) {
                    return Long.parseLong(line.substring(name.length() + 1).trim().split("\\s+")[0]);
                }
            }
        } catch (IOException | RuntimeException e) {
            // a process that is gone, or a file this machine does not have
        }
        return 0;
    }

    /** The memory figures, from this machine's /proc. */
    @Implements(ActivityManager.class)
    public static class Memory extends ShadowActivityManager {
        @Implementation(minSdk = 34, methodName = "getMemoryInfo")
        @Override
        protected void getMemoryInfoU(ActivityManager.MemoryInfo info) {
            info.totalMem = kb("/proc/meminfo", "MemTotal") * 1024;
            info.availMem = kb("/proc/meminfo", "MemAvailable") * 1024;
            // the kernel's own low-memory mark
            try {
                info.threshold = Long.parseLong(Files.readAllLines(Paths.get("/proc/sys/vm/min_free_kbytes")).get(0).trim()) * 1024;
            } catch (IOException e) {
                info.threshold = 0;
            }
            info.lowMemory = info.availMem <= info.threshold;
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                String file = "/proc/" + pids[i] + "/smaps_rollup";
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = (int) kb(file, "Pss");
                infos[i].otherPrivateDirty = (int) kb(file, "Private_Dirty");
                infos[i].otherSharedDirty = (int) kb(file, "Shared_Dirty");
            }
            return infos;
        }
    }

    /**
     * Android's hosting of the app's own services: one instance a service, created by its first start
     * or bind. A start runs onStartCommand; a bind runs onBind once and gives the binder to the client;
     * the last client's unbind runs onUnbind; a service neither started nor bound is destroyed. Other
     * packages' services are left to Robolectric.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Services extends ShadowContextImpl {
        private static final Map<ComponentName, Hosted> running = new HashMap<>();
        private static final Map<ServiceConnection, ComponentName> bindings = new HashMap<>();

        /** One running service; its calls run on the main thread, in the order they were asked. */
        private static final class Hosted {
            final ComponentName name;
            final Set<ServiceConnection> clients = new HashSet<>();
            boolean started;
            Service service;
            Intent bindIntent;
            IBinder binder;
            int startId;

            Hosted(ComponentName name) {
                this.name = name;
            }

            Service service(Intent intent) {
                if (service == null) {
                    try {
                        service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create().get();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return service;
            }
        }

        private static ComponentName own(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            return info == null || !info.serviceInfo.packageName.equals(app.getPackageName()) ? null
                    : new ComponentName(app, info.serviceInfo.name);
        }

        private static void post(Runnable step) {
            new Handler(Looper.getMainLooper()).post(step);
        }

        /** Destroys a service that is neither started nor bound. */
        private static void endIfIdle(Hosted hosted) {
            if (!hosted.started && hosted.clients.isEmpty()) {
                running.remove(hosted.name);
                post(() -> {
                    if (hosted.service != null) {
                        hosted.service.onDestroy();
                        System.out.println("service destroyed " + hosted.name.getShortClassName());
                    }
                });
            }
        }

        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName name = own(intent);
            if (name == null) {
                return super.startService(intent);
            }
            synchronized (running) {
                Hosted hosted = running.computeIfAbsent(name, Hosted::new);
                hosted.started = true;
                post(() -> {
                    hosted.service(intent).onStartCommand(intent, 0, ++hosted.startId);
                    System.out.println("service started " + name.getShortClassName());
                });
            }
            return name;
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ComponentName name = own(intent);
            if (name == null) {
                return super.bindService(intent, connection, flags);
            }
            synchronized (running) {
                Hosted hosted = running.computeIfAbsent(name, Hosted::new);
                hosted.clients.add(connection);
                bindings.put(connection, name);
                post(() -> {
                    if (hosted.binder == null) {
                        hosted.bindIntent = intent;
                        hosted.binder = hosted.service(intent).onBind(intent);
                    }
                    synchronized (running) {
                        if (!name.equals(bindings.get(connection))) {
                            // unbound before the service answered
                            return;
                        }
                    }
                    connection.onServiceConnected(name, hosted.binder);
                });
            }
            return true;
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            synchronized (running) {
                ComponentName name = bindings.remove(connection);
                Hosted hosted = name == null ? null : running.get(name);
                if (hosted == null) {
                    super.unbindService(connection);
                    return;
                }
                hosted.clients.remove(connection);
                if (hosted.clients.isEmpty()) {
                    post(() -> hosted.service.onUnbind(hosted.bindIntent));
                    endIfIdle(hosted);
                }
            }
        }

        @Implementation
        @Override
        protected boolean stopService(Intent intent) {
            ComponentName name = own(intent);
            if (name == null) {
                return super.stopService(intent);
            }
            synchronized (running) {
                Hosted hosted = running.get(name);
                if (hosted == null || !hosted.started) {
                    return false;
                }
                hosted.started = false;
                endIfIdle(hosted);
                return true;
            }
        }
    }
}
