/*
 * Draws the medium sign-in widget as a Runnable. run reads the widget's saved "data" and "configs"
 * JSON from shared preferences into a fresh WidgetModel. It applies the highest-priority
 * medium-size config rule, picks a colour set from the model's colour style, and builds the
 * RemoteViews with draw. Only the final updateAppWidget call is posted to the handler; parsing and
 * drawing run on whatever thread executes run. A JSON error stops parsing partway, but drawing
 * still goes ahead with the fields set so far.
 */
package app.widget.signin;

import app.common.ColorParser;
import app.common.LogUtils2;
import app.common.PictureUtils;
import app.widget.model.WidgetModel;
import app.widget.rule.ConfigRuleParser;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import cn.jj.tkappwidgetsdk.R;
import cn.jj.tkappwidgetsdk.tkconst.TKAppWidgetConst;
import cn.jj.tkappwidgetsdk.tkconst.TKAppwidgetSize;
import cn.jj.tkappwidgetsdk.tkconst.TKAppwidgetType;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到小组件绘制：读取游戏存储的 configs 和 data，得到 WidgetModel，画到 RemoteViews，在主线程更新
 */

public final class SignInWidgetUpdater implements Runnable {

    private static final String TAG = "TK_SignInWidgetUpdater";
    /**
     * Prefix for both preference keys: "data" or "configs" is appended to it, e.g.
     * "TKSignInMediumAppWidgetdata".
     */
    private static final String WIDGET_NAME = "TKSignInMediumAppWidget";

    private final Context context;
    private final int[] appWidgetIds;
    /**
     * Used only in the log line at the start of run.
     */
    private final Set<String> storedIds;
    /**
     * Receives the posted updateAppWidget call once the views are built.
     */
    private final Handler handler;
    private final AppWidgetManager appWidgetManager;

    public SignInWidgetUpdater(Context context, int[] appWidgetIds, Set<String> storedIds, Handler handler,
                               AppWidgetManager appWidgetManager) {
        this.context = context;
        this.appWidgetIds = appWidgetIds;
        this.storedIds = storedIds;
        this.handler = handler;
        this.appWidgetManager = appWidgetManager;
    }

