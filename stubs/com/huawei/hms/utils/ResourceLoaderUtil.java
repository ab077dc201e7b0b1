// Stand-in for Huawei HMS (com.huawei.hms.utils): the context HMS loads its resources from.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    public static Context context;

    public static void setmContext(Context ctx) {
        context = ctx;
    }
}
