// Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk): the activity its intents name; the
// stand-in's Matrix answers them itself.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
