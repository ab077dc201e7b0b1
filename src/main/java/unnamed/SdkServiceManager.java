package unnamed;

import android.content.Context;

/**
 * The core's SDK service requests: the SDK config update and the server environment.
 */
public class SdkServiceManager {
    private static SdkServiceManager instance;
    private final JJCoreManager core;

    private SdkServiceManager(Context context) {
        core = JJCoreManager.getInstance(context);
    }

    public static synchronized SdkServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new SdkServiceManager(context);
        }
        return instance;
    }

    /**
     * 0 when the request is sent; the config arrives on router message 10181.
     */
    public int requestSdkConfigUpdate(String configVersion) {
        return core.requestSdkConfigUpdate(configVersion);
    }

    /**
     * 0 production, 1 test, any other value another environment.
     */
    public int getEnvironment() {
        return core.getEnvironment();
    }
}
