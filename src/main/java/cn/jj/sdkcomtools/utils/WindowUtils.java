/*
 * Sizes the current activity's window as a panel that reaches down to the screen bottom, and tests
 * whether a screen point lies inside a view. The height variant turns its dp target into a top
 * margin and delegates to the margin variant, which converts to pixels, writes the window
 * attributes and returns the margin in pixels.
 */
package cn.jj.sdkcomtools.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window工具
 *
 */
public class WindowUtils {

    /**
     * 设置浮动窗口(没有显示状态栏的)高度
     *
     * @param activity
     * @param dp
     */
    public static int setFloatWindowHeight(Activity activity, int dp) {

        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(activity);
        float screenHeight = DeviceUtils.pxToDp(dm, dm.heightPixels);
        // Example: if pxToDp yields 800 for the screen, a dp of 500 gives a 300 dp top margin.
        int iMarginTopDp = (int) (screenHeight - dp);

        return setFloatWindowMarginTop(activity, iMarginTopDp);
    }

    /**
     * 设置浮动窗口(没有显示状态栏的)上顶边界距离
     *
     * @param activity
     * @param marginTop
     */
    public static int setFloatWindowMarginTop(Activity activity, int marginTop) {
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(activity);
        int iMarginTopPx = (int) DeviceUtils.dpToPx(dm, marginTop);
        Window wndAlipay = activity.getWindow();
        WindowManager.LayoutParams wl = wndAlipay.getAttributes();
        wl.y = iMarginTopPx;
        wl.width = dm.widthPixels;
        // The window fills from the margin to the screen bottom: a 1920 px screen with a 600 px
        // margin gives a height of 1320.
        wl.height = dm.heightPixels - iMarginTopPx;
        wndAlipay.setAttributes(wl);

        return iMarginTopPx;

    }

    public static boolean isPointInView(int iX, int iY, View aView) {

        if (null == aView) {
            return false;
        }
        //取控件aView距离界面左边的位置（x轴）：
        int[] location = new int[2];
        aView.getLocationOnScreen(location);
        int x = location[0];
        //取控件aView距离界面顶边的位置（y轴）：
        int y = location[1];
        //控件的宽度
        int w = aView.getWidth();
        //控件的高度
        int h = aView.getHeight();

        // The comparisons are strict, so a point on the view's edge counts as outside; both
        // arguments must be screen coordinates, like location.
        if ((iX > x && iX < (x + w)) && (iY > y && iY < (y + h))) {
            return true;
        }

        return false;

    }
}
