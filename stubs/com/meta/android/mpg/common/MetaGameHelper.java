// Stand-in for the 233 (Meta) game SDK (com.meta.android.mpg): ends the game's activity.
package com.meta.android.mpg.common;

import android.app.Activity;

public class MetaGameHelper {
    public static void exitGameProcess(Activity activity) {
        activity.finish();
    }
}
