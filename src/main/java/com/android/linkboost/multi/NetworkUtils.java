/*
 * Answers connectivity questions through TelephonyManager and ConnectivityManager: whether a SIM
 * slot is ready, whether the mobile-data switch is on, whether a ready SIM has data enabled, and
 * what the active network is. Most checks return false instead of throwing when something is
 * missing or fails.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class NetworkUtils {
    // 判断指定SIM状态
    public static boolean isSimReady(int subId, Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return false;

        // getSimState with an index needs API 26; on older releases the slot is reported as not
        // ready.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return tm.getSimState(subId) == TelephonyManager.SIM_STATE_READY;
        }

        return false;
    }

    // 检查系统级移动数据开关是否打开
    public static boolean isMobileDataEnabled(Context context) {
        try{
           ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
           // getMobileDataEnabled is not public API, so it is found by reflection and made
           // accessible; any failure, including a missing method, reads as data off.
           Method method = cm.getClass().getDeclaredMethod("getMobileDataEnabled");
           method.setAccessible(true);
           return (boolean) method.invoke(cm);
       } catch(Exception e){
            e.printStackTrace();
            return false;
       }
    }

    public static boolean hasActiveSimWithMobileData(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simCount = tm.getPhoneCount();

        // The first ready slot decides. For example, with slot 0 ready the result is the
        // mobile-data switch, and later slots are not checked. If no slot is ready, the result is
        // false.
        for (int i = 0; i < simCount; i++) {
            if(isSimReady(i, context)){
                return isMobileDataEnabled(context);
            }
        }
        return false;
    }

    public static boolean isMobileNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mMobileNetworkInfo == null) {
                return false;
            } else {
                // Only the type of the active network is checked, not whether it is connected; an
                // active Wi-Fi network gives false.
                boolean isConnected = (mMobileNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
                return isConnected;
            }
        }
        return false;
    }
    /**
     * 检查当前网络是否可用
     */

    public static boolean isNetworkAvailable(Context context) {
        try {
            if (context != null) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    // Both flags must hold, so a network that is available but still connecting
                    // counts as unavailable.
                    boolean isActive = mNetworkInfo.isAvailable() && mNetworkInfo.isConnected();
                    return isActive;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
