/*
 * Runs a single image pick for SystemAlbumBridge. onCreate reads an action code from the
 * launch_param extra through JSONUtils. For REQUEST_PICK_IMAGE, it checks the read-media
 * permission, asks for it if missing, and then opens the system gallery picker. The picker result
 * and a denied permission both go through dispatchActivityResult, which forwards them to
 * SystemAlbumBridge and finishes, so a launch ends after one result.
 */
package cn.jj.webpage.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionUtils;

import unnamed.SystemAlbumBridge;

/**
 * 系统相册的桥接 Activity
 */
public class CommonBridgeActivity extends Activity {
    public static final String LOG_TAG = "ComIntentBridgeActivity";
    public static final String ACTION_KEY = "action_key";
    
  
    public final static int REQUEST_PICK_IMAGE = 1000;
    
    public static final int REQUEST_PERMISSION_CODE = 0x01;
    public static final int RESULT_PERMISSION_DENIED = 9999;
    
    /**
     * Action code read in onCreate; 0 when the param has no action_key.
     */
    public int action = 0;

    public final void finishBridge() {
        CommonBridgeActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String strParam = getIntent().getStringExtra("launch_param");
        // The default 0 matches no case, so an absent or unknown action closes the bridge at once.
        action = JSONUtils.getInt(strParam, ACTION_KEY, 0);

        switch (action) {
            case REQUEST_PICK_IMAGE: {
                requestImagePermission();
                break;
            }
            default: {
                finishBridge();
                break;
            }
        }

    }

    public final void requestImagePermission() {

        String readMediaImagePermission = PermissionUtils.getReadMediaImagePermissionName();
        if (!PermissionUtils.checkHasPermission(this, readMediaImagePermission)) {
            //无权限 请求权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The answer arrives in onRequestPermissionsResult under REQUEST_PERMISSION_CODE.
                requestPermissions(new String[]{readMediaImagePermission}, REQUEST_PERMISSION_CODE);
            }
        } else {
            pickImage();
        }
    }

    public final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        // The picker's result comes back to onActivityResult with requestCode 1000, which is then
        // forwarded unchanged.
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
        Log.e(LOG_TAG, "start intent with  ACTION_PICK ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {

        // Answers to other request codes are ignored, and the activity stays open.
        if (REQUEST_PERMISSION_CODE != requestCode) {
            return;
        }

        // An empty result array means the request was cancelled. It is reported as
        // RESULT_PERMISSION_DENIED (9999) under the pick request code, with null data.
        if (grantResults.length == 0) {
            Log.e(LOG_TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_PHOTOALBUM grantResults.length ==0!");
            dispatchActivityResult(REQUEST_PICK_IMAGE, RESULT_PERMISSION_DENIED, null);
            return;
        }

        // Only one permission was requested, so only the first result is checked.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Log.e(LOG_TAG, "onRequestPermissionsResult  don't get store permission! ");
            dispatchActivityResult(REQUEST_PICK_IMAGE, RESULT_PERMISSION_DENIED, null);
            return;
        }

        pickImage();

    }

    /**
     * Every result path ends here: SystemAlbumBridge gets the request and result codes before the
     * activity closes.
     */
    public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        SystemAlbumBridge.getInstance().onActivityResult(requestCode, resultCode, data);
        finishBridge();
    }

}
