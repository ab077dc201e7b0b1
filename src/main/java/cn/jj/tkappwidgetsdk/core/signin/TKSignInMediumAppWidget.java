/*
 * Refreshes the medium sign-in widget. It captures the widget ids stored in preferences, lets the
 * base class refresh, then gives every id currently bound to this provider to SignInWidgetUpdater.
 * The updater runs on a one-off background thread and gets a main-looper Handler for work that
 * must run back on the UI thread.
 */
package cn.jj.tkappwidgetsdk.core.signin;

import app.widget.state.WidgetRegistry;

import app.widget.signin.SignInWidgetUpdater;

import app.common.AppWidgetPrefs;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jj.tkappwidgetsdk.core.TKCommonAppWidget;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TKSignInMediumAppWidget extends TKCommonAppWidget{

    @SuppressLint("WrongConstant")
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 获取当前应用已有的所有appwidgetid
        WidgetRegistry.getInstance();
        // Read before super.onUpdate, so the updater gets the stored ids as they were before the
        // base refresh ran.
        Set<String> existIds = AppWidgetPrefs.getAppWidgetIds(context);

        // 刷新数据
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // 在后台线程中执行 SignInWidgetUpdater
        int[] allAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TKSignInMediumAppWidget.class));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        SignInWidgetUpdater signInWidgetUpdater = new SignInWidgetUpdater(context, allAppWidgetIds, existIds, handler, appWidgetManager);
        executor.execute(signInWidgetUpdater);
        // shutdown lets the one queued task finish and then ends the thread; it does not block
        // onUpdate.
        executor.shutdown();
    }
}
