/*
 * Tracks resumed and live activities in the manager's two maps and sets PushStateHolder flags from
 * them. A resume adds the activity to both maps, clears ready and sets enabled. A stop removes it
 * from the visible map and sets ready once that map is empty. A destroy removes it from the live
 * map and clears enabled once that map is empty. The other callbacks do nothing.
 */
package app.push.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public final JJPushManager manager;

    public ActivityLifecycleTracker(JJPushManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        manager.activities.remove(activity.hashCode());
        if (manager.activities == null || manager.activities.size() == 0) {
            PushStateHolder.getInstance().setEnabled(false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Entries are keyed by hashCode, so resuming the same activity again overwrites its entry
        // instead of adding one.
        manager.visibleActivities.put(activity.hashCode(), new WeakReference(activity));
        manager.activities.put(activity.hashCode(), new WeakReference(activity));

        if (manager.visibleActivities == null || manager.visibleActivities.size() == 0) {
        } else {
            PushStateHolder.getInstance().setReady(false);
            PushStateHolder.getInstance().setEnabled(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        manager.visibleActivities.remove(activity.hashCode());

        if (manager.visibleActivities == null || manager.visibleActivities.size() == 0) {
            PushStateHolder.getInstance().setReady(true);
        }
    }
}
