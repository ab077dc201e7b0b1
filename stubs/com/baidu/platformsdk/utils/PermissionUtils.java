// Stand-in for Baidu's platform SDK (com.baidu.platformsdk.utils.PermissionUtils): asks Android for
// the permissions not yet granted and tells the listener once all are granted or some are denied.
package com.baidu.platformsdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static final int REQUEST_CODE = 2001;
    private static PermissionListener pending;

    public interface PermissionListener {
        void granted();

        void denied(List<String> deniedPermissions);
    }

    public static void requestRuntimePermissions(Activity activity, String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.granted();
            return;
        }
        pending = listener;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionListener listener = pending;
        pending = null;
        if (denied.isEmpty()) {
            listener.granted();
        } else {
            listener.denied(denied);
        }
    }
}
