package com.android.linkboost.multi;

/**
 * Host-app plugin, created by class name with a (Context) constructor, that brings up an extra
 * network for the acceleration and releases it afterwards.
 */
public interface MpNetworkPlugin {
    void requestNetwork();

    void releaseNetwork();
}
