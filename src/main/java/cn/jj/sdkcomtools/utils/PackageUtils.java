/*
 * Reads facts about this app or another installed package from PackageManager and ActivityManager,
 * and starts activities, installs and URLs through Intents. Most lookups catch their exceptions
 * and return null, 0 or "" instead, so callers must check those results. getCurrentPackageInfo is
 * the shared source for the icon, label, version code and version name helpers. The launchPackage
 * overloads all end in the six-argument form, which resolves an explicit component before starting
 * it. drawableToByte renders a drawable into a bitmap and returns it as Base64 JPEG text.
 */
package cn.jj.sdkcomtools.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 应用包信息工具
 */
public class PackageUtils {
    /**
     * Returns null for a null drawable, otherwise Base64 of a JPEG no larger than 262144 bytes
     * (256KB), or "" if compression fails.
     */
    public static String drawableToByte(Drawable drawable) {
        if (drawable != null) {
            // The bitmap keeps an alpha channel (ARGB_8888) only when the drawable is not opaque;
            // opaque drawables use the smaller RGB_565.
            Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            // Starting buffer capacity, sized as 4 bytes per pixel; for example 100x100 gives
            // 40000 bytes, and the stream grows beyond it if needed.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;
            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            int quality = 100;
            // 逐步降低质量，直到压缩后不超过256KB
            while (true) {
                // Quality is lowered before the first try, so the attempts run 90, 80, ... 0; if 0
                // is still too large, the next pass uses -10, which Bitmap.compress rejects, so
                // the catch returns "".
                quality = quality - 10;
                String s;
                try {
                    // Clears the previous attempt so each size check measures only the current
                    // quality.
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    if (out.toByteArray().length > 262144) {
                        continue;
                    }
                    s = android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                    s = "";
                }
                return s;
            }
        }

        return null;
    }

