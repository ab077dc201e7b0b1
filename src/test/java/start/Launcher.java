/*
 * Runs the app under Robolectric as one JUnit test that is driven by standard input. main runs the
 * test. run prepares the device and the servers, opens the launch activity, and then handles one
 * input line at a time: tokens splits the line, handle acts on it, idle settles what it caused,
 * and the result is printed after "=> ", or the error after "!!". Launcher keeps its own back
 * stack in activities, stopped and requests, and open and close move activities through their
 * lifecycle in Android's order. A first token that is not a command is taken as a class; its
 * method is called by reflection, with values parsed from the tokens and a context or a printing
 * proxy for parameters the line does not give.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jj.tkappwidgetsdk.core.signin.TKSignInMediumAppWidget;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.WeChatApp;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.android.linkboost.multi.ShadowVpnBuilder;

/**
 * The start command (README "Start"): Android's part under Robolectric, then the Unity game's part:
 * one call per line of standard input, invoked as Unity's JNI bridge does. The Unity stand-in prints
 * each message sent to the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowVpnBuilder.class, Device.Memory.class, Device.Services.class, Device.Kill.class, Launcher.DeviceCamera.class,
        Launcher.Page.class, Launcher.FileChooser.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Launcher {
    // The back stack, bottom first. top() and last() read its final element, so both throw while
    // it is empty.
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Activities in the background (stopped), and what each activity started for a result was asked by. */
    private final Set<Activity> stopped = new HashSet<>();
    // Keyed by the activity that was started for a result. close takes the entry out and delivers
    // the finishing activity's result to the caller.
    private final Map<Activity, Request> requests = new HashMap<>();
    // Permission requests already answered. getLastRequestedPermission keeps returning the same
    // last request, so without this set permit would answer it again.
    private final Set<Object> answered = new HashSet<>();
    /** The last request to another app (a pick, the permission screen), waiting for the user. */
    private Request pending;
    // System.nanoTime of the last idle step. idle advances the main looper by the difference, so
    // the device's clock keeps pace with real time, including the time spent waiting for input.
    private long clock = System.nanoTime();
    // The raw descriptor 0, read one byte at a time. Nothing is read ahead, so a process started
    // after the app restarts itself finds the following lines still unread.
    private static final FileInputStream STDIN = new FileInputStream(FileDescriptor.in);
    // 0 until the first "widget" command creates the widget; later calls redraw the same one.
    private int widgetId;
    // Width and height in pixels, taken from the provider's minWidth and minHeight, which are used
    // to measure and lay out the widget.
    private int[] widgetSize;

    // The activity that asked, and the recorded start holding its intent and request code; a
    // request code below 0 means no result is expected.
    private record Request(Activity caller, ShadowActivity.IntentForResult intent) {
    }

    /** The page's script: each script that the app runs in the page is printed, as the page receives it. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * A javascript: URL is printed with the "page " prefix, and any other URL is loaded
         * without printing; both still go to Robolectric's loadUrl.
         */
        @Implementation
        @Override
        protected void loadUrl(String url) {
            if (url.startsWith("javascript:")) {
                System.out.println("page " + url);
            }
            super.loadUrl(url);
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Every evaluated script is printed before Robolectric's own handling, which keeps its
            // callback behaviour.
            System.out.println("page " + script);
            super.evaluateJavascript(script, callback);
        }
    }

    /** The device's WebView: the files a chooser's answer hands to the page. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class FileChooser {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // A one-element array is returned only for RESULT_OK with a data URI. A cancel or an
            // answer without data gives null, which the page's callback receives as no file
            // chosen.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    /** The device's camera: the one the app opened last sees what `camera` shows it. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Replaced by each open() call and read by the "camera" command, which needs the app to
         * have opened a camera first.
         */
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // Opens through Robolectric's shadow and records the camera in the same step.
            return opened = ShadowCamera.open();
        }
    }

    // Runs the test through JUnitCore without an outer runner and exits 0 on success, else 1.
    // Device.Kill can end the process earlier, with 0 or 75.
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("!! the app failed to start: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    // The steps run in order: storage and process set-up, device values and clocks, servers,
    // settings, camera, then the launch and the input loop.
    @Test
    public void run() throws Exception {
        // With lazy loading on, the getApplication call below creates the application, so the
        // data-dir link, the pid and the crash handler must already be in place.
        Device.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Device.values(app);
        // Gives the wall clock the app reads this machine's time, the same clock Device.dueIn
        // compares RTC alarms against.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Started before the settings below are written, because they are built from its BASE
        // address.
        server.GameServer.start();
        // These permissions are granted up front as a device grants them at install; any others
        // wait for the "allow" or "deny" command.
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
        // the device's back camera
        Camera.CameraInfo camera = new Camera.CameraInfo();
        // A single camera, id 0, facing back with its sensor turned 90 degrees, which is what the
        // app finds when it lists cameras.
        camera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        camera.orientation = 90;
        ShadowCamera.addCameraInfo(0, camera);
        // as on a device, where the app's native library dir is always set
        app.getApplicationInfo().nativeLibraryDir = app.getApplicationInfo().dataDir + "/lib";
        // The intent for the package's launcher activity. It is opened with no request, since
        // nothing waits for its result.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch, null);
        // Runs what the launch posted, so the first input line meets a started app.
        idle();
        // Stops at end of input, when readLine returns null.
        for (String line; (line = readLine()) != null; ) {
            // Blank lines are skipped without printing anything.
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                // idle runs after the command so that posted work, started activities and finishes
                // have settled before the result is printed.
                Object ret = handle(tokens(line.trim()));
                idle();
                System.out.println("=> " + show(ret));
            } catch (Throwable e) {
                // Reflection wraps the app's exception in an InvocationTargetException, so its
                // cause is printed when there is one; the loop then goes on to the next line.
                System.out.println("!! " + (e.getCause() != null ? e.getCause() : e));
            }
            // The messages recorded for this line are discarded, so the next line starts with
            // none.
            UnityPlayer.messages.clear();
        }
    }

    /** One line of standard input, read unbuffered so that a new process after a restart reads on from there. */
    private static String readLine() throws IOException {
        // Bytes are collected and decoded as UTF-8 only once the line is complete, so a multi-byte
        // character is never split.
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // The loop's update part writes each byte that is not '\n'; the newline itself is not
        // stored.
        for (int b; (b = STDIN.read()) != '\n'; line.write(b)) {
            // At end of input, a final line without a newline is still returned; an empty
            // remainder returns null and ends run's loop. A trailing '\r' is kept, and run's trim
            // removes it.
            if (b < 0) {
                return line.size() > 0 ? line.toString("UTF-8") : null;
            }
        }
        return line.toString("UTF-8");
    }

    // Throws while no activity is open, for example after the last one has closed.
    private Activity top() {
        return last().get();
    }

    private ActivityController<? extends Activity> last() {
        return activities.get(activities.size() - 1);
    }

    /**
     * Creates the activity an intent names in front of the top one, which goes to the background; a
     * singleTask one that runs gets the intent instead, the activities above it finish and it comes to the front.
     */
    private void open(Intent intent, Request request) throws Exception {
        // The intent must name its component explicitly; a class that cannot be loaded ends the
        // command with an error.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The first open activity of the same class, at any depth in the stack.
        ActivityController<? extends Activity> running = activities.stream().filter(c -> c.get().getClass() == cls).findFirst().orElse(null);
        // Only a singleTask activity is reused. Any other launch mode falls through and creates a
        // second instance above the first.
        if (running != null && top().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // Taking it out of stopped records that it will be in front again; the flag tells
            // whether it has to be restarted.
            boolean background = stopped.remove(running.get());
            // Closes the activity just above it, one each pass, until it is the top. close does
            // not restart it, because it is already out of stopped.
            while (running != last()) {
                close(activities.get(activities.indexOf(running) + 1));
            }
            (background ? running.restart() : running.pause()).newIntent(intent).resume();
            return;
        }
        // The current top, or null for the first launch.
        ActivityController<? extends Activity> below = activities.isEmpty() ? null : last();
        // add returns false for an activity already in the background, so it is not paused twice.
        if (below != null && stopped.add(below.get())) {
            below.pause();
        }
        // The request is stored under the new instance before setup, so that close can later find
        // its caller.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        if (request != null) {
            requests.put(controller.get(), request);
        }
        // setup runs create, start, post-create, resume and makes the window visible.
        activities.add(controller.setup());
        if (below != null) {
            // The activity below is stopped only after the new one is resumed: pause the old, show
            // the new, stop the old.
            below.stop();
        }
    }

    /** A finishing activity is paused, answers its caller, uncovers the one below it, stops and is destroyed. */
    private void close(ActivityController<? extends Activity> controller) {
        // Whether this is the top is read before the activity is removed from the stack.
        Activity activity = controller.get();
        boolean top = controller == last();
        activities.remove(controller);
        // An activity in the background is already paused and stopped, so it is only destroyed.
        boolean background = stopped.remove(activity);
        if (!background) {
            controller.pause();
        }
        Request request = requests.remove(activity);
        // Only a start with a request code of 0 or more is answered, using the code and intent the
        // activity set with setResult.
        if (request != null && request.intent().requestCode >= 0) {
            shadowOf(request.caller()).receiveResult(request.intent().intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        // Only when the top closes is the new top, if it was stopped, restarted and resumed;
        // taking it out of stopped marks it as in front.
        if (top && !activities.isEmpty() && stopped.remove(top())) {
            last().restart().resume();
        }
        if (!background) {
            // Stopped after the uncovered activity has resumed, then destroyed.
            controller.stop();
        }
        controller.destroy();
    }

    /** Runs the main looper with the device's clock following real time, and what the app starts. */
    private void idle() throws Exception {
        // Ten rounds with a 30 ms sleep each, about 300 ms of real time per call, so chains of
        // posts, alarms and starts can settle.
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 10; i++) {
            long now = System.nanoTime();
            // Advances the looper by the real time since the last step. After 5 s of waiting for
            // input, the first round runs everything due within those 5 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
            clock = now;
            // Fires the alarms that became due as the clock moved.
            Device.alarms(app);
            // Both records are read in the same round: the top activity's start-for-result record
            // gives the caller and request code, and the application's list gives the intent.
            ShadowActivity.IntentForResult forResult = activities.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            Intent next = shadowOf(app).getNextStartedActivity();
            Request request = forResult == null ? null : new Request(top(), forResult);
            // A start within the app's own package opens in this stack, carrying its request.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next, request);
            } else if (next != null && !WeChatApp.answer(app, next)) {
                // A plain start, with a request code below 0, leaves the earlier pending request
                // in place.
                pending = request != null && request.intent().requestCode >= 0 ? request : pending;
                System.out.println("started " + next);
            }
            // Iterates over a copy, because close removes from the list.
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                if (c.get().isFinishing()) {
                    close(c);
                }
            }
            if (!activities.isEmpty()) {
                // The display follows the mode the top window prefers, as Device.displayMode
                // applies it.
                Device.displayMode(top().getWindow());
            }
            // The sleep lets the servers' and the app's other threads run between rounds.
            Thread.sleep(30);
        }
    }

    // t.get(0) picks a command, and the tokens after it are that command's arguments.
    private Object handle(List<String> t) throws Exception {
        switch (t.get(0)) {
            case "back": {
                // A key press is DOWN then UP. It goes to the dialog showing over the top activity
                // when there is one, else to the activity.
                Dialog dialog = dialog();
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (dialog != null) {
                        dialog.dispatchKeyEvent(key);
                    } else {
                        top().dispatchKeyEvent(key);
                    }
                }
                // Read before idle closes a finishing activity, so the name is still that of the
                // activity that got the key.
                return dialog != null ? "dialog" : top().getClass().getSimpleName();
            }
            case "wait":
                // Moves the device's clock ahead at once, without any real wait; run's idle
                // follows as for any command.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(t.get(1))));
                return t.get(1);
            case "home":
                // The app goes to the background, runs there for one idle, and comes back. The
                // stopped set is not touched, because the same activity returns.
                last().pause().stop();
                idle();
                last().restart().resume();
                return top().getClass().getSimpleName();
            case "tap": {
                View view = view(t.get(1));
                // With no link text, the view is clicked and the result is whether a click
                // listener ran.
                if (t.size() < 3) {
                    return view.performClick();
                }
                // Link text needs a TextView whose text is Spanned, otherwise the cast fails and
                // the error is printed.
                Spanned text = (Spanned) ((TextView) view).getText();
                // a link whose text is the given text, else the first that contains it
                for (boolean exact : new boolean[]{true, false}) {
                    for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
                        String linkText = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
                        if (exact ? linkText.equals(t.get(2)) : linkText.contains(t.get(2))) {
                            link.onClick(view);
                            return true;
                        }
                    }
                }
                return false;
            }
            case "js": {
                // the page's script calling the app's bridge, as a click on the page does
                Object bridge = shadowOf(webView(top().getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
                for (Method m : bridge.getClass().getMethods()) {
                    // Matched by name and by a parameter count equal to the number of tokens, so
                    // here every parameter, even a context, takes a token.
                    if (m.getName().equals(t.get(1)) && m.getParameterCount() == t.size() - 2) {
                        return m.invoke(bridge, arguments(m, t.subList(2, t.size())));
                    }
                }
                throw new NoSuchMethodException(t.get(1));
            }
            case "allow":
            case "deny":
                return permit(t.get(0).equals("allow"));
            case "pick": {
                // the gallery answers the picture's URI; the camera and the crop app store it at the request's output
                File file = new File(t.get(1));
                // Answers the request recorded as pending by idle, and clears it, so each request
                // is answered once.
                Request request = pending;
                pending = null;
                // Camera and crop requests carry EXTRA_OUTPUT, the place where the picture must be
                // stored.
                Uri output = request.intent().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
                // Without an output, a media content URI is built from the file's path hash, so
                // the same file always gives the same URI.
                Uri uri = output != null ? output : Uri.parse("content://media/external/images/media/" + Math.abs(file.getAbsolutePath().hashCode()));
                // A file URI gets a copy of the picture; any other URI gets a supplier that opens
                // the file anew each time the app reads it.
                if (uri.getScheme().equals("file")) {
                    Files.copy(file.toPath(), Paths.get(uri.getPath()), StandardCopyOption.REPLACE_EXISTING);
                } else {
                    shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                        try {
                            return new FileInputStream(file);
                        } catch (FileNotFoundException e) {
                            throw new UncheckedIOException(e);
                        }
                    });
                }
                // With an output, the result carries no data, as a camera answers; otherwise the
                // data is the picture's URI, as a gallery answers.
                shadowOf(request.caller()).receiveResult(request.intent().intent, Activity.RESULT_OK, output != null ? null : new Intent().setData(uri));
                return uri;
            }
            case "choose": {
                // a tap on the page's file input: the page's file chooser, answered by `pick`
                WebView page = webView(top().getWindow().getDecorView());
                // Returns whether the page's client handles the chooser. If the client starts the
                // params' intent for a result, idle records it as pending, `pick` answers it, and
                // FileChooser.parseResult turns the answer into the array printed by the callback.
                return shadowOf(page).getWebChromeClient().onShowFileChooser(page, files -> System.out.println("page files " + show(files)),
                        new WebChromeClient.FileChooserParams() {
                            @Override
                            public int getMode() {
                                return MODE_OPEN;
                            }

                            @Override
                            public String[] getAcceptTypes() {
                                return new String[0];
                            }

                            @Override
                            public boolean isCaptureEnabled() {
                                return false;
                            }

                            @Override
                            public CharSequence getTitle() {
                                return null;
                            }

                            @Override
                            public String getFilenameHint() {
                                return null;
                            }

                            @Override
                            public Intent createIntent() {
                                return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                            }
                        });
            }
            case "camera": {
                Camera.Size size = DeviceCamera.opened.getParameters().getPreviewSize();
                // The QR code holds the remaining tokens joined by spaces and is rendered at the
                // preview's size.
                BitMatrix code = new QRCodeWriter().encode(String.join(" ", t.subList(1, t.size())), BarcodeFormat.QR_CODE, size.width, size.height);
                // A YUV 4:2:0 frame, as Android's default NV21 preview uses: a luma plane of w*h
                // bytes plus w*h/2 bytes of chroma. For 640x480 that is 307200 + 153600 = 460800
                // bytes.
                byte[] frame = new byte[size.width * size.height * 3 / 2];
                // 128 in the chroma bytes means no colour; the loop below overwrites only the luma
                // plane.
                Arrays.fill(frame, (byte) 128);
                for (int y = 0; y < size.height; y++) {
                    for (int x = 0; x < size.width; x++) {
                        // A dark module becomes luma 0 and a light one 255.
                        frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
                    }
                }
                // Hands the frame to the preview callback the app set on the camera.
                shadowOf(DeviceCamera.opened).invokePreviewCallback(frame);
                return size.width + "x" + size.height;
            }
            case "location": {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(t.get(1)));
                fix.setLongitude(Double.parseDouble(t.get(2)));
                // Both the wall-clock time and the elapsed-realtime stamp are set, so the fix
                // counts as fresh by either clock.
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf((LocationManager) top().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                return fix;
            }
            // Installs a package that has only a name, plus a launcher activity "<name>.Main" with
            // a MAIN/LAUNCHER filter, so that lookups of that package and of its launch intent
            // succeed.
            case "install": {
                PackageInfo info = new PackageInfo();
                info.packageName = t.get(1);
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = t.get(1);
                shadowOf(top().getPackageManager()).installPackage(info);
                // with its launcher activity
                ComponentName main = new ComponentName(t.get(1), t.get(1) + ".Main");
                shadowOf(top().getPackageManager()).addActivityIfNotPresent(main);
                IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
                shadowOf(top().getPackageManager()).addIntentFilterForActivity(main, filter);
                return t.get(1);
            }
            case "widget": {
                AppWidgetManager widgets = AppWidgetManager.getInstance(top());
                // The widget is created by the first "widget" command only.
                if (widgetId == 0) {
                    // as a home screen does: the provider's initial layout, enabled, then updated
                    XmlResourceParser info = top().getPackageManager().getReceiverInfo(new ComponentName(top(), TKSignInMediumAppWidget.class),
                            PackageManager.GET_META_DATA).loadXmlMetaData(top().getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
                    // Moves to the first start tag, the provider element, whose attributes are
                    // read below.
                    while (info.next() != XmlResourceParser.START_TAG) {
                    }
                    // Dimensions in pixels; a missing attribute gives 0.
                    TypedArray size = top().getResources().obtainAttributes(info, new int[]{android.R.attr.minWidth, android.R.attr.minHeight});
                    widgetSize = new int[]{size.getDimensionPixelSize(0, 0), size.getDimensionPixelSize(1, 0)};
                    // The ENABLED broadcast goes to the provider before the widget exists, in the
                    // order a home screen uses.
                    new TKSignInMediumAppWidget().onReceive(top(), new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
                    // The layout is the initialLayout resource id from the Android namespace, or 0
                    // when the attribute is absent.
                    widgetId = shadowOf(widgets).createWidget(TKSignInMediumAppWidget.class,
                            info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
                }
                // Lets the provider's updates reach the widget's views before they are measured
                // and drawn.
                idle();
                View widget = shadowOf(widgets).getViewFor(widgetId);
                // Measured at exactly the provider's minimum size and laid out at the origin, so
                // the drawing has that size.
                widget.measure(View.MeasureSpec.makeMeasureSpec(widgetSize[0], View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(widgetSize[1], View.MeasureSpec.EXACTLY));
                widget.layout(0, 0, widgetSize[0], widgetSize[1]);
                return draw(widget, null, t.get(1));
            }
            case "broadcast":
            case "service": {
                Intent intent = new Intent(t.get(1));
                for (String arg : t.subList(2, t.size())) {
                    // Each extra token is split at its first '=' into a string extra, so every
                    // token after the action must contain '='.
                    intent.putExtra(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                }
                if (t.get(0).equals("service")) {
                    // as another app (a push app) starts the app's service for that action
                    top().startService(intent.setPackage(top().getPackageName()));
                } else {
                    top().sendBroadcast(intent);
                }
                return t.get(1);
            }
            case "notifications":
                // "on" enables notifications; any other word disables them.
                shadowOf((NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(t.get(1).equals("on"));
                return t.get(1);
            case "rotate": {
                Configuration config = new Configuration(top().getResources().getConfiguration());
                // Landscape becomes portrait and anything else becomes landscape, so an undefined
                // orientation turns into landscape.
                config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
                // Robolectric applies the change to the top controller, which delivers it to the
                // activity in the same way as a real configuration change.
                activities.get(activities.size() - 1).configurationChange(config);
                return config.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
            }
            case "start": {
                // A bare class name is completed with the app's package by className.
                Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), className(t.get(1))));
                for (String arg : t.subList(2, t.size())) {
                    int eq = arg.indexOf('=');
                    // A key=value token without "://" becomes an extra, and any other token
                    // becomes a VIEW action with that token as the data URI; if several are given,
                    // the last URI wins.
                    if (eq > 0 && !arg.contains("://")) {
                        intent.putExtra(arg.substring(0, eq), arg.substring(eq + 1));
                    } else {
                        intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(arg));
                    }
                }
                // Opened with no request, so its result goes nowhere.
                open(intent, null);
                return t.get(1);
            }
            case "shot":
                return draw(top().getWindow().getDecorView().getRootView(), dialog(), t.get(1));
            default:
                // The first token is a class, completed by className, and the second is the method
                // name.
                return call(Class.forName(className(t.get(0))), t.get(1), t.subList(2, t.size()));
        }
    }

    /** Draws a window, with the dialog that shows over it in its middle, into a PNG file. */
    private String draw(View root, Dialog dialog, String file) throws Exception {
        // The bitmap is at least 1x1, because a window that has not been laid out has a zero size,
        // which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog's window. For a 1080x1920 root and an 800x400 dialog, the shift
            // is (140, 760).
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // Depth first, in child order; returns null when the tree holds no WebView.
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog showing in front of the top activity, if one is. */
    private Dialog dialog() {
        // Searches the newest dialog first, so the one in front wins.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            // Unwraps wrapper contexts, such as a theme wrapper, until it reaches an activity, so
            // a dialog built on a wrapped activity still counts as that activity's.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == top()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The view of that id entry name (the app's or Android's) in the showing dialog, else in the top activity. */
    private View view(String name) {
        // Looks in the app's package first, then in Android's, so framework ids such as the
        // standard dialog buttons work as well.
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        id = id != 0 ? id : top().getResources().getIdentifier(name, "id", "android");
        Dialog dialog = dialog();
        // The dialog is searched first, so its view wins over a view with the same id in the
        // activity behind it.
        View view = dialog != null ? dialog.findViewById(id) : null;
        view = view != null ? view : top().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        return view;
    }

    /** The user's answer to the pending permission request: the activity's own, else a fragment's. */
    private Object permit(boolean grant) {
        // Searches from the top down for an activity whose last permission request has not been
        // answered yet.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                pending = null;
                // results also updates the app's permission state, so a later check agrees with
                // this answer.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results(request.requestedPermissions, grant));
                return Arrays.toString(request.requestedPermissions);
            }
        }
        // Otherwise the answer goes to the pending request: the permission screen a fragment
        // started, which must have been recorded earlier.
        Request request = pending;
        pending = null;
        String[] permissions = request.intent().intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The answer is the request intent itself plus the results extra.
        Intent answer = new Intent(request.intent().intent).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results(permissions, grant));
        // a fragment's request, on whichever activity: the answer goes to the fragment that the request names
        for (ActivityController<? extends Activity> c : activities) {
            // Delivered to every open activity; the one that made the request routes it by its
            // request code.
            shadowOf(c.get()).receiveResult(request.intent().intent, Activity.RESULT_OK, answer);
        }
        return Arrays.toString(permissions);
    }

    private static int[] results(String[] permissions, boolean grant) {
        if (grant) {
            // The app's permission state is changed first, so checks made while the result is
            // handled already see the new state.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        }
        int[] results = new int[permissions.length];
        // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
        Arrays.fill(results, grant ? 0 : -1);
        return results;
    }

    /** A return value as printed: an array by its elements. */
    private static String show(Object value) {
        // Arrays are read through reflection, so primitive arrays print by element too: int[]{1,
        // 2} prints as "[1, 2]".
        if (value == null || !value.getClass().isArray()) {
            return String.valueOf(value);
        }
        StringJoiner out = new StringJoiner(", ", "[", "]");
        for (int i = 0; i < Array.getLength(value); i++) {
            out.add(String.valueOf(Array.get(value, i)));
        }
        return out.toString();
    }

    private static String className(String name) {
        // A name with a dot is taken as fully qualified; any other name is placed in the app's
        // package.
        return name.contains(".") ? name : "cn.jj.gag.sdk." + name;
    }

    /** Calls the method by name whose typed parameters match the arguments, private ones included. */
    private Object call(Class<?> cls, String name, List<String> args) throws Exception {
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.getName().equals(name) || typed(m.getParameterTypes()) != args.size()) {
                continue;
            }
            Object[] values = arguments(m, args);
            m.setAccessible(true);
            // Before "initCrashReport" runs, the controller client's baseUrl field is set to the
            // crash-report server's CONTROLLER, so the reporter contacts that server.
            if (name.equals("initCrashReport")) {
                // the crash reporter's controller URL field, pointed at the server stand-in before it runs
                Field url = com.rallevia.ControllerClient.class.getDeclaredField("baseUrl");
                url.setAccessible(true);
                url.set(com.rallevia.ControllerClient.getOrCreateInstance(RuntimeEnvironment.getApplication(), 0), server.CrashReportServer.CONTROLLER);
            }
            // A static method is invoked with no instance; any other method runs on the instance
            // target finds.
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target(cls), values);
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.size() + " arguments");
    }

    /** A method's parameter values: the activity or a proxy where the game passes none, else the arguments parsed by type. */
    private Object[] arguments(Method m, List<String> args) throws Exception {
        // Tokens are consumed in order, one for each non-auto parameter; too few tokens end the
        // call with NoSuchElementException.
        Object[] values = new Object[m.getParameterCount()];
        Iterator<String> arg = args.iterator();
        for (int i = 0; i < values.length; i++) {
            Class<?> type = m.getParameterTypes()[i];
            values[i] = auto(type) ? supply(type) : parse(type, arg.next());
        }
        return values;
    }

    // Counts only the parameters that take a token.
    private static int typed(Class<?>[] types) {
        return (int) Arrays.stream(types).filter(t -> !auto(t)).count();
    }

    // Contexts, and interfaces other than Map, List and CharSequence, are auto: a Runnable or a
    // listener interface gets a proxy rather than a token.
    private static boolean auto(Class<?> type) {
        return Context.class.isAssignableFrom(type) || (type.isInterface() && !Map.class.isAssignableFrom(type)
                && !List.class.isAssignableFrom(type) && type != CharSequence.class);
    }

    private Object supply(Class<?> type) {
        if (Context.class.isAssignableFrom(type)) {
            // The top activity when it fits the parameter's type, for example Activity, else the
            // application.
            return type.isInstance(top()) ? top() : RuntimeEnvironment.getApplication();
        }
        // Object's methods are answered locally: toString gives the type name, hashCode gives 0,
        // and equals is identity. Every other call is printed as "callback Type.method[args]".
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("toString") ? type.getSimpleName() : m.getName().equals("hashCode") ? 0 : proxy == a[0];
            }
            System.out.println("callback " + type.getSimpleName() + "." + m.getName() + (a == null ? "()" : Arrays.toString(a)));
            Class<?> r = m.getReturnType();
            // Returns false for boolean, zero for other primitives, and null otherwise, so a
            // callback never blocks or changes what the app does.
            return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
        });
    }

    private static Object parse(Class<?> type, String s) throws Exception {
        // "null" gives null only for object types; for a primitive it is parsed as usual.
        if (s.equals("null") && !type.isPrimitive()) {
            return null;
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(s);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(s);
        } else if (type == boolean.class || type == Boolean.class) {
            // Boolean.parseBoolean gives true only for "true", in any case; every other token is
            // false.
            return Boolean.parseBoolean(s);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(s);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(s);
        } else if (Map.class.isAssignableFrom(type)) {
            // A Map gets the JSON object's values as strings: {"a":1} becomes a map from "a" to
            // "1".
            JSONObject json = new JSONObject(s);
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> k = json.keys(); k.hasNext(); ) {
                String key = k.next();
                map.put(key, json.get(key).toString());
            }
            return map;
        } else if (type != String.class && type != Object.class && type != CharSequence.class) {
            // Other object types are read from JSON by Gson; String, Object and CharSequence take
            // the raw token.
            return new Gson().fromJson(s, type);
        }
        return s;
    }

    /** The object the game holds for a class: the running activity, or the class's own instance. */
    private Object target(Class<?> cls) throws Exception {
        // A running activity of the class wins, searched from the bottom of the stack up.
        for (ActivityController<? extends Activity> c : activities) {
            if (cls.isInstance(c.get())) {
                return c.get();
            }
        }
        // Next, a non-null static field of that class's type, looked up in the class itself, then
        // in the top activity's class, then in the application's class.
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
        // Last, a static get* method that returns the class and takes no tokens, such as
        // getInstance(); its context or proxy parameters are supplied automatically.
        for (Method m : cls.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == cls && m.getName().startsWith("get")
                    && (m.getParameterCount() == 0 || typed(m.getParameterTypes()) == 0)) {
                m.setAccessible(true);
                return m.invoke(null, arguments(m, List.of()));
            }
        }
        throw new IllegalStateException("no instance of " + cls.getName());
    }

    /** Splits a line at spaces, keeping a JSON object or array ({...}, [...]) as one token. */
    static List<String> tokens(String line) {
        // depth counts open braces and brackets; a space splits tokens only at depth 0 and outside
        // quotes.
        List<String> out = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder cur = new StringBuilder();
        for (char c : line.toCharArray()) {
            // Quotes toggle only inside brackets, so at the top level "a b" splits into two
            // tokens. Inside, a space or bracket within a JSON string does not break the token,
            // and the quote characters are kept.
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
                // A run of spaces yields no empty tokens, since only a non-empty token is added.
                continue;
            }
            cur.append(c);
        }
        // Adds the last token, which no space followed.
        if (cur.length() > 0) {
            out.add(cur.toString());
        }
        return out;
    }
}
