/*
 * Widget size indices 0 to 2; only MEDIUM is final.
 */
package cn.jj.tkappwidgetsdk.tkconst;

public class TKAppwidgetSize {
    public static int SMALL = 0;
    public static final int MEDIUM = 1;
    public static int BIG = 2;
}
