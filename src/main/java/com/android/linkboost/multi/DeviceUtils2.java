/*
 * Reads device facts through reflection and the package manager: HarmonyOS detection and version,
 * system properties, and the app label. Every method catches failures and returns a fallback value
 * instead of throwing.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceUtils2 {

    public static String getHarmonyOsVersion() {
        if (!isHarmonyOs()) {
            return "";
        }
        // The property is read only after isHarmonyOs returns true; on other systems the result is
        // an empty string.
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            // labelRes is the resource id of the label; if the label is a plain string with no id,
            // getString throws and the catch returns "".
            int appNameRef = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            appName = context.getResources().getString(appNameRef);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection; get is
            // static, so the receiver passed to invoke is ignored.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String value = (String) method.invoke(spClz, key);
            // A missing property and an empty one both yield defaultValue, so callers cannot tell
            // them apart.
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }

            return value;
        } catch (Throwable e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean isHarmonyOs() {
        boolean isHarmonyOs = false;
        try {
            // If BuildEx or getOsBrand cannot be found or called, the catch leaves the result
            // false; otherwise the brand must equal "harmony", ignoring case.
            Class<?> OSBuilder = Class.forName("com.huawei.system.BuildEx");
            Method osBrand = OSBuilder.getMethod("getOsBrand");
            Object invoke = osBrand.invoke(OSBuilder);
            if (invoke == null) {
                return false;
            }
            isHarmonyOs = ("harmony".equalsIgnoreCase(invoke.toString()));
        } catch (Throwable ignore) {
        }
        return isHarmonyOs;
    }
}
