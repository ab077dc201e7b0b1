/*
 * Tracks the app's activities and whether any of them is visible, writing the results into the
 * shared ActivityStack fields. Created activities go to the front of owner.activities, capped at
 * 100 entries by dropping the oldest, and destroyed ones are removed. A running count of started
 * activities flips owner.foreground when it crosses between 0 and 1, ignoring stops caused by
 * configuration changes. The same crossing toggles upload in DataStore on CrashTaskExecutor.
 */
package com.rallevia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLifecycleListener
    implements Application.ActivityLifecycleCallbacks {
  ActivityLifecycleListener(ActivityStack activityStack) {
    owner = activityStack;
    // Starts at 1 because the first onActivityStarted, while owner.firstLaunch is still true, only
    // clears the flag and does not count; e.g. start (1), stop (0, background), start (1,
    // foreground).
    startedCount = 1;
    changingConfig = false;
  }

  public final void onActivityCreated(Activity activity, Bundle savedInstance) {
    owner.activities.addFirst(activity);
    if (owner.activities.size() > 100) {
      owner.activities.removeLast();
    }
  }

  public final void onActivityStarted(Activity activity) {
    if (owner.firstLaunch == false) {
      startedCount = startedCount + 1;
      if (startedCount == 1 && !changingConfig) {
        owner.foreground = true;
        CrashTaskExecutor.getInstance().execute(new Runnable() {
          public final void run() {
            DataStore.peekInstance().setUploadEnabled(true);
          }
        });
      }
    } else {
      owner.firstLaunch = false;
    }
  }

  public final void onActivityResumed(Activity activity) {
  }

  public final void onActivityPaused(Activity activity) {
  }

  public final void onActivityStopped(Activity activity) {
    // Remembered so the next onActivityStarted also skips the foreground switch when the activity
    // was only being recreated for a configuration change.
    changingConfig = activity.isChangingConfigurations();
    startedCount = startedCount - 1;
    if (startedCount == 0 && !changingConfig) {
      owner.foreground = false;
      CrashTaskExecutor.getInstance().execute(new Runnable() {
        public final void run() {
          DataStore.peekInstance().setUploadEnabled(false);
        }
      });
    }
    // Clears the flag even when a stop arrives before any start has been seen, so later starts are
    // counted.
    owner.firstLaunch = false;
  }

  public final void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
  }

  public final void onActivityDestroyed(Activity activity) {
    owner.activities.remove(activity);
  }

  final ActivityStack owner;
  private int startedCount;
  private boolean changingConfig;
}
