/*
 * Logs every platform widget event with the concrete subclass name and keeps widget bookkeeping in
 * AppWidgetPrefs. onEnabled sets the class's enable flag to true and marks its size key, and
 * onDisabled sets that flag back to false. onUpdate and onDeleted add or remove individual widget
 * ids. All keys come from the runtime simple class name, so each subclass gets its own entries.
 */
package cn.jj.tkappwidgetsdk.core;

import app.widget.state.WidgetRegistry;

import app.common.LogUtils2;
import app.common.AppWidgetPrefs;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

/**
 * Base provider for SDK widgets. The lifecycle callbacks are final so that subclasses cannot skip
 * the bookkeeping. The simple class name is the preference key, so it must match an entry in
 * WidgetRegistry.widgetTypes for queryTKAppWidget to list the widget.
 */
public class TKCommonAppWidget extends AppWidgetProvider {

    private static final String TAG = "TK_TKCommonAppWidget";

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        LogUtils2.log(2, TAG, String.format(Locale.US, "callback:%s,class: %s", "onAppWidgetOptionsChanged", getClass().getSimpleName()));
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        LogUtils2.log(2, TAG, String.format(Locale.US, "callback:%s,class: %s", "onDeleted", getClass().getSimpleName()));
        WidgetRegistry.getInstance();
        // Each deleted id is removed on its own; clearing the enable flag is left to onDisabled,
        // which the platform calls once the last instance of the provider is gone.
        for (int id : appWidgetIds) {
            AppWidgetPrefs.removeAppWidgetId(context, id);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        LogUtils2.log(2, TAG, String.format(Locale.US, "callback:%s,class: %s", "onDisabled", getClass().getSimpleName()));
        /**
         * 仅修改sp配置信息，表示不可用
         */
        String enableKey = (WidgetRegistry.getInstance().toEnableKey(getClass().getSimpleName()));
        LogUtils2.log(2, "TK_WidgetStatusManager", String.format("enableKey:%s", enableKey));
        AppWidgetPrefs.saveBoolean(context, enableKey, false);
        super.onDisabled(context);
    }

    @Override
    public final void onEnabled(Context context) {
        LogUtils2.log(2, TAG, String.format(Locale.US, "callback:%s,class: %s", "onEnabled", getClass().getSimpleName()));
        /**
         * 第一次创建的时候要进行统计，创建的组件type和size
         */
        String appwidgetType = getClass().getSimpleName();
        String enableKey = (WidgetRegistry.getInstance().toEnableKey(appwidgetType));
        String sizeKey = (appwidgetType + "_size");
        LogUtils2.log(2, "TK_WidgetStatusManager", String.format("enableKey:%s,sizeKey:%s", enableKey, sizeKey));

        AppWidgetPrefs.saveBoolean(context, enableKey, true);

        /**
         * 第一次创建成功时，将第一次创建的标志位存储
         */
        AppWidgetPrefs.markFlag(context, sizeKey);

        super.onEnabled(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        LogUtils2.log(2, TAG, String.format(Locale.US, "callback:%s,class: %s", "onReceive", getClass().getSimpleName()));
        // super dispatches the broadcast to onUpdate, onEnabled, onDeleted and the other
        // callbacks, so leaving it out would stop all of the bookkeeping above.
        super.onReceive(context, intent);
    }

    @Override
    public final void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        LogUtils2.log(2, TAG, String.format(Locale.US, "callback:%s,class: %s", "onRestored", getClass().getSimpleName()));
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtils2.log(2, TAG, String.format(Locale.US, "callback:%s,class: %s", "onUpdate", getClass().getSimpleName()));
        WidgetRegistry.getInstance();
        for (int id : appWidgetIds) {
            AppWidgetPrefs.addAppWidgetId(context, id);
        }
    }

}
