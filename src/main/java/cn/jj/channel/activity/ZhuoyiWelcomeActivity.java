/*
 * Sets the orientation from AppConfigHelper.cachedValue, then opens the launcher activity named
 * there right away, with no layout or delay, and closes.
 */
package cn.jj.channel.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jj.sdkcomtools.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigHelper;

public class ZhuoyiWelcomeActivity extends CommonActivity {

    public String logTag = "ZhuoyiWelcomeActivity";
    public String launcherActivity = "";
    public boolean portrait = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A copy that is not the task's root closes without launching anything.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(AppConfigHelper.cachedValue);
            launcherActivity = jsonObject.optString("launcherActivity", "");
            portrait = jsonObject.optInt("landscape", 0) == 0;
            // portrait is true for a missing or 0 "landscape" and then requests landscape; any
            // other value requests portrait.
            if (portrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            LogUtils.logI(logTag, "launcherActivity:" + launcherActivity);
            AppConfigHelper.launchLauncher(ZhuoyiWelcomeActivity.this, launcherActivity, true);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
