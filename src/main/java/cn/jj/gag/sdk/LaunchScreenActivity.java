package cn.jj.gag.sdk;

import android.content.Intent;
import android.os.Bundle;

import cn.jj.channel.activity.CommonActivity;

/**
 * The launcher activity: hands its intent to the widget SDK (CommonActivity), opens the game
 * (MainActivity) and closes.
 */
public class LaunchScreenActivity extends CommonActivity {

    /**
     * Set once the launch activity has run in this process, so a deep link does not start it again.
     */
    public static boolean hasInitActivity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasInitActivity = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
