// Stand-in for Huawei AppGallery Connect's com.huawei.agconnect.config.AGConnectServicesConfig: keeps
// the text of the config the app overlays (agconnect-services.json); nothing here reads it.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AGConnectServicesConfig {
    private static final AGConnectServicesConfig instance = new AGConnectServicesConfig();
    public String config = "";

    /**
     * Ignores its context, returning one shared instance; the real class reads the app's config
     * through it.
     */
    public static AGConnectServicesConfig fromContext(Context context) {
        return instance;
    }

    public void overlayWith(LazyInputStream input) {
        InputStream in = input.get(input.context);
        if (in == null) {
            return;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            config = out.toString("UTF-8");
        } catch (IOException e) {
            config = "";
        }
    }
}
