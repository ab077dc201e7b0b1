// Stand-in for the Gionee SDK's permission helper (com.lcstudio.comm.support.SdkMng): when the
// phone-state permission the SDK needs is missing, it asks for it (request code 1000005) and
// says so; the answer reaches the activity's onRequestPermissionsResult.
package com.lcstudio.comm.support;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class SdkMng {
    public static final int REQUEST_CODE = 1000005;

    public boolean needRequestPermission(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
        return true;
    }
}
