package com.android.linkboost.multi;

import android.content.Context;

/**
 * Lifecycle contract a plugin implements: attach and detach with a Context, start and stop, and
 * set active and suspended flags.
 */
public interface PluginLifecycle {

    void attach(Context context);

    void detach(Context context);

    void setActive(boolean isActive);

    boolean isActive();

    void setSuspended(boolean isSuspended);

    void start();

    void stop();
}
