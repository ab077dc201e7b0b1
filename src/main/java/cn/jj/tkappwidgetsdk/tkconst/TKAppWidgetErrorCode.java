/*
 * Integer error codes; 1 and 2 equal TKAppWidgetConst's fail codes.
 */
package cn.jj.tkappwidgetsdk.tkconst;

public class TKAppWidgetErrorCode {
    public static final int COMMON_ERROR = 1;
    public static final int PRAM_ERROR = 2;
    public static final int CREATE_APPWIDGET_ERROR = 3;
}
