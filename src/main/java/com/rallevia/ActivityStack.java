/*
 * Process-wide singleton holding the activity list and the foreground and first-launch flags,
 * which ActivityLifecycleListener keeps current once init has registered it. finishAll finishes
 * each tracked activity and empties the list.
 */
package com.rallevia;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;

public final class ActivityStack {
  private static final ActivityStack INSTANCE = new ActivityStack();

  private ActivityStack() {
    // The list stays null until init runs, which is why finishAll checks for null.
    activities = null;
    foreground = true;
    firstLaunch = true;
  }

  public static ActivityStack getInstance() {
    return INSTANCE;
  }

  public final void init(Application application) {
    activities = new LinkedList();
    application.registerActivityLifecycleCallbacks(
        new ActivityLifecycleListener(this));
  }

  public final void finishAll() {
    if (activities != null) {
      Iterator it = activities.iterator();

      while (it.hasNext()) {
        ((Activity)it.next()).finish();
      }

      activities.clear();
    }
  }

  final boolean isForeground() {
    return foreground;
  }

  LinkedList activities;
  boolean foreground;
  boolean firstLaunch;
}
