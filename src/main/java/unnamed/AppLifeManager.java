/*
 * Counts started activities through the lifecycle callbacks that register installs, and turns that
 * count into the state getState returns. The counter and state are static, so they are shared by
 * every registered instance.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the app is in the foreground: state 0 unknown (not registered yet), 1 in the
 * background, 2 in the foreground.
 */
public class AppLifeManager implements Application.ActivityLifecycleCallbacks {
    private static int state = 0;
    private static int started = 0;

    public static int getState() {
        return state;
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new AppLifeManager());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Any start puts the state at 2.
        started++;
        state = 2;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        // Only a stop that brings the count to 0 means background. When moving from activity A to
        // B, B starts before A stops, so the count goes 1, 2, 1 and the state stays 2.
        state = started > 0 ? 2 : 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
