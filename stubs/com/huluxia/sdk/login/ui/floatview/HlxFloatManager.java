// Stand-in for the HuLuXia game SDK (com.huluxia.sdk): its floating menu, only logged.
package com.huluxia.sdk.login.ui.floatview;

import android.app.Activity;
import android.util.Log;

public class HlxFloatManager {
    private final Activity activity;

    public HlxFloatManager(Activity activity) {
        this.activity = activity;
    }

    public void create() {
        Log.i("HlxFloatManager", "float menu over " + activity.getLocalClassName());
    }

    public void destory() {
        Log.i("HlxFloatManager", "float menu removed");
    }
}
