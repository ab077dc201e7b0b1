/*
 * Holds a static colour preset for the sign-in widget model.
 */
package app.widget.signin;

import app.common.ColorParser;
import app.common.LogUtils2;
import app.widget.model.WidgetModel;

/**
 * 签到小组件控制器
 */

public final class SignInMediumController {

    private static final String TAG = "TK_TKSignMediumAppWidgetController";

    public static SignInMediumController instance;

    /**
     * Overwrites the four colours with the values the WidgetModel constructor sets and leaves
     * colorStyleType untouched.
     */
    public static void applyColorStyle1(WidgetModel model) {
        LogUtils2.log(2, TAG, "setColorStatus1 is call");
        model.colorPrimary = ColorParser.parseColor("#FF1350AC");
        model.colorSecondary = ColorParser.parseColor("#FF28458B");
        model.colorAccent = ColorParser.parseColor("#FF28458B");
        model.colorWeekText = ColorParser.parseColor("#73FFFFFF");
    }


}
