// Stand-in for vivo push internals that the in-tree com.vivo.push.d.b (the notification guide
// dialog manager) calls.
// g() is the push app's feature set, f() the activity checks.
package com.vivo.push.restructure;

import android.app.Activity;
import android.os.Build;

import java.util.Locale;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    public Features g() {
        return new Features();
    }

    public ActivityChecks f() {
        return new ActivityChecks();
    }

    public static class Features {
        /** Every feature is there when the vivo push app is, that is on vivo devices. */
        public boolean a(int feature) {
            return Build.MANUFACTURER.toLowerCase(Locale.US).equals("vivo");
        }
    }

    public static class ActivityChecks {
        /** True when the activity shares the screen, where the guide dialog is not shown. */
        public boolean b(Activity activity) {
            return activity.isInMultiWindowMode();
        }
    }
}
