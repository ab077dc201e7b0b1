package cn.jj.sdkcomtools.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * toast工具类
 *
 */
public class ToastUtils {

    /**
     * Plain copies of the Gravity values; showL/showS and the gravity overloads read these fields
     * at call time.
     */
    public static int BOTTOM = Gravity.BOTTOM;
    public static int CENTER = Gravity.CENTER;
    public static int TOP = Gravity.TOP;

    /**
     * Toast only accepts LENGTH_SHORT or LENGTH_LONG, not a custom millisecond count.
     */
    public static int SHORT = Toast.LENGTH_SHORT;
    public static int LONG = Toast.LENGTH_LONG;

    //-------------------------

    // 显示 CharSequence 类型

    /**
     * 系统toast,重新设置duration
     *
     * @param context
     * @param txt
     * @param duration
     */
    public static void show(Context context, CharSequence txt, int duration) {

        Toast aToast = Toast.makeText(context, txt, duration);
        aToast.show();

    }

    /**
     * 显示长toast
     *
     * @param context
     * @param text
     *
     */
    public static void showL(Context context, CharSequence text) {

        show(context, text, LONG);

    }

    /**
     * 显示短toast
     *
     * @param context
     * @param text
     */
    public static void showS(Context context, CharSequence text) {
        show(context, text, SHORT);

    }

    /**
     * 系统toast,重新设置设置时长、位置和偏移
     *
     * @param context
     * @param txt
     * @param duration
     * @param gravity
     */
    public static void show(Context context, CharSequence txt, int duration, int gravity) {

        // Zero offsets place the toast exactly at the gravity edge.
        show(context, txt, duration, gravity, 0, 0);
    }

    //------------------------

    // 显示 Id 类型

    public static void showL(Context context, int id) {
        // An int second argument selects the resource-id overloads, not the CharSequence ones.
        show(context, id, LONG);

    }

    public static void showS(Context context, int id) {
        show(context, id, SHORT);

    }

    //--------------------------

    /**
     * 系统toast,重新设置设置时长、位置和偏移
     *
     * @param context
     * @param txt
     * @param duration
     * @param gravity
     * @param xOffset
     * @param yOffset
     */
    public static void show(Context context, CharSequence txt, int duration, int gravity, int xOffset, int yOffset) {

        Toast aToast = Toast.makeText(context, txt, duration);
        aToast.setGravity(gravity, xOffset, yOffset); // 设置位置
        aToast.show();

    }

    /**
     * 系统toast,重新设置duration
     *
     * @param context
     * @param id
     * @param duration
     */
    public static void show(Context context, int id, int duration) {

        // An id that is not a string resource makes makeText throw, and nothing here catches it.
        Toast aToast = Toast.makeText(context, id, duration);

        aToast.show();

    }

    /**
     * 系统toast,重新设置设置时长、位置和偏移
     *
     * @param context
     * @param id
     * @param duration
     * @param gravity
     */
    public static void show(Context context, int id, int duration, int gravity) {

        // The 4-argument id form takes gravity. The 5-argument CharSequence form below takes a
        // layout instead.
        show(context, id, duration, gravity, 0, 0);

    }

    /**
     * 系统toast,重新设置设置时长、位置和偏移
     *
     * @param context
     * @param id
     * @param duration
     * @param gravity
     * @param xOffset
     * @param yOffset
     */
    public static void show(Context context, int id, int duration, int gravity, int xOffset, int yOffset) {

        Toast aToast = Toast.makeText(context, id, duration);

        aToast.setGravity(gravity, xOffset, yOffset); // 设置位置

        aToast.show();

    }

    /**
     * 自定义toast, 显示CharSequence
     *
     * @param context
     * @param text
     * @param duration
     * @param layoutId
     * @param textViewId
     */
    public static void show(Context context, CharSequence text, int duration, int layoutId, int textViewId) {

        // Any failure (bad layoutId, missing textViewId, a view that is not a TextView) is caught
        // and printed, and no toast is shown.
        try {
            // 实例化toast
            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With a null root, the layout params declared on the root element of the layout XML
            // are not applied.
            View view = factory.inflate(layoutId, null);
            Toast adjustToast = new Toast(context);
            adjustToast.setView(view);
            TextView txtAdjustDesc = (TextView) view.findViewById(textViewId);
            txtAdjustDesc.setText(text);
            adjustToast.setDuration(duration);
            adjustToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
