/*
 * TKAppWidgetSDK tests place a medium sign-in widget through Robolectric's AppWidgetManager shadow
 * and store its info JSON. They wait for the widget's view to be drawn and check its texts and
 * images. The static helpers build the stored info, place a widget, wait for a drawing that passes
 * a check, and read visible text. Tests also cover the status codes of store, notify and create,
 * and a widget click that opens the launcher activity and reaches the listener. The SDK is reached
 * through getInstance, and the click test expects the listener to be called once the launcher
 * activity is created.
 */
package cn.jj.tkappwidgetsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.channel.activity.CommonActivity;
import cn.jj.tkappwidgetsdk.core.signin.TKSignInMediumAppWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TKAppWidgetSDKTest {

    /** Widget info as the game stores it: one medium rule drawn from the files in src/test/resources/widget. */
    public static String info(String title, boolean login, int dayCount) {
        // Only the third rule has a widgetConfig. The title's %d is filled from dayCount. With
        // "已连续签到%d天" and 4, the widget shows "已连续签到", "4" and "天".
        String dir = new File("src/test/resources/widget").getAbsolutePath() + "/";
        return "{\"JJCheckInWidget_SG\":{\"configs\":{\"size1UnLoginBgImg\":\"" + dir + "unlogin.png\",\"configInfo\":["
                + "{\"ruleType\":1,\"rulePriority\":1,\"checkStateEnable\":false,\"widgetConfig\":{}},"
                + "{\"ruleType\":0,\"rulePriority\":9,\"checkStateEnable\":false,\"widgetConfig\":{}},"
                + "{\"ruleType\":1,\"rulePriority\":2,\"checkStateEnable\":false,\"widgetConfig\":{\"backgroundImg\":\"" + dir
                + "background.png\",\"title\":\"" + title + "\",\"subtitle\":\"明天再来\",\"dayBgImg\":\"" + dir + "day.png\","
                + "\"todayBgImg\":\"" + dir + "today.png\",\"checkImg\":\"" + dir + "check.png\",\"weekDataEnable\":true,\"colorStyleType\":2}}]},"
                + "\"data\":{\"isLogin\":" + login + ",\"dayCount\":" + dayCount + ",\"lastTime\":1700000000000,\"weekData\":[0,1,1,1,0,0,0]}}}";
    }

    public static int placeWidget() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns the new widget id for the medium provider and layout, which the SDK then reports
        // as widgetSize 1.
        return shadowOf(AppWidgetManager.getInstance(app)).createWidget(TKSignInMediumAppWidget.class, R.layout.tk_sign_in_app_widget_medium);
    }

    /** Runs the main looper until the updater's drawing of widget id passes the check. */
    public static View awaitDrawn(int id, Predicate<View> check) throws InterruptedException {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Up to 500 rounds of idling and 10 ms sleeps, at least five seconds. The sleep gives work
        // outside the main looper time to post its drawing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = shadowOf(manager).getViewFor(id);
            if (check.test(view)) {
                return view;
            }
            Thread.sleep(10);
        }
        // fail throws, so the null return is never reached.
        fail("widget " + id + " not drawn as expected");
        return null;
    }

    public static String text(View view, int id) {
        TextView textView = view.findViewById(id);
        // A hidden TextView counts as empty text, so the checks see only what the widget shows.
        return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() : "";
    }

    @Test
    public void queryListsThePlacedWidgetWithItsSize() {
        Application app = RuntimeEnvironment.getApplication();
        TKAppWidgetSDK sdk = TKAppWidgetSDK.getInstance(app);
        assertEquals("V1_0_1", TKAppWidgetSDK.version());
        // "[]" is expected while no widget is placed.
        assertEquals("[]", sdk.queryTKAppWidget(app));

        placeWidget();

        assertEquals("[{\"widgetType\":\"JJCheckInWidget_SG\",\"widgetSize\":1}]", sdk.queryTKAppWidget(app));
    }

    @Test
    public void storedInfoIsReadBackByTypeAndTheCommonConfigAsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TKAppWidgetSDK sdk = TKAppWidgetSDK.getInstance(app);

        assertEquals(0, sdk.storeTKAppWidgetInfo(app, info("连续%d天", true, 3)));
        assertEquals(0, sdk.storeTKAppWidgetInfo(app, "{\"JJWidgetSDKCommonConfig\":{\"gameId\":7}}"));
        // Text that is not JSON is rejected with 2 and leaves the earlier stored info in place.
        assertEquals(2, sdk.storeTKAppWidgetInfo(app, "not json"));

        JSONObject stored = new JSONObject(sdk.getTKAppWidgetInfo(app, "JJCheckInWidget_SG"));
        assertEquals(3, stored.getJSONObject("data").getInt("dayCount"));
        assertEquals(3, stored.getJSONObject("configs").getJSONArray("configInfo").length());
        assertEquals("{\"gameId\":7}", sdk.getTKAppWidgetInfo(app, "JJWidgetSDKCommonConfig"));
        // An unknown widget type reads back as an empty JSON object, not null.
        assertEquals("{}", sdk.getTKAppWidgetInfo(app, "OtherWidget"));
    }

    @Test
    public void notifyUpdateRedrawsThePlacedWidgetFromTheStoredInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TKAppWidgetSDK sdk = TKAppWidgetSDK.getInstance(app);
        int id = placeWidget();
        // Waits for the first drawing, made before any info is stored, in which the content area
        // is hidden.
        awaitDrawn(id, v -> v.findViewById(R.id.tk_widget_content).getVisibility() == View.GONE);
        sdk.storeTKAppWidgetInfo(app, info("已连续签到%d天", true, 4));

        // The types must come as a JSON array; the bare string at the end returns 2.
        assertEquals(0, sdk.notifyUpdateTKAppWidget(app, "[\"JJCheckInWidget_SG\"]"));

        View view = awaitDrawn(id, v -> text(v, R.id.tk_widget_title_day).equals("4"));
        assertEquals("已连续签到", text(view, R.id.tk_widget_title_first));
        assertEquals("天", text(view, R.id.tk_widget_title_second));
        assertEquals("明天再来", text(view, R.id.tk_widget_subtitle));
        // colorStyleType 2 draws the title in 0xFF085083.
        assertEquals(0xFF085083, ((TextView) view.findViewById(R.id.tk_widget_title_first)).getCurrentTextColor());
        assertNotNull(((ImageView) view.findViewById(R.id.tk_widget_background)).getDrawable());
        LinearLayout week = view.findViewById(R.id.tk_widget_week);
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < week.getChildCount(); i++) {
            View day = week.getChildAt(i);
            if (day.findViewById(R.id.tk_widget_day_check).getVisibility() == View.VISIBLE) {
                checked.add(text(day, R.id.tk_widget_day_text));
            }
        }
        // Only the days whose check image is visible are collected, by their labels.
        assertEquals(List.of("一", "二", "三"), checked);
        assertEquals(2, sdk.notifyUpdateTKAppWidget(app, "JJCheckInWidget_SG"));
    }

    @Test
    public void createReportsAnOldPlatformAndAMissingActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        int sdkInt = Build.VERSION.SDK_INT;
        // Forcing SDK_INT 25, below Android 8, makes the first call fail with 3. The finally block
        // restores the real level for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            TKAppWidgetSDK.getInstance(activity).createTKAppWidget(activity, "JJCheckInWidget_SG", 1, (code, msg) -> results.add(code + " " + msg));
            // A null activity gives 2 even on the old platform, so it is checked before the
            // version.
            TKAppWidgetSDK.getInstance(activity).createTKAppWidget(null, "JJCheckInWidget_SG", 1, (code, msg) -> results.add(code + " " + msg));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        }

        assertEquals(List.of("3 Platform version is earlier than Android 8.", "2 activity is null"), results);
    }

    @Test
    public void aWidgetClickOpensTheGameWhichHandsTheClickToTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName(app, CommonActivity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        List<String> clicks = new ArrayList<>();
        TKAppWidgetSDK sdk = TKAppWidgetSDK.getInstance(app);
        sdk.setTKAppWidgetListener((code, type, param) -> clicks.add(code + " " + type + " " + param));
        sdk.storeTKAppWidgetInfo(app, info("连续%d天", true, 1));
        int id = placeWidget();

        // The click opens the launcher activity. Creating it from the started intent delivers code
        // 0, the widget type and an empty parameter to the listener.
        awaitDrawn(id, v -> text(v, R.id.tk_widget_title_day).equals("1")).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(CommonActivity.class, started).create();

        assertEquals(List.of("0 JJCheckInWidget_SG "), clicks);
        assertTrue(sdk.getAppWidgetData().contains("\"appwidgetType\":\"JJCheckInWidget_SG\""));
    }
}
