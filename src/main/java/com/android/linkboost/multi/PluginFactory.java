/*
 * Creates plugin instances by reflection from a class name. Each plugin class must have a public
 * constructor that takes a Context.
 */
package com.android.linkboost.multi;

import android.content.Context;

import java.lang.reflect.Constructor;

public class PluginFactory {
    /**
     * Looks up the class and its Context constructor before checking the type. A missing class, a
     * missing constructor, a wrong type or a constructor that throws all end in a printed stack
     * trace and a null result.
     */
    public static DynamicSoPlugin createDynamicSoPlugin(Context context, String pluginClassName) {
        DynamicSoPlugin plugin = null;

        try {
            Class<?> P1 = Class.forName(pluginClassName);
            Constructor<?> constructor = P1.getConstructor(new Class<?>[] { Context.class });
            if (DynamicSoPlugin.class.isAssignableFrom(P1)) {
                plugin =  (DynamicSoPlugin) constructor.newInstance(context);
            } else {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return plugin;
    }
        
    /**
     * Follows the same steps for MpNetworkPlugin. Its parameters come in the reverse order from
     * createDynamicSoPlugin.
     */
    public static MpNetworkPlugin createMpNetworkPlugin(String pluginClassName, Context context) {
        MpNetworkPlugin plugin = null;
        
        try {
            Class<?> P1 = Class.forName(pluginClassName);
            Constructor<?> constructor = P1.getConstructor(new Class<?>[] {Context.class});
            if (MpNetworkPlugin.class.isAssignableFrom(P1)) {
                plugin = (MpNetworkPlugin) constructor.newInstance(context);
            } else {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            e.printStackTrace();            
        }
        
        return plugin;
    }
}
