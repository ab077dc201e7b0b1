/*
 * Base activity for the channel welcome screens: on create it logs and, when the optional widget
 * SDK class is present, passes it the intent that started the activity. Subclasses reach this only
 * by calling super.onCreate first.
 */
package cn.jj.channel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jj.sdkcomtools.utils.LogUtils;

import java.lang.reflect.Method;

public class CommonActivity extends Activity {

    public static final String LOG_TAG = "TK_CommonActivity";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtils.logI(LOG_TAG, "onCreate is call");
        // The widget SDK is optional, so it is only reached by reflection
        try {
            Class<?> aClass = Class.forName("cn.jj.tkappwidgetsdk.TKAppWidgetSDK");
            Method getInstance = aClass.getMethod("getInstance", Context.class);
            // getInstance is static, so the receiver passed to invoke is null.
            Object object = getInstance.invoke(null, this);
            Method dealData = aClass.getMethod("dealData", Intent.class);
            dealData.invoke(object, getIntent());
            LogUtils.logI(LOG_TAG, "TKAppWidgetSDK dealData method is call");
        } catch (Throwable e) {
            LogUtils.logI(LOG_TAG, "TKAppWidgetSDK dealData method do not call");
        }

    }
}
