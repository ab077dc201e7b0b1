/*
 * Splash screen that reads the launcher activity and orientation from AppConfigHelper.cachedValue,
 * shows the gamedog welcome layout for that orientation, and after 2 seconds opens the launcher
 * activity and closes. The Handler made in onCreate is kept so onDestroy can cancel the launch if
 * the activity ends first.
 */
package cn.jj.channel.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import cn.jj.sdkcomtools.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigHelper;

public class GamedogWelcomeActivity  extends CommonActivity {
    public Handler handler;
    public String logTag = "GamedogWelcomeActivity";
    public String launcherActivity = "";
    public boolean portrait = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A copy that is not the task's root closes without showing the splash.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(AppConfigHelper.cachedValue);
            launcherActivity = jsonObject.optString("launcherActivity", "");
            portrait = jsonObject.optInt("landscape", 0) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // portrait is true for a missing or 0 "landscape", which selects landscape and the _land
        // layout.
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(ResourceUtils.getLayout(this, "gamedog_welcome_layout_land"));
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(ResourceUtils.getLayout(this, "gamedog_welcome_layout_orientation"));
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                AppConfigHelper.launchLauncher(GamedogWelcomeActivity.this, launcherActivity, true);
                finish();
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Null removes every pending callback, so the launch can't run after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
