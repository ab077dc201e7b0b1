/*
 * Splash screen that reads the launcher activity and orientation from AppConfigHelper.cachedValue,
 * shows the kuaishou welcome layout for that orientation, and after 2 seconds opens the launcher
 * activity and closes. While it is up, it passes activity results, configuration changes, new
 * intents and permission results on to the ChannelManager instance after the framework's own
 * handling. onDestroy cancels the delayed launch through the shared Handler.
 */
package cn.jj.channel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelManager;
import unnamed.AppConfigHelper;

public class KUAISHOUWelcomeActivity extends CommonActivity {
    public Handler handler;
    public String logTag = "TK.KUAISHOUWelcomeActivity";
    public String launcherActivity = "";
    public boolean portrait = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy that is not the task's root closes at once, skipping the splash.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(AppConfigHelper.cachedValue);
            launcherActivity = jsonObject.optString("launcherActivity", "");
            LogUtils.logI(logTag, "launcherActivity name:" + launcherActivity);
            portrait = jsonObject.optInt("landscape", 0) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing or 0 "landscape" makes portrait true, which selects landscape and the _land
        // layout.
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(ResourceUtils.getLayout(this, "kuaishou_welcome_layout_land"));
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(ResourceUtils.getLayout(this, "kuaishou_welcome_layout_orientation"));
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                AppConfigHelper.launchLauncher(KUAISHOUWelcomeActivity.this, launcherActivity, true);
                finish();
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Null removes every pending callback, so the delayed launch can't fire after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Super runs first, then the same request code, result and data go to ChannelManager.
        ChannelManager.getInstance((Context) this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelManager.getInstance((Context) this).onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With the activity still open, a new intent reaches ChannelManager here instead of
        // through onCreate.
        ChannelManager.getInstance((Context) this).onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both the framework and ChannelManager get the same permission results, in that order.
        ChannelManager.getInstance((Context) this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
