/*
 * Lazily created registry singleton plus a static list of known widget type names.
 */
package app.widget.state;

/**
 * 小组件状态管理
 */

public final class WidgetRegistry {

    public static WidgetRegistry instance;
    public static final WidgetTypeList widgetTypes = new WidgetTypeList();

    public static synchronized WidgetRegistry getInstance() {
        if (instance == null) {
            instance = new WidgetRegistry();
        }
        return instance;
    }

    /**
     * Appends _enable to the type, so X gives X_enable and a null type gives null_enable.
     */
    public static String toEnableKey(final String type) {
        return type + "_enable";
    }
}
