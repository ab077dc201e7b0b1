package com.android.linkboost.multi;

/**
 * Host-app plugin, created by class name with a (Context) constructor, that loads the core's
 * native library itself.
 */
public interface DynamicSoPlugin {
    void loadLibrary();
}