    /**
     * 获取activity的meta-data
     *
     * @param activity
     * @return
     */
    public static Bundle getActivityMetaData(Activity activity) {
        // Returns the activity's own manifest meta-data Bundle, or null if the component is not
        // found or declares no meta-data.
        ActivityInfo activityInfo = null;
        PackageManager pm = activity.getPackageManager();
        try {
            activityInfo = pm.getActivityInfo(
                    activity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Bundle metaData = null;
        if (activityInfo != null) {
            metaData = activityInfo.metaData;
        }

        return metaData;
    }

    /**
     * 获取整形数据
     */
    public static int getActivityMetaDataInt(Activity activity, String key, int defVal) {
        // Falls back to defVal when there is no meta-data; Bundle.getInt also returns defVal when
        // the key is absent or not an int.
        int data = 0;
        Bundle metaData = getActivityMetaData(activity);
        if (metaData != null) {
            data = metaData.getInt(key, defVal);
        } else {
            data = defVal;
        }
        return data;
    }

    /**
     * 获取String数据
     */
    public static String getActivityMetaDataString(Activity activity,
                                                   String key, String defVal) {
        // Same fallback rule as the int version; Bundle.getString returns defVal when the key is
        // absent or not a String.
        String data = "";
        Bundle metaData = getActivityMetaData(activity);
        if (metaData != null) {
            data = metaData.getString(key, defVal);
        } else {
            data = defVal;
        }
        return data;
    }


    /**
     * 获得Application的Meta-data
     *
     * @param context
     * @return
     */
    public static Bundle getApplicationMetaData(Context context) {
        // A null context and an unknown package both give null, as does an application that
        // declares no meta-data.
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                return ai.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 获取当前应用的Icon
     *
     * @param context
     * @return
     */
    public static Drawable getCurrentPackageIcon(Context context) {
        // Null when the current package info cannot be read.
        PackageInfo pi = getCurrentPackageInfo(context);
        Drawable icon = null;
        if (pi != null) {
            PackageManager pm = context.getPackageManager();
            icon = pi.applicationInfo.loadIcon(pm);
        }
        return icon;
    }

    /**
     * 获取当前应用的信息
     *
     * @param context
     * @return
     */
    public static PackageInfo getCurrentPackageInfo(Context context) {
        // Flags 0 asks for basic package info only, with no signatures or components; a lookup
        // failure is logged and gives null.
        PackageInfo pi = null;
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 获取当前应用VersionCode
     *
     * @param context
     * @return
     */
    public static int getCurrentPackageVersionCode(Context context) {
        // Yields 0 when the package info is unavailable.
        int versionCode = 0;
        PackageInfo pi = getCurrentPackageInfo(context);
        if (pi != null) {
            versionCode = pi.versionCode;
        }
        return versionCode;
    }

    /**
     * Scans every installed package and returns the first whose name matches ignoring case, or
     * null if none matches.
     */
    public static PackageInfo getPackageInfo(Context context,
                                             String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        List<PackageInfo> pis = pm.getInstalledPackages(0);
        for (PackageInfo pi : pis) {
            if (pi.packageName.equalsIgnoreCase(packageName)) {
                info = pi;
                break;
            }
        }
        return info;
    }

    /**
     * The current app's signature digest, computed by getAPKSignMD5 on its own package name.
     */
    public static String getSignMD5(Context context) {
        return getAPKSignMD5(context, context.getPackageName());
    }

    /**
     * 获取顶层的activity名
     */
    public static ComponentName getTopActivity(Context context) {
        // Reads the top activity of the first running task, or returns null when the list is empty
        // or any call throws.
        ComponentName cpn = null;
        try {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //getRunningTasks()方法可以返回一个系统中正在运行的Task列表
            List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
            if ((list != null) && (!list.isEmpty())) {
                ActivityManager.RunningTaskInfo appInfo = list.get(0);
                cpn = appInfo.topActivity;
            }
        } catch (Exception ex) {
        }

        return cpn;
    }

    /**
     * 安装包
     *
     * @param context
     * @param path
     */
    public static void installPackage(Context context, String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7 on, another app reads the file only through the app's file provider.
        if (Build.VERSION.SDK_INT >= 24) {
            // Needs a FileProvider declared with the authority "<package>.fileprovider" that
            // covers the path; otherwise getUriForFile throws, and this method does not catch it.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            // Lets the installer activity read the content Uri without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 判断包是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Treats a package as installed only if it has a launcher intent that resolves to an
        // activity, so packages with no launcher activity report false.
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = pm.getLaunchIntentForPackage(packageName);
        if (mainIntent != null) {
            ComponentName cpn = mainIntent.resolveActivity(pm);
            if (cpn != null && !cpn.toString().isEmpty()) {
                installed = true;
            }
        }
        return installed;
    }

    // 判断app是否在前台
    public static boolean isProcessForeground(Context context, String packageName) {
        // True only when a process named exactly packageName has IMPORTANCE_FOREGROUND; a process
        // named with a suffix such as ":remote" does not match. Any exception gives false.
        boolean isForeground = false;
        ActivityManager am;
        try {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos
                    = am.getRunningAppProcesses();
            if (appProcessInfos != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                    if (appProcess.processName.equals(packageName)
                            && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isForeground = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return isForeground;
    }

    /**
     * 加载页面
     *
     * @param context
     * @param url
     */
    public static void lauchUrl(Context context, String url) {
        // Lets the system choose whichever activity handles the URL's scheme.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 打开对应包
     *
     * @param context
     * @param packageName
     * @param activityName
     */
    public static void launchPackage(Context context,
                                     String packageName,
                                     String activityName) {
        // Delegates with no extra and flag 0, so no additional intent flags are added.
        launchPackage(context, packageName, activityName, null, null, 0);
    }

    /**
     * 通过隐式查找Activity信息
     *
     * @param context
     * @param action
     */
    public static ActivityInfo queryActivityInfo(
            Context context, String action) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT; the first match
        // is returned, or null when nothing matches.
        Intent intent = new Intent(action);
        List<ResolveInfo> list = null;
        PackageManager manager = context.getPackageManager();
        list = manager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        ActivityInfo info = null;
        if (list != null && !list.isEmpty()) {
            info = list.get(0).activityInfo;
        }

        return info;
    }

    /**
     * 通过隐式查找service信息
     *
     * @param context
     * @param action
     */
    public static ServiceInfo queryServiceInfo(
            Context context, String action) {
        Intent intent = new Intent(action);
        List<ResolveInfo> list = null;
        PackageManager manager = context.getPackageManager();
        // Returns the first service that handles the action, or null when none does.
        list = manager.queryIntentServices(intent, 0);
        ServiceInfo info = null;
        if (list != null && !list.isEmpty()) {
            info = list.get(0).serviceInfo;
        }

        return info;
    }

    // 获取当前应用名称
    public static String getCurrentPackageName(Context context) {
        // Returns the app's display label from loadLabel, not its package id; "" when package info
        // is unavailable.
        String packageName = "";
        PackageInfo pi = getCurrentPackageInfo(context);
        if (pi != null) {
            PackageManager pm = context.getPackageManager();
            String applicationName = pi.applicationInfo.loadLabel(pm).toString();
            packageName = applicationName;
        }
        return packageName;
    }

    /**
     * 获取当前应用版本名
     *
     * @param context
     * @return
     */
    public static String getCurrentPackageVersion(Context context) {
        // "" when package info is unavailable; versionName itself can also be null.
        String version = "";
        PackageInfo pi = getCurrentPackageInfo(context);
        if (pi != null) {
            version = pi.versionName;
        }
        return version;
    }

    /**
     * 打开包名
     *
     * @param context
     * @param packageName
     * @param activityName
     * @param key
     * @param value
     */
    public static void launchPackage(Context context, String packageName, String activityName, String key, String value) {
        // Delegates to the six-argument form with flag 0.
        launchPackage(context, packageName, activityName, key, value, 0);
    }

    /**
     * 获取apk证书值
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static String getAPKSignMD5(Context context, String pkgName) {
        String result = "";
        try {
            // GET_SIGNATURES fills packageInfo.signatures; only the first signer, index 0, is
            // hashed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            // Any failure, such as an unknown package, is logged and leaves the result as "".
            result = MD5Utils.md5(packageInfo.signatures[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取最上层包
     *
     * @param context
     * @return
     */
    public static String getTopPackageDesc(Context context) {
        // Gives the string form of the base intent of the most recent task, or "" when there is
        // none or a call throws.
        String info = "";
        try {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> list = manager.getRecentTasks(1, 1);
            if ((list != null) && (!list.isEmpty())) {
                ActivityManager.RecentTaskInfo appInfo = list.get(0);
                Intent intent = appInfo.baseIntent;
                if (null != intent) {
                    info = intent.toString();
                }
            }
        } catch (Exception ex) {
        }

        return info;
    }

    /**
     * 打开包名
     *
     * @param context
     * @param packageName
     * @param activityName
     * @param key
     * @param value
     */
    public static void launchPackage(Context context,
                                     String packageName,
                                     String activityName,
                                     String key,
                                     String value,
                                     int flag) {
        // A null package or activity name makes this a no-op.
        if (packageName == null || activityName == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // A flag of 0 means no extra flags are added to the intent.
            if (flag != 0) {
                intent.addFlags(flag);
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The explicit component means only this exact activity is launched, never a chooser.
            ComponentName cn = new ComponentName(packageName, activityName);
            intent.setComponent(cn);
            PackageManager pm = context.getPackageManager();
            // Resolving first means a missing or non-exported component just skips the launch
            // instead of throwing ActivityNotFoundException.
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                // The extra is added only when StringUtils.isEmptyString rejects neither key nor
                // value.
                if (!StringUtils.isEmptyString(key) && !StringUtils.isEmptyString(value)) {
                    intent.putExtra(key, value);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过包名及Context获取到SharedPreferences文件路径
     */
    public static String getSharedPreferencesPath(Context context, String packageName) {
        if (context != null) {
            // Builds the path from this context's data directory, not from the named package's
            // directory; for example packageName "prefs" gives dataDir +
            // "/shared_prefs/prefs.xml".
            String directoryXmlPath = context.getApplicationInfo().dataDir +
                    "/shared_prefs/";
            String result = directoryXmlPath + packageName;
            return result + ".xml";
        } else {
            return "";
        }
    }

    public static void launchPackage(Context context, String packageName, String key, String value, int flag) {
        PackageInfo pmInfo = null;
        try {
            // An uninstalled package throws NameNotFoundException here; it is logged and leaves
            // pmInfo null, which ends the call below.
            pmInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pmInfo == null) {
            return;
        }
        // Queries launcher activities restricted to this one package.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pmInfo.packageName);

        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        Iterator<ResolveInfo> iterator = apps.iterator();
        // Uses the first launcher activity returned; if there are none, nothing is started.
        ResolveInfo ri = iterator.hasNext() ? iterator.next() : null;
        if (ri != null) {
            String pname = packageName;
            String className = ri.activityInfo.name;

            // Hands off to the six-argument form, which resolves this component again before
            // starting it.
            launchPackage(context, pname, className, key, value, flag);
        }
    }
}
