/*
 * Creates a named DynamicSoPlugin through PluginFactory and asks it to load its library.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;

public class LoadUtil {
    public static void loadDynamicSo(Context context, String pluginClassName) {
        // A null or empty class name skips loading entirely. A failed creation only logs a warning
        // and does not throw.
        if(!TextUtils.isEmpty(pluginClassName)){
            MpAccLog.i("LoadUtil", "reflectDynamicSoPlugin");
            DynamicSoPlugin plugin = PluginFactory.createDynamicSoPlugin(context, pluginClassName);
            if(plugin != null){
                plugin.loadLibrary();
            } else {
                MpAccLog.w("LoadUtil", "Invalid dynamic so plugin");
            }             
        }     
    }
}
