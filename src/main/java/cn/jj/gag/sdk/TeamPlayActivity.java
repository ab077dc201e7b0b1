/*
 * Passes an incoming intent's data URI to TKAggregationSDK.handleOpenURL, records "byte"
 * enter-game parameters when the SDK reports the URI as handled, starts LaunchScreenActivity only
 * if LaunchScreenActivity.hasInitActivity is false, and then finishes itself. onCreate and
 * onNewIntent run this same sequence.
 */
package cn.jj.gag.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jj.aggregationsdk.TKAggregationSDK;

public class TeamPlayActivity extends Activity {

    private String TAG = "TeamPlayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"onCreate");

        super.onCreate(savedInstanceState);

        // 处理 deep link
        handleDeepLinkIntent(getIntent());

        startLaunchActivity();
        // Finishing right away means this activity is never left on screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG,"onNewIntent");
        super.onNewIntent(intent);

        // 处理 deep link
        handleDeepLinkIntent(intent);

        startLaunchActivity();
        finish();
    }

    private void handleDeepLinkIntent(Intent intent) {
        Log.d(TAG,"handleDeepLinkIntent");
        if (intent != null) {
            Log.d(TAG,"handleDeepLinkIntent: " + intent.getComponent());

            Uri uri = intent.getData();
            if (uri != null) {
                // Only a non-null data URI is offered to the SDK; intents without data skip the
                // whole step.
                boolean handled = TKAggregationSDK.getInstance(this).handleOpenURL(uri);
                if (handled) {
                    GameApplication.SetEnterGameParams("byte", "byte");
                }

                // Logged whether or not the URI was handled, showing the enter-game parameters
                // currently in effect.
                Log.d(TAG, "EnterGameParams:" + GameApplication.enterGameParams);
            }
        }

        Log.d(TAG,"handleDeepLinkIntent End");
    }

    public void startLaunchActivity() {
        // When the initial activity already exists, nothing new is started and the running game
        // comes forward once this activity finishes.
        if (LaunchScreenActivity.hasInitActivity) { // 判断初始化的Activity是否存在，如果不存在，则进行拉活处理
            return;
        }

        Log.d(TAG,"startLaunchActivity");
        Intent intent = new Intent(this, LaunchScreenActivity.class);
        startActivity(intent);
    }
}
