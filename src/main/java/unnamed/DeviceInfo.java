/*
 * Static helpers that read device facts for analytics: package name, SIM or network country,
 * system locale, Android ID, CPU count and top frequency, storage, memory, refresh rate and a
 * stored oaid. Most catch failures and return an empty string, 0 or a default instead of throwing.
 * Sizes come back as raw bytes that formatMemorySize can turn into text. The helpers keep no state
 * and can be called in any order.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 获取设备信息等
 *
 */
public class DeviceInfo {

    public static String getPackageName(Context context){
        String packageName = context.getPackageName();
        if(TextUtils.isEmpty(packageName)){
            return "";
        }
        return packageName;
    }

    /**
     * The SIM country is tried first and accepted only at exactly two characters, then the network
     * country; the result is lowercased, so "US" becomes "us", and any exception yields an empty
     * string.
     */
    public static String getCountryIso(Context context){
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String countryIso = tm.getSimCountryIso();
            if (countryIso != null && countryIso.length() == 2) {
                return countryIso.toLowerCase();
            }

            // On CDMA phones the network country is skipped and the method ends with an empty
            // string.
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                countryIso = tm.getNetworkCountryIso();
                if (countryIso != null && countryIso.length() == 2) {
                    return countryIso.toLowerCase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the system locale rather than the app's and lowercases its country, so "CN" becomes
     * "cn".
     */
    public static String getCountry(){
        Locale locale = getLocale();
        if (locale == null) {
            return "";
        }

        String countryIso = locale.getCountry();
        if (!TextUtils.isEmpty(countryIso)) {
            return countryIso.toLowerCase();
        }
        return "";
    }

    public static String getLanguage(){
        Locale locale = getLocale();
        if (locale == null) {
            return "";
        }
        String lang = locale.getLanguage();
        return (lang != null) ? lang : "";
    }

    public static String getLocaleString(){
        Locale locale = getLocale();
        if (locale == null) {
            return "";
        }
        String lang = locale.toString();
        return (lang != null) ? lang : "";
    }

    /**
     * Resources.getSystem gives the system configuration; from API 24 the first entry of the
     * locale list is used.
     */
    public static Locale getLocale(){
        Locale locale;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        return locale;
    }

    public static String getEmpty(){
        return "";
    }

    /**
     * Any exception, or a null or empty result, gives an empty string.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(androidId)) return "";
        return androidId;
    }

    /**
     * API level 10 and below always report "1"; otherwise entries under /sys/devices/system/cpu
     * matching cpuFileFilter are counted.
     */
    public static String getCpuCount() {
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            return "1";
        }

        int count = 1;
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(cpuFileFilter);
            // If listFiles returns null, the NullPointerException is caught and count stays 1;
            // with cpu0 to cpu7 present the result is "8".
            count = files.length;
        } catch (SecurityException e) {
            // Ignore
        } catch (NullPointerException e) {
            // Ignore
        }
        return String.valueOf(count);
    }

    /**
     * Gets the stored oaid.
     *
     * @return The stored oaid, or an empty string if none is stored.
     */
    public static String getOaid(Context context) {
        // Reads k_oaid from private preferences; an absent key gives an empty string.
        SharedPreferences sp = context.getSharedPreferences("cn.jj.jjgamesdk.config", Context.MODE_PRIVATE);
        if (sp == null) {
            return "";
        }
        String oaid = sp.getString("k_oaid","");
        return oaid;
    }

    /**
     * A {@link FileFilter} accepting only names made of "cpu" followed by digits
     */
    public final static FileFilter cpuFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            if (name.startsWith("cpu")) {
                // Every character after the "cpu" prefix must be a digit: cpu12 passes, cpuidle
                // fails, and a bare cpu passes because the loop never runs.
                for (int i = 3; i < name.length(); i++) {
                    if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    public static String getBoardHardware() {
        return android.os.Build.BOARD + "-" + android.os.Build.HARDWARE;
    }

    public static String getHardware() {
        return android.os.Build.HARDWARE;
    }

    /**
     * Total bytes of the data partition, computed as block size times block count.
     */
    public static long getTotalStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize;
        long totalBlocks;

        // Below API 18 only the int getters exist; the long ones are used from JELLY_BEAN_MR2 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        } else {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        }
        return blockSize * totalBlocks;
    }

    public static long getTotalMemory() {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;
        long initialMemory = 0;

        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            arrayOfString = str2.split("\\s+");
            if (arrayOfString != null && arrayOfString.length > 2) {
                // The second whitespace-separated token is in kB; "MemTotal: 3891236 kB" gives
                // 3891236 * 1024 = 3984625664 bytes, multiplied as a long through 1024L. An
                // IOException leaves 0.
                initialMemory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            }

            localBufferedReader.close();
        } catch (IOException e) {
        }

        return initialMemory;
    }

    public static String readCpuMaxFreq() {
        String result = "";
        Process process = null;
        try {
            ProcessBuilder cmd;
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            process = cmd.start();

            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            String output = "";
            while (in.read(re) != -1) {
                output = output + new String(re);
            }
            in.close();
            result = output;
        } catch (Exception ex) {
            // Ignore
        } finally {
            // Whether or not reading succeeded, all three process streams are closed and the
            // process is destroyed.
            if (process != null) {
                try {
                    process.getInputStream().close();
                    process.getErrorStream().close();
                    process.getOutputStream().close();
                } catch (IOException ignored) {
                }
                process.destroy();
            }
        }
        // trim removes the newline and any trailing zero bytes from the buffer; any failure
        // returns the empty string.
        return result.trim();
    }


    public static String getCpuMaxFreqMHz() {
        String s = readCpuMaxFreq();
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            try {
                // The text is parsed and divided by 1000, so "1800000" becomes "1800.00MHz";
                // Locale.US keeps a dot separator, and a parse failure returns an empty string.
                float f = Float.parseFloat(s) / 1000.0F;
                return String.format(Locale.US, "%.2f", f) + "MHz";
            } catch (Exception e2) {
                // Ignore
            }
            return "";
        }
    }

    public static String getRefreshRate(Context context) {
        String refreshRate = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Before API 23 the empty string is returned; the float rate is truncated, so
                // 59.94 becomes "59".
                refreshRate = String.valueOf((int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getMode().getRefreshRate()));
            }
        } catch (Exception e) {
            // Ignore
        }
        return refreshRate;
    }

    /**
     * Uses decimal units, so 3984625664 bytes gives "3.98GB".
     */
    public static String formatMemorySize(long size) {
        String memSize;
        memSize = String.format(Locale.US, "%.2f", size / 1000.0 / 1000.0 / 1000.0) + "GB";
        return memSize;
    }


}
