/*
 * Reads device facts from Android services and storage: density conversions, the telephony device
 * id, the Wi-Fi MAC as a number and internal storage sizes. The IMEI and MAC readers catch every
 * exception and fall back to "" or 0, so callers get a value even without permission; the storage
 * methods catch nothing.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import unnamed.DeviceInfo;

/**
 * 设备信息工具
 */
public class DeviceUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float pxToDp(DisplayMetrics dm, float px) {
        // dp = px / density; e.g. 300 px at density 3.0 gives 100 dp, and dpToPx reverses it.
        return px / dm.density;
    }

    public static float dpToPx(DisplayMetrics dm, float dp) {
        return dp * dm.density;
    }

    /**
     * 取不到(无权限等)时返回""
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * wifi的mac地址按十六进制转为long，取不到时返回0
     */
    public static long getMacAddressToLong(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // ':' or '-' separators are stripped before hex parsing, so six hex pairs become 12
            // hex digits, at most 0xFFFFFFFFFFFF, which fits in a long; any non-hex text makes
            // parseLong throw and the catch returns 0.
            return StringUtils.isEmptyString(mac) ? 0 : Long.parseLong(mac.replaceAll("[:-]", ""), 16);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getInternalStoreTotalSize() {
        return DeviceInfo.getTotalStorage();
    }

    public static long getInternalStorageFreeSize() {
        // Bytes of the data partition that are available to applications.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
