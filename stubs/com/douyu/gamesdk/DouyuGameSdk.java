// Stand-in for the Douyu game SDK (com.douyu.gamesdk.DouyuGameSdk): its splash art is a plain
// placeholder, a solid bitmap in the Douyu orange, portrait or landscape as asked.
package com.douyu.gamesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

public class DouyuGameSdk {
    private static final DouyuGameSdk instance = new DouyuGameSdk();

    public static DouyuGameSdk getInstance() {
        return instance;
    }

    public Bitmap getSplashBitmap(Activity activity, boolean portrait) {
        Bitmap bitmap = portrait ? Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 120, 0));
        return bitmap;
    }
}
