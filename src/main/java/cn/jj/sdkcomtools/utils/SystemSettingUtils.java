/*
 * Opens the system settings pages where the user can manage this app's permissions.
 * launchPermissionSetting reads the device manufacturer and routes to a helper for that
 * manufacturer, which starts an explicit settings component with the app's package name as an
 * extra. If that start throws, the helper falls back to the standard app-details page. Devices
 * below Android 6.0, and manufacturers without a case in the switch, go straight to app details.
 * isIntentAvailable lets a helper check whether a component resolves before starting it.
 */
package cn.jj.sdkcomtools.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

public class SystemSettingUtils {
    private static final String TAG = "SystemSettingUtils";

    /**
     * Lowercase names matched against the lowercased Build.MANUFACTURER in the switch.
     */
    private static final String MANUFACTURER_SAMSUNG = "samsung";
    private static final String MANUFACTURER_XIAOMI = "xiaomi";
    private static final String MANUFACTURER_HUAWEI = "huawei";
    private static final String MANUFACTURER_LG = "lg";
    private static final String MANUFACTURER_SONY = "sony";
    private static final String MANUFACTURER_MEIZU = "meizu";
    private static final String MANUFACTURER_OPPO = "oppo";
    private static final String MANUFACTURER_VIVO = "vivo";
    private static final String MANUFACTURER_Honor = "honor";

    /**
     * Opens the top-level system settings screen; a failure to start is printed and otherwise
     * ignored, with no fallback.
     */
    public static void systemSettingPage(Activity mActivity) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the standard details page for this app, which is the fallback of every manufacturer
     * helper below.
     */
    public static void launchAppDetailsSetting(Activity mActivity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a URI of the form package:<this app's package name>, which tells the details
        // screen which app to show.
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchPermissionSetting(Activity mActivity) {
        String MANUFACTURER = "";
        MANUFACTURER = Build.MANUFACTURER;
        // Lowercased so the reported name matches the lowercase case labels however the device
        // capitalizes it.
        String manufacturer = MANUFACTURER.toLowerCase();
        Log.i(TAG, "launchPermissionSetting, Build.MANUFACTURER = " + MANUFACTURER);

        // Runtime permissions start at API 23 (M); below that, permissions are granted at install,
        // so only the details page is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i(TAG, "goToSetting, OS version under 6.0 ");
            launchAppDetailsSetting(mActivity);
            return;
        }

        switch (manufacturer) {
            case MANUFACTURER_XIAOMI:
                inXiaomi(mActivity);
                break;
            case MANUFACTURER_HUAWEI:
                inHuawei(mActivity);
                break;
            case MANUFACTURER_LG:
                inLG(mActivity);
                break;
            case MANUFACTURER_SONY:
                inSony(mActivity);
                break;
            case MANUFACTURER_MEIZU:
                inMeizu(mActivity);
                break;
            case MANUFACTURER_OPPO:
                inOPPO(mActivity);
                break;
            // Unmatched manufacturers get the details page, and the log records that the device is
            // not supported yet.
            default:
                launchAppDetailsSetting(mActivity);
                Log.e(TAG, "目前暂不支持此系统，" + MANUFACTURER);
                break;
        }
    }

