/*
 * Shared string keys, color values and result codes for the widget SDK, kept as static constants.
 */
package cn.jj.tkappwidgetsdk.tkconst;

public class TKAppWidgetConst {
    /**
     * Name of the common config store and its last-time key.
     */
    public static final String JJ_WIDGET_SDK_COMMON_CONFIG = "JJWidgetSDKCommonConfig";
    public static final String LAST_TIME = "lastTime";

    public static final String CHECK_STATE_ENABLE = "checkStateEnable";
    /**
     * Intent identification string, plus the extra keys for widget type and parameter.
     */
    public static final String INTENT_IDENTIFICATION = "jjwidgetextension";
    public static final String INTENT_APPWIDGET_TYPE = "appwidgetType";
    public static final String INTENT_PARAM = "param";
    /**
     * Keys for the sign-in week view and its images, title, subtitle and background.
     */
    public static final String WEEK_DATA_ENABLE = "weekDataEnable";
    public static final String COLOR_STYLE_TYPE = "colorStyleType";
    public static final String WEEK_DATA = "weekData";
    public static final String CHECK_IMG = "checkImg";
    public static final String TODAY_BG_IMG = "todayBgImg";
    public static final String DAY_BG_IMG = "dayBgImg";
    public static final String TITLE = "title";
    public static final String SUB_TITLE = "subtitle";
    public static final String BACK_GROUND_IMG = "backgroundImg";

    /**
     * ARGB hex color strings, four per style status. In statuses 1 to 3 the tertiary color equals
     * the secondary, status 4 shares primary and secondary, and every status uses the same
     * quaternary value.
     */
    public static final String STATUS_1_TK_SIGN_IN_APPWIDGET_PRIMARY_COLOR = "#FF1350AC";
    public static final String STATUS_1_TK_SIGN_IN_APPWIDGET_SECONDARY_COLOR = "#FF28458B";
    public static final String STATUS_1_TK_SIGN_IN_APPWIDGET_TERTIARY_COLOR = "#FF28458B";
    public static final String STATUS_1_TK_SIGN_IN_APPWIDGET_QUATERNARY_COLOR = "#73FFFFFF";

    public static final String STATUS_2_TK_SIGN_IN_APPWIDGET_PRIMARY_COLOR = "#FF085083";
    public static final String STATUS_2_TK_SIGN_IN_APPWIDGET_SECONDARY_COLOR = "#FF16475E";
    public static final String STATUS_2_TK_SIGN_IN_APPWIDGET_TERTIARY_COLOR = "#FF16475E";
    public static final String STATUS_2_TK_SIGN_IN_APPWIDGET_QUATERNARY_COLOR = "#73FFFFFF";

    public static final String STATUS_3_TK_SIGN_IN_APPWIDGET_PRIMARY_COLOR = "#FF372DAA";
    public static final String STATUS_3_TK_SIGN_IN_APPWIDGET_SECONDARY_COLOR = "#FF332568";
    public static final String STATUS_3_TK_SIGN_IN_APPWIDGET_TERTIARY_COLOR = "#FF332568";
    public static final String STATUS_3_TK_SIGN_IN_APPWIDGET_QUATERNARY_COLOR = "#73FFFFFF";

    public static final String STATUS_4_TK_SIGN_IN_APPWIDGET_PRIMARY_COLOR = "#FFF9E48C";
    public static final String STATUS_4_TK_SIGN_IN_APPWIDGET_SECONDARY_COLOR = "#FFF9E48C";
    public static final String STATUS_4_TK_SIGN_IN_APPWIDGET_TERTIARY_COLOR = "#FF303A3F";
    public static final String STATUS_4_TK_SIGN_IN_APPWIDGET_QUATERNARY_COLOR = "#73FFFFFF";



    /**
     * Keys for config data, rule and login fields. The 0, 1 and 2 in the unlogged background image
     * keys match the SMALL, MEDIUM and BIG values in TKAppwidgetSize.
     */
    public static final String DATA = "data";
    public static final String CONFIGS = "configs";
    public static final String WIDGET_CONFIG = "widgetConfig";
    public static final String CONFIG_INFO = "configInfo";
    public static final String DAY_COUNT = "dayCount";
    public static final String WIDGET_OTHER_CONFIG = "widgetOtherConfig";
    public static final String RULE_INFO = "ruleInfo";
    public static final String RULE_PRIORITY = "rulePriority";
    public static final String RULE_TYPE = "ruleType";
    public static final String IS_LOGIN = "isLogin";
    public static final String SIZE0_UN_LOGIN_BG_IMG = "size0UnLoginBgImg";
    public static final String SIZE1_UN_LOGIN_BG_IMG = "size1UnLoginBgImg";
    public static final String SIZE2_UN_LOGIN_BG_IMG = "size2UnLoginBgImg";

    /**
     * Result codes. 0 is success, and 1 and 2 have the same values as COMMON_ERROR and PRAM_ERROR
     * in TKAppWidgetErrorCode.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_PARAM_PARSE_ERROR = 2;
}
