/*
 * List of widget type names that starts with one entry, the medium sign-in widget.
 */
package app.widget.state;

import java.util.ArrayList;

/**
 * 管理小组件类型，目前只有medium
 */

public final class WidgetTypeList extends ArrayList<String> {
    public WidgetTypeList() {
        add("TKSignInMediumAppWidget");
    }
}
