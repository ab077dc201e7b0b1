/*
 * Widget type identifier plus default type and name strings.
 */
package cn.jj.tkappwidgetsdk.tkconst;

public class TKAppwidgetType {
    public static final String JJCheckInWidget_SG = "JJCheckInWidget_SG";
    public static final String APPWIDGET_TYPE_DEFAULT = "";
    public static final String APPWIDGET_NAME_DEFAULT = "";
}
