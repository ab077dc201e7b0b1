package cn.jj.gag.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: opens the game (MainActivity) and closes.
 */
public class LaunchScreenActivity extends Activity {

    /**
     * Set once the launch activity has run in this process, so a deep link does not start it again.
     */
    public static boolean hasInitActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasInitActivity = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