    @Override
    public void run() {
        LogUtils2.log(2, TAG, "update ids:" + Arrays.toString(appWidgetIds) + ", stored ids:" + storedIds);
        WidgetModel model = new WidgetModel(context);
        SharedPreferences prefs = context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs", Context.MODE_PRIVATE);
        try {
            // A missing key reads as "{}", so an empty object makes the opt calls below return
            // their defaults: false, 0 and 0L.
            JSONObject data = new JSONObject(prefs.getString(WIDGET_NAME + "data", "{}"));
            JSONObject configs = new JSONObject(prefs.getString(WIDGET_NAME + "configs", "{}"));
            model.loggedIn = data.optBoolean(TKAppWidgetConst.IS_LOGIN);
            model.streakCount = data.optInt(TKAppWidgetConst.DAY_COUNT);
            model.lastSignTime = data.optLong(TKAppWidgetConst.LAST_TIME);
            JSONArray weekData = data.optJSONArray(TKAppWidgetConst.WEEK_DATA);
            // signInRecords is replaced only when the stored data has a week array; otherwise it
            // keeps whatever WidgetModel's constructor set.
            if (weekData != null) {
                model.signInRecords = weekData;
            }
            String unloginImg = configs.optString(TKAppWidgetConst.SIZE1_UN_LOGIN_BG_IMG);
            // optString gives "" for a missing key, so nothing is decoded and unloginBitmap keeps
            // its constructed value.
            if (!unloginImg.isEmpty()) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // Passes half the screen's pixel count, computed in floating point and truncated;
                // for example, a 1080×2400 screen gives 1296000.
                model.unloginBitmap = PictureUtils.compressImage(unloginImg, (int) ((float) metrics.widthPixels * metrics.heightPixels * 0.5));
            }
            // 规则按组件尺寸筛选，取优先级最高的一条
            JSONArray rules = ConfigRuleParser.filterByRuleType(configs.optJSONArray(TKAppWidgetConst.CONFIG_INFO), TKAppwidgetSize.MEDIUM);
            JSONObject rule = null;
            // Picks the rule with the highest priority. The comparison is strict, so on a tie the
            // earlier rule stays, and a missing priority counts as 0. For example, priorities [3,
            // 5, 5] select index 1.
            for (int i = 0; i < rules.length(); i++) {
                JSONObject candidate = rules.getJSONObject(i);
                if (rule == null || candidate.optInt(TKAppWidgetConst.RULE_PRIORITY) > rule.optInt(TKAppWidgetConst.RULE_PRIORITY)) {
                    rule = candidate;
                }
            }
            // With no matching rule, the model keeps only the stored data read above.
            if (rule != null) {
                ConfigRuleParser.updateModelByConfig(context, rule, model, model.lastSignTime);
            }
        } catch (JSONException e) {
            // Any JSONException above lands here: malformed stored JSON, or a rules entry that is
            // not an object. Fields assigned before the failure are kept, and the method continues
            // to colours and drawing.
            LogUtils2.log(0, TAG, "stored widget info e:" + e.getMessage());
        }
        // Styles 2, 3 and 4 take fixed colour sets; any other value goes to applyColorStyle1. This
        // runs after the config rule has been applied to the model.
        switch (model.colorStyleType) {
            case 2:
                applyColors(model, TKAppWidgetConst.STATUS_2_TK_SIGN_IN_APPWIDGET_PRIMARY_COLOR, TKAppWidgetConst.STATUS_2_TK_SIGN_IN_APPWIDGET_SECONDARY_COLOR,
                        TKAppWidgetConst.STATUS_2_TK_SIGN_IN_APPWIDGET_TERTIARY_COLOR, TKAppWidgetConst.STATUS_2_TK_SIGN_IN_APPWIDGET_QUATERNARY_COLOR);
                break;
            case 3:
                applyColors(model, TKAppWidgetConst.STATUS_3_TK_SIGN_IN_APPWIDGET_PRIMARY_COLOR, TKAppWidgetConst.STATUS_3_TK_SIGN_IN_APPWIDGET_SECONDARY_COLOR,
                        TKAppWidgetConst.STATUS_3_TK_SIGN_IN_APPWIDGET_TERTIARY_COLOR, TKAppWidgetConst.STATUS_3_TK_SIGN_IN_APPWIDGET_QUATERNARY_COLOR);
                break;
            case 4:
                applyColors(model, TKAppWidgetConst.STATUS_4_TK_SIGN_IN_APPWIDGET_PRIMARY_COLOR, TKAppWidgetConst.STATUS_4_TK_SIGN_IN_APPWIDGET_SECONDARY_COLOR,
                        TKAppWidgetConst.STATUS_4_TK_SIGN_IN_APPWIDGET_TERTIARY_COLOR, TKAppWidgetConst.STATUS_4_TK_SIGN_IN_APPWIDGET_QUATERNARY_COLOR);
                break;
            default:
                SignInMediumController.applyColorStyle1(model);
                break;
        }
        // The RemoteViews are built on this thread; only applying them happens on the handler's
        // thread, which is why views is final for the inner Runnable.
        final RemoteViews views = draw(model);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The same views are applied to every id in appWidgetIds.
                appWidgetManager.updateAppWidget(appWidgetIds, views);
            }
        });
    }

    /**
     * Argument order maps to primary, secondary, accent and week-label colours; draw uses the
     * fourth for each day cell's text.
     */
    private static void applyColors(WidgetModel model, String primary, String secondary, String accent, String weekText) {
        model.colorPrimary = ColorParser.parseColor(primary);
        model.colorSecondary = ColorParser.parseColor(secondary);
        model.colorAccent = ColorParser.parseColor(accent);
        model.colorWeekText = ColorParser.parseColor(weekText);
    }

    /**
     * Uses one layout for the whole widget and one per day cell. The click intent is attached
     * whether or not the user is logged in.
     */
    private RemoteViews draw(WidgetModel model) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tk_sign_in_app_widget_medium);
        // When logged out, the title and week fields are never set, because their container is
        // hidden.
        if (!model.loggedIn) {
            // 未登录只显示未登录背景
            views.setImageViewBitmap(R.id.tk_widget_background, model.unloginBitmap);
            views.setViewVisibility(R.id.tk_widget_content, View.GONE);
        } else {
            views.setImageViewBitmap(R.id.tk_widget_background, model.backgroundBitmap);
            views.setViewVisibility(R.id.tk_widget_content, View.VISIBLE);
            views.setTextViewText(R.id.tk_widget_title_first, model.titleFirst);
            views.setTextColor(R.id.tk_widget_title_first, model.colorPrimary);
            views.setViewVisibility(R.id.tk_widget_title_first, model.titleVisible ? View.VISIBLE : View.GONE);
            // The streak count is shown between the two title parts and only when titleHasDay is
            // set.
            views.setTextViewText(R.id.tk_widget_title_day, String.valueOf(model.streakCount));
            views.setTextColor(R.id.tk_widget_title_day, model.colorSecondary);
            views.setViewVisibility(R.id.tk_widget_title_day, model.titleHasDay ? View.VISIBLE : View.GONE);
            views.setTextViewText(R.id.tk_widget_title_second, model.titleSecond);
            views.setTextColor(R.id.tk_widget_title_second, model.colorPrimary);
            views.setViewVisibility(R.id.tk_widget_title_second, model.titleSuffixVisible ? View.VISIBLE : View.GONE);
            views.setTextViewText(R.id.tk_widget_subtitle, model.subtitle);
            views.setTextColor(R.id.tk_widget_subtitle, model.colorAccent);

            views.setViewVisibility(R.id.tk_widget_week, model.weekDataEnable ? View.VISIBLE : View.GONE);
            // Clears any day cells from the week container before this update adds its own set.
            views.removeAllViews(R.id.tk_widget_week);
            // weekData 与 weekDayNames 同序，下标 0 为周日，非 0 表示已签到
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            // Adds one cell per weekday name. Only the cell whose index equals today gets
            // todayBgBitmap.
            for (int i = 0; i < model.weekDayNames.size(); i++) {
                RemoteViews day = new RemoteViews(context.getPackageName(), R.layout.tk_sign_in_app_widget_day);
                day.setTextViewText(R.id.tk_widget_day_text, model.weekDayNames.get(i).text);
                day.setTextColor(R.id.tk_widget_day_text, model.colorWeekText);
                day.setImageViewBitmap(R.id.tk_widget_day_background, i == today ? model.todayBgBitmap : model.dayBgBitmap);
                day.setImageViewBitmap(R.id.tk_widget_day_check, model.checkBitmap);
                // optInt returns 0 for an index past the end of the array, so days without a
                // record show no check mark.
                day.setViewVisibility(R.id.tk_widget_day_check, model.signInRecords.optInt(i) != 0 ? View.VISIBLE : View.GONE);
                views.addView(R.id.tk_widget_week, day);
            }
        }
        // 点击打开游戏，CommonActivity 通过 dealData 把点击交给游戏
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // The key is also stored as its own value, marking the intent as coming from a widget.
            intent.putExtra(TKAppWidgetConst.INTENT_IDENTIFICATION, TKAppWidgetConst.INTENT_IDENTIFICATION);
            intent.putExtra(TKAppWidgetConst.INTENT_APPWIDGET_TYPE, TKAppwidgetType.JJCheckInWidget_SG);
            // Request code 0 with FLAG_UPDATE_CURRENT makes each update refresh the extras of the
            // same PendingIntent. FLAG_IMMUTABLE satisfies Android's rule that apps targeting API
            // 31 or higher declare mutability.
            views.setOnClickPendingIntent(R.id.tk_widget_root, PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return views;
    }
}
