/*
 * Keeps a static map from request index to callback. requestPermissions registers the callback and
 * starts PermissionReqActivity in a new task; that activity later calls
 * sendPermissionRequestResult, which invokes the callback once, removes it, and drops the map when
 * it becomes empty. A second request under an index that is still pending replaces the earlier
 * callback. The other helpers check the platform version, granted state and manifest declarations.
 */
package cn.jj.sdkcomtools.utils.permission;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * 请求权限
 *
 */
public class PermissionUtils {

    /**
     * Created lazily by addCallback and reset to null once its last entry is removed.
     */
    private static HashMap<Integer, PermissionRequestCallback> requestCBMap = null;

    private static void addCallback(int requestIndex, PermissionRequestCallback callback) {
        if (null == requestCBMap) {
            requestCBMap = new HashMap<Integer, PermissionRequestCallback>();
        }

        // An existing callback under the same index is overwritten.
        requestCBMap.put(requestIndex, callback);
    }

    /**
     * 检测是否已经有此权限
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean checkHasPermission(Context context, String permission) {
        // Runtime permissions start at Android M; earlier versions grant at install, so true is
        // returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (null == context || TextUtils.isEmpty(permission)) {
            Log.e("PermissionUtils", "Param error, context is null or permission is empty!");
            return false;
        }

        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getReadMediaImagePermissionName() {
        // Image access is governed by READ_EXTERNAL_STORAGE before Android 13 and by
        // READ_MEDIA_IMAGES from then on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        return Manifest.permission.READ_MEDIA_IMAGES;
    }

    public static boolean hasWriteExternalStoragePermission(Context context) {
        // From Android R on, the method returns true without checking the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }

        return checkHasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 是否在AndroidManifest.xml中声明当前权限
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean isDeclarePermissionInAM(Context context, String permission) {
        if (null == context || TextUtils.isEmpty(permission)) {
            Log.e("PermissionUtils", "Param error, context is null or permission is empty!");
            return false;
        }

        try {
            // The GET_PERMISSIONS flag is needed for requestedPermissions to be filled in;
            // matching below is by exact string equality.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestPermissions = packageInfo.requestedPermissions;
            if (null == requestPermissions || requestPermissions.length <= 0) {
                return false;
            }

            for (String per : requestPermissions) {
                if (per.equals(permission)) {
                    return true;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }


    /**
     * 请求权限
     *
     * @param context
     * @param permissions 权限列表
     * @param requestIndex 请求索引，可以用来区分多方面请求
     *
     * @param callback 回调
     * @return true-成功，false-失败
     */
    public static boolean requestPermissions(Context context, String[] permissions, int requestIndex, PermissionRequestCallback callback) {
        // A false return means no callback was registered and no activity started, so the caller
        // will never hear back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.e("PermissionUtils", "All permissions are granted!");
            return false;
        }

        if (null == context) {
            Log.e("PermissionUtils", "Param error, context is null!");
            return false;
        }

        if (null == permissions || permissions.length == 0) {
            Log.e("PermissionUtils", "Param error, permissions is empty!");
            return false;
        }

        if (null == callback) {
            Log.e("PermissionUtils", "Param error, callback is null!");
            return false;
        }

        // The callback is registered before the activity starts, so it is in place when the
        // activity reports.
        addCallback(requestIndex, callback);

        // 请求权限
        Intent intent = new Intent();
        // The activity is addressed by class name within the application's own package, so it must
        // be declared in that package's manifest.
        intent.setComponent(new ComponentName(context.getApplicationContext(), "cn.jj.sdkcomtools.utils.permission.PermissionReqActivity"));
        intent.putExtra("req_permissions", permissions);
        intent.putExtra("go_setting", true);
        intent.putExtra("request_index", requestIndex);
        // A new task is required when starting an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // True means only that the request was launched; the outcome arrives later through the
        // callback.
        return true;
    }

    public static void sendPermissionRequestResult(int requestIndex, boolean bSuccess, String result) {
        // A result with no map or no matching index is logged and dropped.
        if (null == requestCBMap || requestCBMap.isEmpty()) {
            Log.e("PermissionUtils", "sendPermissionRequestResult, requestCBMap isEmpty!");
            return;
        }

        PermissionRequestCallback callback = requestCBMap.get(requestIndex);
        if (null == callback) {
            Log.e("PermissionUtils", "sendPermissionRequestResult, not find callback in requestCBMap!");
            return;
        }

        callback.onResult(requestIndex, bSuccess, result);
        // The entry is removed only after the callback returns, so each registration fires at most
        // once.
        requestCBMap.remove(requestIndex);
        if (requestCBMap.isEmpty()) {
            requestCBMap = null;
        }
    }
}
