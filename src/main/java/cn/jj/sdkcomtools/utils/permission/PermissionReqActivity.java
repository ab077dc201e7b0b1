/*
 * Started by PermissionUtils.requestPermissions with the permission list, a request index and a
 * flag in its intent extras. On Android M and later it shows the system permission dialog, turns
 * the per-permission answers into a JSON object, and passes that with an overall success flag to
 * PermissionUtils.sendPermissionRequestResult, which invokes the registered callback before this
 * activity finishes. An empty list or an older platform makes it finish at once.
 */
package cn.jj.sdkcomtools.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求授权Activity
 *
 */
public class PermissionReqActivity extends Activity {

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; any other code is
     * ignored.
     */
    private static final int RequestCode = 100;
    private boolean mIsGoSetting = false;
    /**
     * Selects which registered callback receives the result; it is 0 if the extra is absent.
     */
    private int mRequestIndex = 0;

    private void closeActivity() {
        finish();
    }

    // 是否不再询问
    private boolean isNotAskAgain(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // After a denial, no rationale to show is read as the user having chosen not to be
            // asked again; below M this method returns false.
            if (!shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }

        return false;
    }

    private void log(String msg) {
        Log.e("PermissionReqActivity", msg);
    }

    // 发送请求的结果
    private void sendRequestResult(final boolean bSuccess, final String result) {
        // The callback runs on the UI thread, and the activity finishes only after it returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.sendPermissionRequestResult(mRequestIndex, bSuccess, result);
                closeActivity();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String permissions[] = intent.getStringArrayExtra("req_permissions");
        mIsGoSetting = intent.getBooleanExtra("go_setting", false);
        mRequestIndex = intent.getIntExtra("request_index", 0);

        if (null == permissions || permissions.length == 0) {
            closeActivity();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, RequestCode); // 请求系统对话框
        } else {
            closeActivity();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (RequestCode != requestCode) {
            return;
        }

        // The activity finishes without a report here, so the callback stays registered under its
        // index.
        if (permissions == null || grantResults == null) {
            log("onRequestPermissionsResult permissions or grantResults is null!");
            closeActivity();
            return;
        }

        if (permissions.length != grantResults.length) {
            log("onRequestPermissionsResult permissions and grantResults is different length!");
            closeActivity();
            return;
        }

        try {
            int size = permissions.length;
            JSONObject jsonObj = new JSONObject();
            // Success starts true only if there is at least one result, and any denial clears it.
            boolean success = size > 0;
            for (int i = 0; i < size; ++i) {
                // Codes per permission: 0 granted, 1 denied, 2 denied with no further asking; e.g.
                // CAMERA granted and LOCATION denied without rationale give {CAMERA:0, LOCATION:2}
                // and success false.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    jsonObj.put(permissions[i], 0);
                } else {
                    if (isNotAskAgain(permissions[i])) {
                        jsonObj.put(permissions[i], 2);
                    } else {
                        jsonObj.put(permissions[i], 1);
                    }
                    success = false;
                }
            }

            sendRequestResult(success, jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure also ends the activity without invoking the callback.
            closeActivity();
        }
    }
}
