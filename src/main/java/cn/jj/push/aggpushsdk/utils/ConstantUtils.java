package cn.jj.push.aggpushsdk.utils;

import java.text.SimpleDateFormat;

public class ConstantUtils {
    /**
     * "hh" gives 12-hour clock hours with no AM/PM marker.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd :hh:mm:ss");
    public static String TagInit = "JJPushSDK" + '.' + "init";
}
