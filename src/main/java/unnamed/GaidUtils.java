package unnamed;

import android.content.Context;

/**
 * The Google advertising id. Play services' AdvertisingIdClient is looked up by name, so a build
 * without it, like the domestic (online) mode, reports "". Call it off the main thread.
 */
public class GaidUtils {

    public static String getGaid(Context context, boolean online) {
        if (online) {
            return "";
        }
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            String id = (String) info.getClass().getMethod("getId").invoke(info);
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }
}
