/*
 * Lets a host app pin a sign-in widget to the home screen, pass a widget click intent on to the
 * app's listener, and refresh placed widgets. Results go back either through a per-call callback
 * via CallBackManager.dispatchResponse or through the listener on the shared
 * CallBackManager.instance. Each refresh runs on its own single-thread executor, with a
 * main-looper Handler passed along for posting results.
 */
package app.widget;

import app.common.AppWidgetPrefs;
import app.common.LogUtils2;
import app.widget.signin.SignInWidgetUpdater;
import app.widget.state.CallBackManager;
import app.widget.state.WidgetRegistry;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jj.tkappwidgetsdk.callback.TKAppWidgetSDKCallBack;
import cn.jj.tkappwidgetsdk.core.signin.TKSignInMediumAppWidget;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app widget 管理
 */

public final class WidgetManager {

    private static final String TAG = "TK_TKAppWidgetManger";

    /**
     * Holds the type and param of the most recent handled widget intent; each handled intent
     * overwrites both keys, and nothing clears them.
     */
    public final JSONObject responseJson = new JSONObject();

    /**
     * Reports only failures: code 2 for a null activity, code 3 when pinning throws or the
     * platform is below API 26. A sent pin request, or any code other than 1, returns without
     * calling the listener.
     */
    public static void requestAddWidget(Activity activity, String type, int code, TKAppWidgetSDKCallBack listener) {
        if (activity == null) {
            CallBackManager.dispatchResponse(2, "activity is null", listener);
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
        // type must be non-null because equals is called on it; any other type is only logged and
        // never reaches the listener.
        if (type.equals("JJCheckInWidget_SG")) {

            if (code == 1) {

                assert activity != null;
                ComponentName widgetComp = new ComponentName(
                        activity,
                        TKSignInMediumAppWidget.class);

                if (Build.VERSION.SDK_INT >= 26) {
                    try {
                        // With null extras and a null success callback, the user's accept or
                        // decline is not observed here.
                        appWidgetManager.requestPinAppWidget(widgetComp, null, null);
                    } catch (Exception e) {
                        CallBackManager.dispatchResponse(3, "add widget failed." + e.getMessage(), listener);
                    }
                } else {
                    CallBackManager.dispatchResponse(3, "Platform version is earlier than Android 8.", listener);
                }

            }


        } else {
            LogUtils2.log(2, TAG, "widget type is not support");
        }
    }


    /**
     * 去处理intent数据
     *
     * @param intent
     * @return
     */
    public int handleWidgetIntent(Intent intent) {
        // Every path returns 0, including a missing extras bundle or an intent without the marker
        // extra.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            LogUtils2.log(2, TAG, "dealData. extras is null");
            return 0;
        }
        String extension = extras.getString("jjwidgetextension", "");
        // The marker extra must hold its own key as its value; any other value, or its absence
        // (read as empty), makes the intent ignored.
        boolean isJJWidget = extension.equals("jjwidgetextension");
        if (isJJWidget) {
            String appWidgetType = extras.getString("appwidgetType", "");
            try {
                responseJson.put("appwidgetType", appWidgetType);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String param = extras.getString("param", "");
            try {
                responseJson.put("param", param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The shared instance is created lazily without locking; a new one has a null
            // listener, so nothing is forwarded until one is set.
            if (CallBackManager.instance == null) {
                CallBackManager.instance = new CallBackManager();
            }
            CallBackManager callBackManager = CallBackManager.instance;
            if (callBackManager.listener != null) {
                LogUtils2.log(2, "TK_CallBackManager",
                        String.format(Locale.US, "code:%d,msg:%s", 0, param));
                callBackManager.listener.onMsgResp(0, appWidgetType, param);
            }
        }
        return 0;
    }


    /**
     * 手动更新widget
     *
     * @param context
     * @param widgetTypes 为空则刷新所有，不为空则对应刷新
     */
    public static int updateWidgets(Context context, String widgetTypes) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // Called only for its side effect of creating the registry singleton; the result is
        // unused.
        WidgetRegistry.getInstance();
        Set<String> appWidgetIds = AppWidgetPrefs.getAppWidgetIds(context);

        // Null or empty widgetTypes refreshes the sign-in widget; otherwise widgetTypes must be a
        // JSON array of type names, such as a one-element array holding the check-in type.
        if (TextUtils.isEmpty(widgetTypes)) {

            int[] mediumAppWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, TKSignInMediumAppWidget.class));
            // 创建一个单线程的线程池
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // 创建一个 Handler，用于将结果传递到主线程
            Handler handler = new Handler(Looper.getMainLooper());
            // 提交任务给线程池执行
            executor.execute(new SignInWidgetUpdater(context, mediumAppWidgetIds, appWidgetIds, handler, appWidgetManager));
            // shutdown lets the submitted updater finish but refuses further tasks, so the thread
            // ends after that run.
            executor.shutdown();
        } else {
            try {
                JSONArray widgetArray = new JSONArray(widgetTypes);
                for (int i = 0; i < widgetArray.length(); i++) {
                    // Names other than the check-in type are skipped; each duplicate entry starts
                    // its own executor and updater.
                    if (widgetArray.getString(i).equals("JJCheckInWidget_SG")) {
                        LogUtils2.log(2, TAG, "widget is update:JJCheckInWidget_SG");

                        int[] signInWidgetIds = appWidgetManager.getAppWidgetIds(
                                new ComponentName(context, TKSignInMediumAppWidget.class));
                        // 创建一个单线程的线程池
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        // 创建一个 Handler，用于将结果传递到主线程
                        Handler handler = new Handler(Looper.getMainLooper());
                        // 提交任务给线程池执行
                        executor.execute(new SignInWidgetUpdater(context, signInWidgetIds, appWidgetIds, handler, appWidgetManager));
                        executor.shutdown();
                    }
                }
                return 0;
            } catch (JSONException e) {
                LogUtils2.log(2, TAG, "widgetTypes parse error");
                // Returns 2 when widgetTypes does not parse as a JSON array, for example plain
                // text.
                return 2;
            }
        }
        return 0;
    }


}
