package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide facade over ConfigManager. Every method forwards its arguments to ConfigManager and
 * returns its result unchanged.
 */
public class CoreFacade {
    public static CoreFacade instance;

    public ConfigMgrImpl core = null;

    public CoreFacade(Context context) {
        super();
        core = ConfigMgrImpl.getInstance(context);
    }

    /**
     * Creates the shared instance lazily. Only the context from the first call is used; contexts
     * passed later are ignored.
     */
    public static CoreFacade getInstance(Context context) {
        if (instance == null) instance = new CoreFacade(context);
        return instance;
    }

    public String getDeviceId() {
        return core.getCoreInfo();
    }

    public String getUserId() {
        return core.getExtraInfo();
    }

    public boolean isEnabled() {
        return core.isCoreReady();
    }

    /**
     * Clearing instance after releasing core means the next getInstance builds a new facade and
     * fetches ConfigManager again.
     */
    public void release() {
        core.release();
        instance = null;
    }

    public int getCode() {
        return core.getCoreStatus();
    }

    public void setStatus(int status) {
        core.setCoreIntParam(status);
    }

    public int findValue(String key, short defaultValue) {
        return core.getCoreIntParam(key, defaultValue);
    }

    public void setToken(String token) {
        core.setExtendConfig(token);
    }

    public int getItemCount(int code) {
        return core.initSdk(code);
    }

    public int submitRequest(CoreRequest request) {
        return core.submitRequest(request);
    }

    public void setValue(String key, short value) {
        core.setCoreParam(key, value);
    }

    public void init(Application application) {
        core.initCore(application);
    }

    public void reset() {
        core.stopCore();
    }
}
