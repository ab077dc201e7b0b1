// Stand-in for the GameDog game SDK (gamedog.sdk): its screens. The ID certification screen needs
// a person to fill it in; here it counts as filled in, and GDsdk answers the real-name listener.
package gamedog.sdk.activity;

import android.app.Activity;
import android.util.Log;

import gamedog.sdk.manager.GDsdk;

public class GDActivityManager {
    public static void JumperIdCertificationActivity(Activity activity) {
        Log.i("GDsdk", "ID certification screen over " + activity.getLocalClassName());
        GDsdk.idCertified();
    }
}
