// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper (a device id service with
// a native library, not rebuilt). Its app certificate is a licence issued to the app, and that
// check stays in force: the stand-in holds no issuer key, so it accepts no certificate, InitSdk
// answers "certificate not passed" (1008616) and no device id is handed out.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.Collections;

public class MdidSdkHelper {
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    public static boolean InitCert(Context context, String cert) {
        Log.i("MdidSdkHelper", "InitCert, " + (cert == null ? 0 : cert.length()) + " chars: not verified");
        return false;
    }

    public static int InitSdk(Context context, boolean log, boolean oaid, boolean vaid, boolean aaid,
                              IIdentifierListener listener) {
        return INIT_ERROR_CERT_ERROR;
    }

    /** No one is there to grant it: the request is denied. */
    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        listener.onDenied(Collections.singletonList("com.android.permission.GET_INSTALLED_APPS"));
    }
}
