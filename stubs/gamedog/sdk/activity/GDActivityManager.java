// Stand-in for the GameDog game SDK (gamedog.sdk): its screens. The ID certification screen needs
// a person to fill it in, so the stand-in only logs that it would open.
package gamedog.sdk.activity;

import android.app.Activity;
import android.util.Log;

public class GDActivityManager {
    public static void JumperIdCertificationActivity(Activity activity) {
        Log.i("GDsdk", "ID certification screen over " + activity.getLocalClassName());
    }
}
