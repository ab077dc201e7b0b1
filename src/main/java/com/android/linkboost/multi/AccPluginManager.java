/*
 * Keeps a single AccPluginManager that every caller in the process shares through getInstance.
 */
package com.android.linkboost.multi;

/**
 * The process-wide PluginRegistry.
 */
public class AccPluginManager extends PluginRegistry {
    /**
     * Built when the class loads, so getInstance needs no locking and never returns null.
     */
    private static final AccPluginManager instance = new AccPluginManager();

    public static AccPluginManager getInstance() {
        return instance;
    }
}