    /**
     * Starts the permission controller's per-app screen with the package name in the packageName
     * extra; if the component is absent, startActivity throws and the details page opens instead.
     */
    private static void inHuawei(Activity mActivity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName = mActivity.getApplicationInfo().packageName;
            intent.putExtra("packageName", packageName);
            // Package and class must both match an installed activity exactly, or the start throws
            // and the catch falls back.
            intent.setComponent(new ComponentName("com.android.permissioncontroller",
                    "com.android.packageinstaller.permission.ui.ManagePermissionsActivity"));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            launchAppDetailsSetting(mActivity);
        }
    }

    /**
     * Uses an action string with no explicit component, so any activity declaring that action with
     * the default category can open; if none resolves, the start throws and falls back.
     */
    private static void inMeizu(Activity mActivity) {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", mActivity.getPackageName());
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            launchAppDetailsSetting(mActivity);
        }
    }

    private static void inXiaomi(Activity mActivity) {
        try {
            // Sets both an action and an explicit component, and passes the package under
            // extra_pkgname rather than packageName.
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", mActivity.getPackageName());
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            launchAppDetailsSetting(mActivity);
        }
    }

    /**
     * Opens a manufacturer component by explicit name; if it is missing, the start throws and the
     * details page opens.
     */
    private static void inSony(Activity mActivity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", mActivity.getPackageName());

            ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            launchAppDetailsSetting(mActivity);
        }
    }

    private static void inLG(Activity mActivity) {
        try {
            // Targets an activity inside the system Settings package; the $ in the class name
            // marks a nested class.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", mActivity.getPackageName());
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(comp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            launchAppDetailsSetting(mActivity);
        }
    }

    private static void inSamSung(Activity mActivity) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", mActivity.getPackageName());
            ComponentName comp = new ComponentName("com.samsung.android.packageinstaller", "com.android.packageinstaller.permission.ui.ManagePermissionsActivity");
            intent.setComponent(comp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            launchAppDetailsSetting(mActivity);
        }
    }


    /**
     * Tries three permission components in order and starts the first one that resolves.
     */
    private static void inOPPO(Activity mActivity) {
        try {
            Intent localIntent = new Intent();
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.putExtra("packageName", mActivity.getPackageName());

            ComponentName comp = new ComponentName("com.oplus.securitypermission",
                    "com.oplusos.securitypermission.permission.PermissionGroupsActivity");
            localIntent.setComponent(comp);

            // 依次尝试各版本的权限页面，取第一个可用的
            if (isIntentAvailable(localIntent, mActivity)) {
                Log.i(TAG, "intent is available, " + comp.getClassName());
            } else {
                Log.i(TAG, "intent is not available, " + comp.getClassName());

                ComponentName comp1 = new ComponentName("com.coloros.securitypermission",
                        "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity");
                localIntent.setComponent(comp1);
                if (isIntentAvailable(localIntent, mActivity)) {
                    Log.i(TAG, "intent is available, " + comp1.getClassName());
                } else {
                    Log.i(TAG, "intent is not available, " + comp1.getClassName());

                    ComponentName comp2 = new ComponentName("com.coloros.safecenter",
                            "com.coloros.safecenter.permission.PermissionAppAllPermissionActivity");
                    // The third component stays set even when the check returns false;
                    // startActivity then throws and the catch opens the details page.
                    localIntent.setComponent(comp2);
                    boolean isIntentAvailable = isIntentAvailable(localIntent, mActivity);
                    Log.i(TAG, "intent is available = " + isIntentAvailable + ", " + comp2.getClassName());
                }

            }

            // Reached whichever component ended up on the intent.
            mActivity.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            launchAppDetailsSetting(mActivity);
        }
    }

    private static void Honor(Activity mActivity) {

        try {
            Intent localIntent = new Intent();
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.putExtra("packageName", mActivity.getPackageName());
            ComponentName comp = new ComponentName("com.android.permissioncontroller",
                    "com.android.permissioncontroller.permission.ui.ManagePermissionsActivity");
            localIntent.setComponent(comp);
            mActivity.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            launchAppDetailsSetting(mActivity);
        }
    }

    private static void VIVO(Activity mActivity) {
        try {
            Intent localIntent = new Intent();
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.putExtra("packageName", mActivity.getPackageName());
            ComponentName comp = new ComponentName("com.android.packageinstaller",
                    "com.android.packageinstaller.permission.ui.ManagePermissionsActivity");
            localIntent.setComponent(comp);
            Log.e("goToSetting", "vivo，" + comp.toString());
            mActivity.startActivity(localIntent);
        } catch (Exception e) {
            Log.e("goToSetting", "Exception，" + e.toString());
            e.printStackTrace();
            launchAppDetailsSetting(mActivity);
        }

    }

    /**
     * 判断意图是否可跳转
     *
     * @return
     */
    public static boolean isIntentAvailable(Intent intent, Context context) {
        // A null intent counts as unavailable instead of throwing.
        if (intent == null) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which
        // startActivity can reach for an implicit intent; an installed explicit component yields
        // one entry.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

}
