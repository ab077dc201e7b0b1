package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.android.linkboost.multi.ShadowVpnBuilder;

/**
 * The start command (README "Start"): Android's part under Robolectric, then the Unity game's part:
 * one call per line of standard input, invoked as Unity's JNI bridge does. The Unity stand-in prints
 * each message sent to the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowVpnBuilder.class, Device.Memory.class, Device.Services.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Launcher {
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    public static void main(String[] args) {
        JUnitCore.runClasses(Launcher.class);
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        Device.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Device.values(app);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        server.GameServer.start();
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE", "android.permission.VIBRATE");
        // the servers' URLs, through the settings the code reads
        app.getSharedPreferences("cn.jj.jjopsdks.cfg", 0).edit()
                .putString("jjpushsdk_push_server_url", server.GameServer.BASE + server.PushServer.REGISTER)
                .putString("jjpushsdk_push_server_url_test", server.GameServer.BASE + server.PushServer.REGISTER)
                .putString("jjpushsdk_msg_click_url", server.GameServer.BASE + server.PushServer.CLICK)
                .putString("jjpushsdk_msg_click_url_test", server.GameServer.BASE + server.PushServer.CLICK)
                .putString("jjanalyticssdk_config_server_url_test", server.GameServer.BASE + "/analytics/controller?")
                .putString("jjanalyticssdk_config_server_url", server.GameServer.BASE + "/analytics/test/controller?")
                .putString("jjgamesdk_reward_url", server.GameServer.BASE + "/h5/reward.html")
                .putString("jjgamesdk_submission_url", server.GameServer.BASE + "/h5/submission.html")
                .putString("jjgamesdk_online_cs_url", server.GameServer.BASE + "/h5/cs.html")
                .putString("jjgamesdk_channel_account_delete_url", server.GameServer.BASE + "/h5/channel_delete.html")
                .putString("jjgamesdk_account_delete_url", server.GameServer.BASE + "/h5/account_delete.html")
                .putString("jjgamesdk_privacy_list_url", server.GameServer.BASE + "/h5/privacy_list.html")
                .putString("jjgamesdk_revoke_account_delete_url", server.GameServer.BASE + "/account/revoke.php")
                .putString("jjgamesdk_webpage_cookies", server.GameServer.BASE + "/lobby/appssologin.php?j=%d&d=%s&p=%s&t=0")
                .commit();
        // as on a device, where the app's native library dir is always set
        app.getApplicationInfo().nativeLibraryDir = app.getApplicationInfo().dataDir + "/lib";
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        idle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                Object ret = handle(tokens(line.trim()));
                idle();
                System.out.println("=> " + ret);
            } catch (Throwable e) {
                System.out.println("!! " + (e.getCause() != null ? e.getCause() : e));
            }
            UnityPlayer.messages.clear();
        }
    }

    private Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    /** Creates the activity an intent names, and every activity it starts in turn. */
    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        activities.add(Robolectric.buildActivity(cls, intent).setup());
        idle();
    }

    private void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Device.alarms(RuntimeEnvironment.getApplication());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                open(next);
            } else if (next != null) {
                System.out.println("started " + next);
            }
            activities.removeIf(c -> c.get().isFinishing());
            Thread.sleep(30);
        }
    }

    private Object handle(List<String> t) throws Exception {
        switch (t.get(0)) {
            case "back":
                return top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            case "rotate": {
                Configuration config = new Configuration(top().getResources().getConfiguration());
                config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
                activities.get(activities.size() - 1).configurationChange(config);
                return config.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
            }
            case "start": {
                Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), className(t.get(1))));
                for (String arg : t.subList(2, t.size())) {
                    int eq = arg.indexOf('=');
                    if (eq > 0) {
                        intent.putExtra(arg.substring(0, eq), arg.substring(eq + 1));
                    } else {
                        intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(arg));
                    }
                }
                open(intent);
                return t.get(1);
            }
            case "shot": {
                View root = top().getWindow().getDecorView().getRootView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                root.draw(new android.graphics.Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(t.get(1))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return t.get(1);
            }
            default:
                return call(Class.forName(className(t.get(0))), t.get(1), t.subList(2, t.size()));
        }
    }

    private static String className(String name) {
        return name.contains(".") ? name : "cn.jj.gag.sdk." + name;
    }

    /** Calls the method by name whose typed parameters match the arguments, private ones included. */
    private Object call(Class<?> cls, String name, List<String> args) throws Exception {
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.getName().equals(name) || typed(m.getParameterTypes()) != args.size()) {
                continue;
            }
            Object[] values = new Object[m.getParameterCount()];
            Iterator<String> arg = args.iterator();
            for (int i = 0; i < values.length; i++) {
                Class<?> type = m.getParameterTypes()[i];
                values[i] = auto(type) ? supply(type) : parse(type, arg.next());
            }
            m.setAccessible(true);
            if (name.equals("initCrashReport")) {
                // the crash reporter's controller URL field, pointed at the server stand-in before it runs
                Field url = com.rallevia.ControllerClient.class.getDeclaredField("baseUrl");
                url.setAccessible(true);
                url.set(com.rallevia.ControllerClient.getOrCreateInstance(RuntimeEnvironment.getApplication(), 0), server.CrashReportServer.CONTROLLER);
            }
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target(cls), values);
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.size() + " arguments");
    }

    private static int typed(Class<?>[] types) {
        return (int) Arrays.stream(types).filter(t -> !auto(t)).count();
    }

    private static boolean auto(Class<?> type) {
        return Context.class.isAssignableFrom(type) || (type.isInterface() && !Map.class.isAssignableFrom(type)
                && !List.class.isAssignableFrom(type) && type != CharSequence.class);
    }

    private Object supply(Class<?> type) {
        if (Context.class.isAssignableFrom(type)) {
            return type.isInstance(top()) ? top() : RuntimeEnvironment.getApplication();
        }
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("toString") ? type.getSimpleName() : m.getName().equals("hashCode") ? 0 : proxy == a[0];
            }
            System.out.println("callback " + type.getSimpleName() + "." + m.getName() + (a == null ? "()" : Arrays.toString(a)));
            Class<?> r = m.getReturnType();
            return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
        });
    }

    private static Object parse(Class<?> type, String s) throws Exception {
        if (s.equals("null") && !type.isPrimitive()) {
            return null;
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(s);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(s);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(s);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(s);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(s);
        } else if (Map.class.isAssignableFrom(type)) {
            JSONObject json = new JSONObject(s);
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> k = json.keys(); k.hasNext(); ) {
                String key = k.next();
                map.put(key, json.get(key).toString());
            }
            return map;
        }
        return s;
    }

    /** The object the game holds for a class: the running activity, or the class's own instance. */
    private Object target(Class<?> cls) throws Exception {
        for (ActivityController<? extends Activity> c : activities) {
            if (cls.isInstance(c.get())) {
                return c.get();
            }
        }
        for (Class<?> holder : new Class<?>[]{cls, top().getClass(), RuntimeEnvironment.getApplication().getClass()}) {
            for (Field f : holder.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == cls) {
                    f.setAccessible(true);
                    if (f.get(null) != null) {
                        return f.get(null);
                    }
                }
            }
        }
        for (Method m : cls.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == cls && m.getName().startsWith("get")
                    && (m.getParameterCount() == 0 || typed(m.getParameterTypes()) == 0)) {
                m.setAccessible(true);
                Object[] values = new Object[m.getParameterCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = supply(m.getParameterTypes()[i]);
                }
                return m.invoke(null, values);
            }
        }
        throw new IllegalStateException("no instance of " + cls.getName());
    }

    /** Splits a line at spaces, keeping a JSON object or array ({...}, [...]) as one token. */
    static List<String> tokens(String line) {
        List<String> out = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder cur = new StringBuilder();
        for (char c : line.toCharArray()) {
            if (c == '"' && depth > 0) {
                quoted = !quoted;
            } else if (!quoted && (c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == '}' || c == ']')) {
                depth--;
            } else if (c == ' ' && depth == 0 && !quoted) {
                if (cur.length() > 0) {
                    out.add(cur.toString());
                    cur.setLength(0);
                }
                continue;
            }
            cur.append(c);
        }
        if (cur.length() > 0) {
            out.add(cur.toString());
        }
        return out;
    }
}
