package app.push.util;

import android.content.Context;
import android.content.Intent;

public class LaunchIntents {
    /**
     * The package's launcher intent, with FLAG_ACTIVITY_NEW_TASK so a receiver context can start
     * it; null when the package has no launcher activity.
     */
    public static Intent createLaunchIntent(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent getLaunchIntent(String packageName, Context context) {
        return createLaunchIntent(packageName, context);
    }
}
