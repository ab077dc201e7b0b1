/*
 * Loads four push and click URLs from SharedPreferences into a lazily created singleton whose
 * getInstance is synchronized.
 */
package app.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PushUrlStore {
    public Context context;
    public String testServerUrl = "";
    public String serverUrl = "";
    public String testClickUrl = "";
    public String clickUrl = "";

    /**
     * Keeps the context as given; getInstance passes in only the first caller's context.
     */
    public PushUrlStore(Context context) {
        this.context = context;
    }

    public static PushUrlStore instance = null;

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance.
     */
    public static synchronized PushUrlStore getInstance(Context context) {
        if (instance == null) {
            instance = new PushUrlStore(context);
        }
        return instance;
    }

    public void loadUrls() {
        // Values are written to the shared instance, which is this object when loadUrls is called
        // on it; the prefs file is opened through this object's context.
        PushUrlStore configStore = PushUrlStore.getInstance(this.context);
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("cn.jj.jjopsdks.cfg", Context.MODE_PRIVATE);
        // Missing keys yield null, which replaces the empty-string defaults.
        configStore.testServerUrl = sharedPreferences.getString("jjpushsdk_push_server_url_test", null);
        configStore.serverUrl = sharedPreferences.getString("jjpushsdk_push_server_url", null);
        configStore.testClickUrl = sharedPreferences.getString("jjpushsdk_msg_click_url_test", null);
        configStore.clickUrl = sharedPreferences.getString("jjpushsdk_msg_click_url", null);
    }
}
