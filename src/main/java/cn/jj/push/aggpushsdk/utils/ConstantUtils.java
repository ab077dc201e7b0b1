/*
 * Shared date format pattern and a log tag that evaluates to "JJPushSDK.init".
 */
package cn.jj.push.aggpushsdk.utils;

import java.text.SimpleDateFormat;

public class ConstantUtils {
    /**
     * "HH" gives 24-hour clock hours.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd :HH:mm:ss");
    public static String TagInit = "JJPushSDK" + '.' + "init";
}
