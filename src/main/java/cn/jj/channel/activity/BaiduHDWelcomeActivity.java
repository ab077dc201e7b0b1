/*
 * Gets storage and phone-state permissions at run time, reads app settings from
 * AppConfigHelper.cachedValue, starts the Baidu game SDK and, once init succeeds, opens the
 * configured launcher activity and closes itself. onCreate reaches initSdk either at once (below
 * Android 6.0) or from the granted callback, and the SDK's init callback ends the flow with finish
 * whether init succeeds or fails. onRequestPermissionsResult has to hand results to
 * PermissionUtils, or the listener given in onCreate would never be called. onPause and onResume
 * keep the SDK told of the activity's state.
 */
package cn.jj.channel.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.jj.sdkcomtools.utils.LogUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.utils.PermissionUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigHelper;

public class BaiduHDWelcomeActivity extends CommonActivity {

	/**
	 * Asked for on Android 6.0 and up; all three must be granted before the SDK starts.
	 */
	public static String[] requiredPermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };
	public String logTag = "BaiduHDWelcomeActivity";
	public String launcherActivity = "";
	public boolean portrait = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is not the first in its task, for example when the app is already
		// running underneath, it closes at once so the start-up flow runs only once per task.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		// Below Android 6.0 these permissions are granted at install time, so the SDK starts
		// without asking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			LogUtils.logI(logTag, "开始申请权限");
			PermissionUtils.requestRuntimePermissions(this, requiredPermissions, new PermissionUtils.PermissionListener() {
				@Override
				public void granted() {
					//权限全部通过
					initSdk();
				}

				@Override
				public void denied(List<String> deniedPermissions) {
					//未全部获得权限授权
					Toast.makeText(BaiduHDWelcomeActivity.this, "获取权限失败\n请在系统设置为应用添加权限", Toast.LENGTH_LONG).show();
					// A single denied permission ends the activity without starting the SDK.
					finish();
				}
			});
		} else {
			initSdk();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		BDGameSDK.onPause(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// PermissionUtils matches the result to the pending request and calls granted or denied on
		// the listener set in onCreate.
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		BDGameSDK.onResume(this);
	}

	public final void initSdk(){
        // If the config can't be parsed, these defaults, app ID 0 and an empty key, still go to
        // the SDK.
        int appId = 0;
        String appKey = "";
        try {
            JSONObject jsonObject = new JSONObject(AppConfigHelper.cachedValue);
            appId = jsonObject.optInt("appID", 0);
            appKey = jsonObject.optString("appKey", "");
            launcherActivity = jsonObject.optString("launcherActivity", "");
            // A missing or 0 "landscape" value makes portrait true; any other number makes it
            // false.
            portrait = jsonObject.optInt("landscape", 0) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
        bdGameSDKSetting.setAppID(appId);
        bdGameSDKSetting.setAppKey(appKey);
        bdGameSDKSetting.setMode(BDGameSDKSetting.SDKMode.ONLINE);
        bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        // portrait true sets the SDK to LANDSCAPE and false sets PORTRAIT, so a config without
        // "landscape" runs in landscape.
        if (portrait)
            bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        else
            bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);

        BDGameSDK.init(this, bdGameSDKSetting, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {

                // Result code 0 means success; any other code shows a message and closes without
                // launching.
                if (resultCode != 0) {
                    Toast.makeText(BaiduHDWelcomeActivity.this, "应用程序初始化失败", Toast.LENGTH_LONG)
                            .show();
                    LogUtils.logI(logTag, "初始化失败");
                    finish();
                } else {
                    LogUtils.logI(logTag, "初始化成功");
                    AppConfigHelper.launchLauncher(BaiduHDWelcomeActivity.this, launcherActivity, true);
                    finish();
                }

            }
        });
    }
}
