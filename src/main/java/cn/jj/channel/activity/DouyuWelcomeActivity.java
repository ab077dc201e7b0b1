/*
 * Shows the Douyu SDK's splash bitmap stretched to fill the screen for 3 seconds, then opens the
 * launcher activity named in AppConfigHelper.cachedValue and closes. The delay is posted on the
 * image view instead of a Handler, so there is no onDestroy cleanup and the runnable checks
 * isDestroyed itself.
 */
package cn.jj.channel.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.douyu.gamesdk.DouyuGameSdk;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigHelper;

public class DouyuWelcomeActivity extends CommonActivity {
    public String launcherActivity = "";
    public boolean portrait = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips the splash when the activity is not its task's root.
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

        Bitmap splashBitmap;

        // With portrait true ("landscape" 0 or absent) the screen goes landscape and the SDK is
        // asked with false; otherwise portrait with true.
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            splashBitmap = DouyuGameSdk.getInstance().getSplashBitmap(this, false);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            splashBitmap = DouyuGameSdk.getInstance().getSplashBitmap(this, true);
        }
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(splashBitmap);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can still run after the activity is destroyed, so it returns
                // without launching from a dead activity.
                if (isDestroyed()) {
                    return;
                }
                AppConfigHelper.launchLauncher(DouyuWelcomeActivity.this, launcherActivity, true);
                finish();
            }
        }, 3000);
    }
}
